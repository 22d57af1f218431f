/*
 * Shows a progress dialog while a background web request runs, and records that request's outcome.
 * Run builds the dialog with a hidden OK button and the start message. Subclasses call SetDone
 * when finished, which stores the error text and retry flag, marks the work done and posts a
 * progress update to the UI thread. Done, CmdError and ErrorMsg then expose the result, where an
 * empty message means success.
 */
package com.melvilor.groupslideshow.Web;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.bellara.Util.ThreadUtil;

import java.util.concurrent.atomic.AtomicBoolean;

// runs the web request with a status dialog. When it's done, SetDone is called, which
// records the result and publishes progress to the UI thread
public abstract class Dialog_WebRequest extends ThreadUtil {
/**
 * Atomic because it is set on the worker thread and read from others through Done.
 */
private final AtomicBoolean bDone = new AtomicBoolean(false);
protected final Activity oActivity;
protected final String sStartMsg;
/**
 * When true, pressing OK also finishes the owning activity, not just the dialog.
 */
protected boolean bCloseParent = false;
private final LayoutInflater oLayoutInflater;
protected AlertDialog oDialog;
protected Button oButtonOK;
protected TextView oStatus1;
protected TextView oStatus2;
private String sErrorMsg = "";
protected boolean bShowTryAgainLater;

protected Dialog_WebRequest(String sDialogName, Activity _oActivity, LayoutInflater _oLayoutInflater, String _sStartMsg, boolean bSilent) {
   super(sDialogName);
   oActivity = _oActivity;
   oLayoutInflater = _oLayoutInflater;
   sStartMsg = _sStartMsg;
   // Run executes inside this constructor, before any subclass constructor body, so it must rely
   // only on the fields assigned above.
   if (!bSilent)
      Run();
   }

@Override
public boolean Done() {
   return bDone.get();
   }

public boolean CmdError() {
   return !sErrorMsg.equals("");
   }

public String ErrorMsg() {
   return sErrorMsg;
   }

protected void SetDone(String s, boolean bShowTryAgainLater) {
   // The message and flag are stored before bDone is set, so a thread that sees Done as true
   // through the atomic read also sees these values.
   sErrorMsg = s;
   this.bShowTryAgainLater = bShowTryAgainLater;
   bDone.set(true);
   new AsyncTaskUI_PublishProgress(this);
   }

protected void SetDone() {
   SetDone("", false);
   }

public void Run() {
   AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
   View oView = oLayoutInflater.inflate(R.layout.web_request, null);
   oAlertBox.setView(oView);

   oButtonOK = (Button) oView.findViewById(R.id.WebRequest_Button_OK);
   // The OK button starts hidden, so the user cannot close the dialog before the result is shown.
   oButtonOK.setVisibility(View.INVISIBLE);
   oStatus1 = (TextView) oView.findViewById(R.id.WebRequest_TextView_Status1);
   oStatus1.setText(sStartMsg);
   oStatus2 = (TextView) oView.findViewById(R.id.WebRequest_TextView_Status2);
   oStatus2.setVisibility(View.GONE);

   oDialog = oAlertBox.show();

   oButtonOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
         oDialog.cancel();
         if (bCloseParent) {
            oActivity.finish();
            }
         }
      });
   }
}
