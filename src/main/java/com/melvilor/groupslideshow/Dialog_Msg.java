/*
 * Shows a message in an AlertDialog built from a custom layout, using the layout's text color or
 * red for errors. Run and RunError discard the constructed object; the dialog and its listeners
 * hold what they need. Pressing OK closes the dialog and, when asked, finishes the calling
 * activity. Back closes only the dialog.
 */
package com.melvilor.groupslideshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dialog_Msg {

  public static void Run(final Activity oActivity, String sMsg, final boolean bFinishOnOK) {
    // 0 keeps the layout's text color
    new Dialog_Msg(oActivity, oActivity.getLayoutInflater(), sMsg, bFinishOnOK, 0);
    }

  public static void RunError(final Activity oActivity, String sMsg, final boolean bFinishOnOK) {
    new Dialog_Msg(oActivity, oActivity.getLayoutInflater(), sMsg, bFinishOnOK, Color.RED);
    }

  private Dialog_Msg(final Activity oActivity, LayoutInflater inflater, String sMsg, final boolean bFinishOnOK, int iMessageColor) {
    final AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
    final View oView = inflater.inflate(R.layout.dialog_msg, null);
    oAlertBox.setView(oView);

    // show() creates and displays the dialog first, so the key listener and the view lookups below
    // act on a dialog already on screen.
    final AlertDialog oDialog = oAlertBox.show();
    oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
        // Handles only the release of a Back press that was not canceled. It cancels the dialog
        // without finishing the activity, even when bFinishOnOK is set, and returns true to
        // consume the event; other keys return false and fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                  &&
            (event.getAction() == KeyEvent.ACTION_UP)
                  &&
            (!event.isCanceled())) {
          arg0.cancel();
          return true;
          }
        else {
          return false;
          }
        }
      });

    final Button oButtonOK = (Button) oView.findViewById(R.id.DialogMsg_Button_OK);

    final TextView oTvMsg = (TextView) oView.findViewById(R.id.DialogMsg_TextView_Msg);
    oTvMsg.setText(sMsg);
    if (iMessageColor != 0) {
      oTvMsg.setTextColor(iMessageColor);
      }

    oButtonOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // always do this                
        oDialog.cancel();
        if (bFinishOnOK) {
          oActivity.finish();
          }
        }
      });
    }

  }
