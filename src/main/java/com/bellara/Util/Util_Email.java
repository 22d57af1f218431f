/*
 * Checks text against Android's Patterns.EMAIL_ADDRESS, requires the whole sequence to match, and
 * treats null as invalid.
 */
package com.bellara.Util;

import android.util.Patterns;

public class Util_Email
{
  public static final boolean IsValidEmail(CharSequence target)
  {
    boolean bValidEmail;

    if (target == null)
      bValidEmail = false;
    else
      bValidEmail = Patterns.EMAIL_ADDRESS.matcher(target).matches();
    return bValidEmail;
  }
}
