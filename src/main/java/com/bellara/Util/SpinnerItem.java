/*
 * Pairs a display label with an integer ID for Spinner lists; toString returns the label, which
 * ArrayAdapter shows as row text. GetPosition maps an ID to its adapter index. The SetupSpinner
 * overloads build the adapter, can hide the first drop-down row, and select the item whose ID
 * equals the default. Shorter overloads default to hiding that row and to R.layout.spinner_row.
 */
package com.bellara.Util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellara.wyvc.util.R;

import java.util.ArrayList;

public class SpinnerItem
{
	private String sDisplay;
	private final String sID;
	private boolean bSeparator = false;

	public SpinnerItem(int iID, String sDisplay, boolean bSeparator)
	{
		this.sDisplay = sDisplay;
		// Stored as text and parsed back by ID(), so the int passed in comes back unchanged.
		this.sID = Integer.toString(iID);
		this.bSeparator = bSeparator;
	}

	public String Display()
	{
		return this.sDisplay;
	}

	public void SetDisplay(String sDisplay)
	{
		this.sDisplay = sDisplay;
	}

	public int ID()
	{
		return Integer.parseInt(this.sID);
	}

	public boolean Separator()
	{
		return bSeparator;
	}

	public SpinnerItem(int iID, String sDisplay)
	{
		this(iID, sDisplay, false);
	}

	@Override
	public String toString()
	{
		return this.sDisplay;
	}

	public static int GetPosition( Spinner oSpinner, int iID)
	{
		@SuppressWarnings("unchecked")
		ArrayAdapter<SpinnerItem> myAdap = (ArrayAdapter<SpinnerItem>) oSpinner.getAdapter();
		for (int iA = 0; iA < myAdap.getCount(); iA++) {
			SpinnerItem oSpinnerItem = myAdap.getItem(iA);
			if (oSpinnerItem.ID() == iID)
				return iA;
		}

		// With no matching ID the result is -1, which is then passed to setSelection.
		return -1;
	}

	// With bSkipFirstRow the first row is hidden in the drop-down list
	public static void SetupSpinner(Context oActivity, Spinner oSpinner, ArrayList<SpinnerItem> oSpinnerItemStringList, int iDefault, int iNotPulledDownResourceID, int iPulldownRowResourceID, boolean bSkipFirstRow)
	{
		ArrayAdapter<SpinnerItem> oUnitArrayAdapter = new ArrayAdapter<SpinnerItem>(oActivity, iNotPulledDownResourceID, oSpinnerItemStringList)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View v;
				// Row 0 becomes a zero-height, GONE view in the open list; the closed spinner
				// still shows it through the normal getView.
				if (bSkipFirstRow && position == 0)
				{
					TextView tv = new TextView(getContext());
					tv.setHeight(0);
					tv.setVisibility(View.GONE);
					v = tv;
				}
				else
				{
					// convertView is passed as null so a recycled hidden TextView is never reused
					// for a visible row.
					v = super.getDropDownView(position, null, parent);
				}
				parent.setVerticalScrollBarEnabled(false);

				return v;
			}
		};
		oSpinner.setAdapter(oUnitArrayAdapter);
		oUnitArrayAdapter.setDropDownViewResource(iPulldownRowResourceID);
		// Selection follows setAdapter because GetPosition reads items through the spinner's
		// adapter.
		oSpinner.setSelection(GetPosition(oSpinner, iDefault));
	}

	public static void SetupSpinner(Context oActivity, Spinner oSpinner, ArrayList<SpinnerItem> oSpinnerItemStringList, int iDefault, int iSpinnerRowID, boolean bSkipFirstRow)
	{
		ArrayAdapter<SpinnerItem> oUnitArrayAdapter = new ArrayAdapter<SpinnerItem>(oActivity, iSpinnerRowID , oSpinnerItemStringList)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View v;
				if (bSkipFirstRow && position == 0)
				{
					TextView tv = new TextView(getContext());
					tv.setHeight(0);
					tv.setVisibility(View.GONE);
					v = tv;
				}
				else
				{
					v = super.getDropDownView(position, null, parent);
				}
				parent.setVerticalScrollBarEnabled(false);

				return v;
			}
		};
		oSpinner.setAdapter(oUnitArrayAdapter);
		oSpinner.setSelection(GetPosition(oSpinner, iDefault));
	}

	public static void SetupSpinner(Context oActivity, Spinner oSpinner, ArrayList<SpinnerItem> oSpinnerItemStringList, int iDefault, int iSpinnerRowID)
	{
		// This overload hides the first drop-down row by default.
		SpinnerItem.SetupSpinner(oActivity, oSpinner, oSpinnerItemStringList, iDefault, iSpinnerRowID, true);
	}

	public static void SetupSpinner(Context oActivity, Spinner oSpinner, ArrayList<SpinnerItem> oSpinnerItemStringList, int iDefault)
	{
		SpinnerItem.SetupSpinner(oActivity, oSpinner, oSpinnerItemStringList, iDefault,R.layout.spinner_row);
	}
}
