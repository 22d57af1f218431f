/*
 * Array adapter over GSoftSpinnerEnum entries that draws the dropdown list itself. It leaves the
 * closed spinner view to ArrayAdapter, which shows each entry's toString text in the given layout.
 */
package com.bellara.GSoftSpinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class GsoftSpinnerAdapter extends ArrayAdapter<GSoftSpinnerEnum> {
  private final LayoutInflater   oInflater;
  private boolean bSkipFirstRow = true;


  public GsoftSpinnerAdapter(Context context, int textViewResourceId, GSoftSpinnerEnum[] saData, LayoutInflater oInflater, boolean bSkipFirstRow) {
    super(context, textViewResourceId, saData);
    this.oInflater = oInflater ;
    this.bSkipFirstRow = bSkipFirstRow ;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return getCustomView(position, convertView, parent);

  }

  public View getCustomView(int position, View convertView, ViewGroup parent) {
    parent.setVerticalScrollBarEnabled(true);
    View oRow;
    // With the flag set, position 0 becomes a zero-height, hidden row, so the first entry cannot
    // be picked from the list, though it can still be the selection.
    if(bSkipFirstRow && position == 0 ) {
      TextView oSkipRow = new TextView(getContext());
      oRow = oSkipRow;
      oSkipRow.setHeight(0);
      oSkipRow.setVisibility(View.GONE);
    } else {
      GSoftSpinnerEnum oGSoftSpinnerEnum = getItem(position);
      if( oGSoftSpinnerEnum.Separator() ) {
        // Separator rows get a fixed height and color from the entry and are disabled.
        TextView oSeparatorRow = new TextView(getContext());
        oRow = oSeparatorRow;
        oSeparatorRow.setHeight(oGSoftSpinnerEnum.SeparatorHeight());
        oSeparatorRow.setBackgroundColor(oGSoftSpinnerEnum.SeparatorColor());
        oSeparatorRow.setEnabled(false);
      } else {
        oRow = oGSoftSpinnerEnum.BuildRow(oInflater, parent, getItem(position).Display());
      }
    }

    return oRow;
  }

}
