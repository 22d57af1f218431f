/*
 * Maps the three action bar item kinds to fixed int codes; FromInt searches the values and returns
 * null for a code none of them has.
 */
package com.bellara.Enum;

public enum Enum_ActionBarItemType {
  IMAGE(1),
  PROGRESS_BAR(2),
  TEXTVIEW(3);

  private final int iValue;
  public int Value() { return iValue; }
  private Enum_ActionBarItemType(int value) {this.iValue = value;}

  public static Enum_ActionBarItemType FromInt(int iIntCode) {
    for (Enum_ActionBarItemType e : Enum_ActionBarItemType.values()) {
      if(e.Value() == iIntCode ) {
        return e;
      }
    }
    return null;
  }
}
