/*
 * Shows a message screen whose layout, text view, message resource and OK button are all chosen by
 * the caller through resource IDs. Run packs the four IDs into the intent in a fixed order, and
 * OnCreate reads them back in that same order, so both sides must change together. The screen
 * closes when OK is pressed.
 */
package com.melvilor.groupslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellara.Util.ActivityParms;
import com.bellara.Util.ActivityUtil;
import com.bellara.Util.Util_Span;

public class Activity_MsgSpecial extends ActivityUtil {

  // extra parms:
  //  int - R.layout.*
  //  int - ViewText for R.id.xxx (View Text msg)
  //  int - String/Resource ID (message)
  //  int - ViewBtn for R.id.xxx (OK Button)
  public static void Run(final Activity oActivity,
                               int             iViewID,
                               int             iTextViewID,
                               int             iMsgResourceID,
                               int             iButtonOK_ID) {
    final Intent oIntent = new Intent(oActivity, Activity_MsgSpecial.class);
          // The four IDs are added in the order OnCreate reads them; reordering either side would
          // hand the wrong ID to setContentView or findViewById.
          final ActivityParms oParms = AddParms(oIntent);
    oParms.AddParm(iViewID);
    oParms.AddParm(iTextViewID);
    oParms.AddParm(iMsgResourceID);
    oParms.AddParm(iButtonOK_ID);
    oActivity.startActivityForResult(oIntent, 0);
    }
  
  public Activity_MsgSpecial() {
    super("Activity_MsgSpecial");
    }
  
  private int iViewID, iTextViewID, iMsgResource;
  private int iButtonOKID;

  @Override
  public void OnCreate(Bundle savedInstanceState) {
    final Intent oIntent = getIntent();
    final ActivityParms oParms = GetParms(oIntent);
    // GetParm returns parameters one after another, so each cast expects the Integer that Run
    // added at the same position.
    iViewID        = (Integer) oParms.GetParm();
    iTextViewID    = (Integer) oParms.GetParm();
    iMsgResource   = (Integer) oParms.GetParm();
    iButtonOKID    = (Integer) oParms.GetParm();
    
    setContentView(iViewID);
    setTitle("");
    
    // iTextViewID and iButtonOKID must exist in the layout given as iViewID, since they are looked
    // up only after setContentView.
    Util_Span.FormatSpecialString(Activity_MsgSpecial.this,
                                  (TextView) findViewById(iTextViewID),
                                  iMsgResource);

    final Button oButtonOK = (Button) findViewById(iButtonOKID);
    oButtonOK.setOnClickListener(new Button.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        Activity_MsgSpecial.this.finish();
        }
      });
    }

  }
