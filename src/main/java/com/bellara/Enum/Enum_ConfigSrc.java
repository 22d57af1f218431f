/*
 * Gives each configuration source a fixed int code; FromInt finds the value by code and returns
 * null if none matches.
 */
package com.bellara.Enum;

public enum Enum_ConfigSrc {
  WIDGET(100),
  OTHER(200);

  private final int iValue;
  public int Value() { return iValue; }

  private Enum_ConfigSrc(int value) {this.iValue = value;}

  public static Enum_ConfigSrc FromInt(int iIntCode) {
    for (Enum_ConfigSrc e : Enum_ConfigSrc.values()) {
      if(e.Value() == iIntCode ) {
        return e;
      }
    }
    return null;
  }
}
