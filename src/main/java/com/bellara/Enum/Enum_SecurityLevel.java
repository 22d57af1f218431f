/*
 * Maps security levels to int codes and can read the level from marker files, named by level
 * number, in the external storage root.
 */
package com.bellara.Enum;

import android.os.Environment;

import com.bellara.Util.Util_File;

public enum Enum_SecurityLevel {
  USER(0), ADMIN1(1), ADMIN2(2), ADMIN3(3);

  private final int iValue;
  public int Value() { return iValue; }
  Enum_SecurityLevel(int iValue) {this.iValue = iValue;}

  public static Enum_SecurityLevel FromInt(int iIntCode) {
    for (Enum_SecurityLevel e : Enum_SecurityLevel.values()) {
      if(e.Value() == iIntCode ) {
        return e;
      }
    }
    return null;
  }

  private static Enum_SecurityLevel CheckFile (int iLevel) {
    // Level 2, for example, looks for cm2.txt there.
    String sFileLocation = Environment.getExternalStorageDirectory().getPath() + "/" + "cm" + iLevel + ".txt";
    if(Util_File.FileExists(sFileLocation)) {
      return FromInt(iLevel);
    }
    return null;
  }

  public static Enum_SecurityLevel FromFile() {
    // Levels are tried in declaration order, so the lowest level whose file exists wins, and USER
    // is returned when none does.
    for (Enum_SecurityLevel e : Enum_SecurityLevel.values()) {
      Enum_SecurityLevel eSecurityLevel = CheckFile(e.Value());
      if( eSecurityLevel != null) {
        return eSecurityLevel;
      }
    }

    return Enum_SecurityLevel.USER;
  }

}
