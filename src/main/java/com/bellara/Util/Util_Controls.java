/*
 * Thin helpers for Android views and intents: toggling visibility, setting help text, giving
 * intents unique data URIs, and showing or hiding the soft keyboard. Each SetHelpStr overload ends
 * up in the (Activity, TextView, String) form. Along the way, view ids are resolved with
 * findViewById and string ids through Util_Resource, and the text is formatted by Util_Span.
 */
package com.bellara.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class Util_Controls
{
  static public void SetVisible(View oView, boolean bVisible)
  {
    // GONE rather than INVISIBLE, so a hidden view takes up no layout space.
    oView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
  }

  static public void CancelPendingIntent(Context oContext,
      Intent oIntent)
  {
  }

  /* Set a text view according to oString. Allows special formatting */
  static public void SetHelpStr(Activity oActivity, TextView oTextView, String oL1)
  {
    oTextView.setText(Util_Span.FormatSpecialString(oL1));
  }

  static public void SetHelpStr(Activity oActivity, TextView oTextView, int iStrResID)
  {
    SetHelpStr(oActivity, oTextView, Util_Resource.GetStringFromResource(oActivity, iStrResID));
  }

  static public void SetHelpStr(Activity oActivity, int iTextViewResID, String oL1)
  {
    TextView oTextView = (TextView) oActivity.findViewById(iTextViewResID);
    SetHelpStr(oActivity, oTextView, oL1);
  }

  static public void SetHelpStr(Activity oActivity, int iTextViewResID, int iStrResID)
  {
    SetHelpStr(oActivity, iTextViewResID,
        Util_Resource.GetStringFromResource(oActivity, iStrResID));
  }

  static public void MakeUniqueIntent(Intent oIntent)
  {
    long iTime = Util.CurrentDateTime();
    // Intents that differ only in their extras match each other as PendingIntents; a data URI
    // ending in the current milliseconds keeps them apart.
    Uri data = Uri.withAppendedPath(Uri.parse("URI://widget/id/"), String.valueOf(iTime));
    oIntent.setData(data);

    // Make sure the intent is different
    while (iTime == Util.CurrentDateTime())
    {
      Util.Sleep(1);
    }
  }

  static public Intent CreateUniqueIntent(Context oContext, Class<?> oClass)
  {
    Intent oIntent = new Intent(oContext, oClass);

    MakeUniqueIntent(oIntent);
    return (oIntent);
  }

  static public void SoftKeyboardClose(Activity oActivity, View oView)
  {
    if (oActivity != null)
    {
      InputMethodManager imm =
          (InputMethodManager) oActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      // With no view, the window token of the decor root view is used; flags 0 means no special
      // hide conditions.
      imm.hideSoftInputFromWindow(
          (oView != null ? oView.getApplicationWindowToken() :
              oActivity.getWindow().getDecorView().getRootView().getWindowToken()),
          0);
    }
  }

  static public void SoftKeyboardClose(Activity oActivity)
  {
    Util_Controls.SoftKeyboardClose(oActivity, null);
  }

  static public void SoftKeyboardOpen(Activity oActivity)
  {
    InputMethodManager imm =
        (InputMethodManager) oActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // toggleSoftInput switches the keyboard's state, so it can hide a keyboard that is already
    // showing; SHOW_FORCED keeps it open until it is hidden explicitly.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  }

}
