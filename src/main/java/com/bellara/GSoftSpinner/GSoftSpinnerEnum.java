/*
 * Describes one spinner entry: an int value, text or a string resource id, separator and hide
 * flags, and a row builder. Through the list a subclass returns from SpinnerList, it also
 * describes the whole set of entries. The static AddParm and AddSeparator calls append new entries
 * to a caller's list. GSoftSpinner reads SpinnerList, Selection and SkipFirstRow to fill the
 * spinner. GsoftSpinnerAdapter asks each entry whether it is a separator before calling BuildRow.
 */
package com.bellara.GSoftSpinner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellara.Util.Util_Resource;

import java.util.ArrayList;

public class GSoftSpinnerEnum {
  public int iParmNum = 0;
  private int iSelection = 0;
  protected boolean bSkipFirstRow = false;

  private int iValue = 0;
  private int iResID = 0;
  private CharSequence sDisplay = "";
  private boolean bSeparator = false;
  private boolean bHide = false;

  public int Value() { return iValue; }
  public CharSequence Display() { return sDisplay; }
  @Override
  public String toString() { return sDisplay.toString(); }
  public void SetDisplay(CharSequence sDisplay) { this.sDisplay = sDisplay; }
  public boolean Separator() { return bSeparator; }
  public void SetHide(boolean bHide) { this.bHide = bHide; }
  public void SetHide() { this.bHide = true; }
  public boolean Hide() {return this.bHide; }

  /**
   * Null for separators, so BuildRow is only usable on non-separator entries.
   */
  private GSoftSpinnerBuildRow oGSoftSpinnerBuildRow ;
  public View BuildRow(LayoutInflater oInflater, ViewGroup parent, CharSequence sData) {
    return oGSoftSpinnerBuildRow.BuildRow(oInflater, parent, sData);
  }


  public static GSoftSpinnerEnum AddParm(ArrayList<GSoftSpinnerEnum> oaSpinnerParm, int iParmNum, CharSequence sDisplay, GSoftSpinnerBuildRow oGSoftSpinnerBuildRow) {
    GSoftSpinnerEnum oGSoftSpinnerEnum = new GSoftSpinnerEnum();
    oGSoftSpinnerEnum.Set(iParmNum, 0, sDisplay, false, oGSoftSpinnerBuildRow);
    oaSpinnerParm.add(oGSoftSpinnerEnum);
    return oGSoftSpinnerEnum;
  }

  /**
   * Display text stays empty until SetupResources reads it from iResID.
   */
  public static GSoftSpinnerEnum AddParm(ArrayList<GSoftSpinnerEnum> oaSpinnerParm, int iParmNum, int iResID, GSoftSpinnerBuildRow oGSoftSpinnerBuildRow) {
    GSoftSpinnerEnum oGSoftSpinnerEnum = new GSoftSpinnerEnum();
    oGSoftSpinnerEnum.Set(iParmNum, iResID, "", false, oGSoftSpinnerBuildRow);
    oaSpinnerParm.add(oGSoftSpinnerEnum);
    return oGSoftSpinnerEnum;
  }

  public static GSoftSpinnerEnum AddSeparator(ArrayList<GSoftSpinnerEnum> oaSpinnerParm, int iParmNum) {
    GSoftSpinnerEnum oGSoftSpinnerEnum = new GSoftSpinnerEnum();
    oGSoftSpinnerEnum.Set(iParmNum, 0, "", true, null);
    oaSpinnerParm.add(oGSoftSpinnerEnum);
    return oGSoftSpinnerEnum;
  }

  public void Set(int value, int iResID, CharSequence sDisplay, boolean bSeparator, GSoftSpinnerBuildRow oGSoftSpinnerBuildRow) {
    this.iValue = value;
    this.iResID = iResID;
    this.sDisplay = sDisplay;
    this.bSeparator = bSeparator;
    this.oGSoftSpinnerBuildRow = oGSoftSpinnerBuildRow;
  }

  public void SetSelection(int iSelection) { this.iSelection = iSelection; }
  public int Selection() { return this.iSelection; }
  public boolean SkipFirstRow() { return this.bSkipFirstRow; }
  /**
   * Pixel height passed to TextView.setHeight for separator rows.
   */
  public int SeparatorHeight() { return 20; }
  public int SeparatorColor() { return Color.BLACK; }

  public ArrayList<GSoftSpinnerEnum> SpinnerList() {
    // Returns null here; ValueAt, FromInt and SetupResources use its result directly, so they need
    // a subclass that returns a list.
    return null;
  }

  public GSoftSpinnerEnum ValueAt(int iPosition) {
    ArrayList<GSoftSpinnerEnum>  oaSpinnerParm = SpinnerList();
    // Out-of-range positions fall back to the first entry; for example, position 5 in a
    // three-entry list returns entry 0, and an empty list throws.
    if ( oaSpinnerParm.size() > iPosition) {
      return oaSpinnerParm.get(iPosition);
    }
    return oaSpinnerParm.get(0);
  }

  public GSoftSpinnerEnum FromInt(int iIntCode) {
    ArrayList<GSoftSpinnerEnum>  oaSpinnerParm = SpinnerList();
    for (int iA = 0; iA < oaSpinnerParm.size(); iA++) {
      GSoftSpinnerEnum e = oaSpinnerParm.get(iA);
      if(e.Value() == iIntCode ) {
        return e;
      }
    }
    // Unknown codes also map to the first entry rather than to null.
    return oaSpinnerParm.get(0);
  }

  public static void UnHideAll(ArrayList<GSoftSpinnerEnum> oaSpinnerParm) {
    for (int iGi = 0; iGi < oaSpinnerParm.size(); iGi++) {
      oaSpinnerParm.get(iGi).SetHide(false);
    }
  }

  public void SetupResources(Context oContext) {
    ArrayList<GSoftSpinnerEnum>  oaSpinnerParm = SpinnerList();
    for( GSoftSpinnerEnum oGSoftSpinnerEnum: oaSpinnerParm) {
      // Only entries with a resource id and no text yet are filled, so text set by SetDisplay or
      // by the text form of AddParm is kept.
      if( (oGSoftSpinnerEnum.iResID != 0) && (oGSoftSpinnerEnum.sDisplay.equals("")) ) {
        oGSoftSpinnerEnum.sDisplay = Util_Resource.GetStringFromResource(oContext, oGSoftSpinnerEnum.iResID);
      }
    }
  }

}
