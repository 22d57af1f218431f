/*
 * Immutable holder for a value, a display string and a separator flag. The private constructor is
 * reached only through AddParm, which makes a normal entry, and AddSeparator, which makes one with
 * empty text.
 */
package com.bellara.GSoftSpinner;

public class GSoftSpinnerEnumParmUnused {

  private int iValue = 0;
  private String sDisplay = "";
  private boolean bSeparator = false;

  private GSoftSpinnerEnumParmUnused(int iValue, String sDisplay, boolean bSeparator) {
    this.iValue = iValue;
    this.sDisplay = sDisplay;
    this.bSeparator = bSeparator;
  }

  public static GSoftSpinnerEnumParmUnused AddParm(int iValue, String sDisplay) {
    return new GSoftSpinnerEnumParmUnused(iValue, sDisplay, false);
  }

  public static GSoftSpinnerEnumParmUnused AddSeparator(int iValue) {
    return new GSoftSpinnerEnumParmUnused(iValue, "", true);
  }

  public int Value() { return iValue; }
  public String Display() { return sDisplay; }
  public boolean Separator() { return bSeparator; }
}
