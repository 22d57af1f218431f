/*
 * Shows the internet transmission settings: the host connect code, a button to create or reset it,
 * buttons to turn transmission on or off, and a button that sends the link by email. Which
 * sections are visible is decided once, from Config's state when the dialog opens; the dialog does
 * not refresh itself afterwards. Each button except send-link calls the matching listener method
 * and then closes the dialog. Applying and redisplaying the change is left to the caller.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.melvilor.groupslideshow.Util.EmailLink;
import com.bellara.Util.Util_Span;

public class Dialog_InternetOptions
{
	   public static void Run(Activity oActivity, LayoutInflater inflater, Dialog_InternetOptions_Actions oListener)
	   {
		   new Dialog_InternetOptions(oActivity, inflater, oListener);
	   }
	   
	   public interface Dialog_InternetOptions_Actions
	   {
		   public void Dialog_InternetOptions_ResetAccessKey();
		   public void Dialog_InternetOptions_TurnOnInternet();
		   public void Dialog_InternetOptions_TurnOffInternet();
	   }

	   /**
	    * Kept as a field so Done and the button listeners can close the dialog after the
	    * constructor returns.
	    */
	   private AlertDialog oDialog;
	   
	   private void Done()
	   {
		   oDialog.cancel();
	   }
	   
	   private Dialog_InternetOptions(Activity oActivity, LayoutInflater inflater, Dialog_InternetOptions_Actions oListener)
	   {
		   AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		   View oView = inflater.inflate(R.layout.dialog_internet_options, null);
		   oAlertBox.setView(oView);
		   // Assigned before the key listener is installed, since Done uses it.
		   oDialog = oAlertBox.show();
		   
		   oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
           {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
               {
                  if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) 
                  { 
                	  // Back only closes the dialog; nothing is sent to the listener.
                	  Done(); 
                	  return true; 
                  } 

                  return false;
               }
           });
		   
		   LinearLayout oLLNoConnection = (LinearLayout)oView.findViewById(R.id.DialogConnectionDefaults_LinearLayout_NoConnection);
		   LinearLayout oLLHasConnection = (LinearLayout)oView.findViewById(R.id.DialogConnectionDefaults_LinearLayout_HasConnection);
		   
		   TextView oAccessKey = (TextView)oView.findViewById(R.id.DialogConnectionDefaults_TextView_InternetAccessKey);
		   TextView oTVKeyResetInstructions = (TextView)oView.findViewById(R.id.DialogConnectionDefaults_TextView_InternetAccessKeyReset);
		   Button oButtonCreateOrResetKey = (Button)oView.findViewById(R.id.DialogInternetOptions_Button_CreateOrResetInternetAccessKey);
		   TextView oTVInternetTransmissionStatus = (TextView)oView.findViewById(R.id.DialogConnectionDefaults_TextView_InternetTransmissionStatus);
		   Button oButtonTurnOnInternet = (Button)oView.findViewById(R.id.DialogInternetOptions_Button_TurnOnInternetTransmission);
		   Button oButtonTurnOffInternet = (Button)oView.findViewById(R.id.DialogInternetOptions_Button_TurnOffInternetTransmission);
		   
		   Button oButtonSendLink = (Button)oView.findViewById(R.id.DialogInternetOptions_Button_SendLink);
		   
		   String sConnectCode = Config.SlideShowHostConnectCode_Get();
		   // With no connect code, the label says so and the reset instructions and create/reset
		   // button are hidden. Otherwise the code itself is shown.
		   if(sConnectCode.equals(""))
		   {
			   oAccessKey.setText("No Key Configured");
			   oTVKeyResetInstructions.setVisibility(View.GONE);
			   oButtonCreateOrResetKey.setVisibility(View.GONE);
		   }
		   else
		   {
			   oAccessKey.setText(sConnectCode);
		   }
		   
		   // When transmission is on, the has-connection section is shown and the key button is
		   // labelled as a reset. When it is off, the no-connection section is shown with an OFF
		   // status, and the key button keeps the label from the layout.
		   if(Config.InternetSlideShowOn_Get())
		   {			   
			   oLLNoConnection.setVisibility(View.GONE);
			   oLLHasConnection.setVisibility(View.VISIBLE);
			   oButtonCreateOrResetKey.setText("Reset Internet Access Key");
		   }
		   else
		   {
			   oLLNoConnection.setVisibility(View.VISIBLE);
			   oLLHasConnection.setVisibility(View.GONE);
			   oTVInternetTransmissionStatus.setText(Util_Span.SetSpanEach("Internet Transmission: ", "OFF", Config.COLOR_RED, "", "", Config.COLOR_BLACK, "", false));
		   }
		   
		   oButtonSendLink.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Sending the link leaves the dialog open, unlike the other buttons.
            	   EmailLink.Send(oActivity);
               }
           });
		   
		   oButtonTurnOnInternet.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // The listener runs before the dialog closes; in Dialog_ConnectionsMgr this
            	   // updates the server and then the link text.
            	   oListener.Dialog_InternetOptions_TurnOnInternet();
            	   Done();
               }
           });
		   
		   oButtonTurnOffInternet.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   oListener.Dialog_InternetOptions_TurnOffInternet();
            	   Done();
               }
           });
		   
		   oButtonCreateOrResetKey.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   oListener.Dialog_InternetOptions_ResetAccessKey();
            	   Done();
               }
           }); 
	   }
}
