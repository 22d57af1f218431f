package com.bellara.Enum;

import java.util.ArrayList;

public class Enum_ConfigParm {
  private final int iValue;
  public int Value() { return iValue; }
  Enum_ConfigParm(int value) {this.iValue = value;}


  public static Enum_ConfigParm AddParm() {  return Enum_ConfigParm.NewGlobal(USER_PARM_NUM_START++);  }

  private static Enum_ConfigParm NewGlobal(int iValue) {
    Enum_ConfigParm oParm = new Enum_ConfigParm(iValue);
    oaConfigParm.add(oParm);
    return oParm;
  }

  public static Enum_ConfigParm FromInt(int iIntCode) {
    for (int iA = 0; iA < oaConfigParm.size(); iA++) {
      Enum_ConfigParm e = oaConfigParm.get(iA);
      if(e.Value() == iIntCode ) {
        return e;
      }
    }
    return null;
  }

  // Add new values to this list without removing any, removing or renaming existing values, or reordering values in this list
  public static ArrayList<Enum_ConfigParm> oaConfigParm = new ArrayList<Enum_ConfigParm>();

  public static int iParmNum = 0;
  public static Enum_ConfigParm VERSION =  NewGlobal(iParmNum++);
  public static Enum_ConfigParm PAID =  NewGlobal(iParmNum++);
  public static Enum_ConfigParm PAID_DT =  NewGlobal(iParmNum++);
  public static Enum_ConfigParm PAID_TEST =  NewGlobal(iParmNum++);
  public static Enum_ConfigParm DEVICE_ID = NewGlobal(iParmNum++);

  // Insert new values above this line
  private static int USER_PARM_NUM_START = 1000;
}
