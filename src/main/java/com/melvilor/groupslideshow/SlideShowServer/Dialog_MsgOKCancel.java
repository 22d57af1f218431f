/*
 * Shows a message with OK and Cancel buttons; Run uses the layout's text colour and RunError shows
 * the message in red. OK closes the dialog, then starts leaving the slide show if the given
 * receive manager's user source is WEBSITE, then calls the listener. Cancel and the back key only
 * close the dialog, with no callback.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvilor.groupslideshow.Enum.Enum_UserSource;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Web.ThreadUtil_LeaveSlideShow;
import com.melvilor.groupslideshow.Xfer.RxMgrBase;

public class Dialog_MsgOKCancel
{
	   public interface Dialog_MsgOKCancel_Actions
	      {
		   public void Dialog_MsgOKCancel_OK();
	      }

	   public static void Run(Activity oActivity, String sMsg, Dialog_MsgOKCancel_Actions oListener, RxMgrBase oClient_RxMgr)
	   {
		   // Colour 0 tells the constructor to keep the layout's text colour.
		   new Dialog_MsgOKCancel(oActivity, oActivity.getLayoutInflater(), sMsg, oListener, 0, oClient_RxMgr);
	   }
	   
	   public static void RunError(Activity oActivity, String sMsg, Dialog_MsgOKCancel_Actions oListener, RxMgrBase oClient_RxMgr)
	   {
		   new Dialog_MsgOKCancel(oActivity, oActivity.getLayoutInflater(), sMsg, oListener, Color.RED, oClient_RxMgr);
	   }
	   
	   private Dialog_MsgOKCancel(Activity oActivity, LayoutInflater inflater, String sMsg, Dialog_MsgOKCancel_Actions oListener, int iMessageColor, final RxMgrBase oClient_RxMgr)
	   {
		   AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		   View oView = inflater.inflate(R.layout.dialog_msg_ok_cancel, null);
		   oAlertBox.setView(oView);
		   final AlertDialog oDialog = oAlertBox.show();
		   
		   oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
           {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
               {
                  if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) 
                     { dialog.cancel(); return true; } 

                  return false;
               }
           });
		   
		   TextView oTvMsg = (TextView)oView.findViewById(R.id.DialogMsgOkCancel_TextView_Msg);
		   oTvMsg.setText(sMsg);
		   
		   // 0 is the value Run passes for no override; RunError passes Color.RED, which is
		   // non-zero and so gets applied.
		   if(iMessageColor != 0)
		      oTvMsg.setTextColor(iMessageColor);

		   Button oButtonOK = (Button)oView.findViewById(R.id.DialogMsgOkCancel_Button_OK);
		   oButtonOK.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Closes first, then runs the optional leave step, then the listener. Both
            	   // oClient_RxMgr and oListener may be null and are then skipped.
            	   oDialog.cancel();
            	   if(oClient_RxMgr != null)
            	   {
            		   if(oClient_RxMgr.eUserSource == Enum_UserSource.WEBSITE)
            		      ThreadUtil_LeaveSlideShow.Run();
            	   }
            	   
            	   if(oListener != null)
            	   {
		               oListener.Dialog_MsgOKCancel_OK();
            	   }
               }
           });
		   
		   Button oButtonCancel = (Button)oView.findViewById(R.id.DialogMsgOkCancel_Button_Cancel);
		   oButtonCancel.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Cancel never reaches the listener or the leave step.
            	   oDialog.cancel();
               }
           });
	   }
}
