/*
 * Shows a dialog for editing one Row_Connection: its display name, its per-connection default
 * (follow the global default, always connect, always deny or always prompt), and whether the
 * connection is allowed. The constructor is reached only through Run. It inflates the layout,
 * checks the radio button that matches the row's eConnectionUserDefault, and records a Y/N
 * signature of those choices. Each exit path (back key, OK, Deny, Join, or the join/remove toggle)
 * calls Done before cancelling the dialog. Done writes the name and chosen default into the row,
 * saves the row through the connection table and reports to the listener. bConnectionPrompt
 * switches the layout between answering a join request and ordinary editing.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.Enum.Enum_ConnectionUserDefault;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Span;

public class Dialog_ConnectionOptions
{
	   /**
	    * Callbacks the caller hands to Run. OnDeniedChanged follows a change to bAllowed.
	    * OnConnectTypeChanged fires only when the radio choice differs from the one loaded. OnDone
	    * fires on every pass through Done.
	    */
	   public interface Dialog_ConnectionOptions_Actions
	      {
		   public void Dialog_ConnectionOptions_OnDeniedChanged(Row_Connection oRowConnection);
		   public void Dialog_ConnectionOptions_OnConnectTypeChanged(Row_Connection oRowConnection);
		   public void Dialog_ConnectionOptions_OnDone(Row_Connection oRowConnection);
	      }

	   /**
	    * The new instance is not returned; only the anonymous listeners registered on the dialog
	    * and its views hold references to it.
	    */
	   public static void Run(Activity oActivity, LayoutInflater inflater, Row_Connection oRowConnection, Dialog_ConnectionOptions_Actions oListener, boolean bConnectionPrompt)
	   {
		   new Dialog_ConnectionOptions(oActivity, inflater, oRowConnection, oListener, bConnectionPrompt);
	   }

	   private Row_Connection oRowConnection;
	   
	   private EditText oEditTextDesc;
	   
	   private RadioButton oRBConnectionDefault;
	   private RadioButton oRBConnectionStartConnected;
	   private RadioButton oRBConnectionStartDisconnected;
	   private RadioButton oRBConnectionRequirePrompt;
	   
	   /**
	    * Encodes the checked state of three radio buttons as Y/N letters in the order prompt,
	    * connected, disconnected. The default button is left out, so NNN stands for the default
	    * choice (or for nothing checked), YNN for always prompt and NYN for start connected.
	    */
	   private String ConnectionOptionsSignature()
	   {
		   return (oRBConnectionRequirePrompt.isChecked() ? "Y" : "N")
				  + (oRBConnectionStartConnected.isChecked() ? "Y" : "N")
				  + (oRBConnectionStartDisconnected.isChecked() ? "Y" : "N");
	   }
	   
	   /**
	    * Baseline signature taken just after the radio buttons are set from the row; Done compares
	    * the current signature against it.
	    */
	   private String sConnectionOptionsSig;
	   
	   private Dialog_ConnectionOptions_Actions oListener;
	   
	   /**
	    * The radio checks run in priority order, so prompt would win if several were checked. With
	    * none of the three specific buttons checked, the row gets USE_GLOBAL_DEFAULT. The edit
	    * text is copied as-is, so an empty field stores an empty display name.
	    */
	   private void Done()
	   {
		   String sNewDesc = oEditTextDesc.getEditableText().toString();
		   oRowConnection.DisplayName_Set(sNewDesc);
		   
		   if(oRBConnectionRequirePrompt.isChecked())
	       {
			   oRowConnection.eConnectionUserDefault = Enum_ConnectionUserDefault.ALWAYS_PROMPT;
	       }
	       else if(oRBConnectionStartConnected.isChecked())
	       {
	    	   oRowConnection.eConnectionUserDefault = Enum_ConnectionUserDefault.ALWAYS_CONNECT;
	       }
	       else if(oRBConnectionStartDisconnected.isChecked())
	       {
	    	   oRowConnection.eConnectionUserDefault = Enum_ConnectionUserDefault.ALWAYS_DENY;
	       }
	       else
	       {
	    	   oRowConnection.eConnectionUserDefault = Enum_ConnectionUserDefault.USE_GLOBAL_DEFAULT;
	       }
	       
		   // The row is saved before either listener callback runs, so listeners are called after
		   // the table already holds the new name and default.
		   Application_GroupSlideShow.oTableConnection.Update(oRowConnection);
		   
	       // For example, loaded NNN and now NYN fires OnConnectTypeChanged, while an unchanged
	       // selection skips it. Editing only the name never fires it.
	       if(!sConnectionOptionsSig.equals(ConnectionOptionsSignature()))
	          oListener.Dialog_ConnectionOptions_OnConnectTypeChanged(oRowConnection);
	       
	       // OnDone fires on every call, whether or not anything changed.
	       oListener.Dialog_ConnectionOptions_OnDone(oRowConnection);
	   }
	   
	   private Dialog_ConnectionOptions(Activity oActivity, LayoutInflater inflater, Row_Connection oRowConnection, Dialog_ConnectionOptions_Actions oListener, boolean bConnectionPrompt)
	   {
		   this.oRowConnection = oRowConnection;
		   this.oListener = oListener;
		   
		   AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		   View oView = inflater.inflate(R.layout.dialog_connection_options, null);
		   oAlertBox.setView(oView);
		   final AlertDialog oDialog = oAlertBox.show();
		   
		   oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
           {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
               {
                  // Back is acted on only at key release and only when the press was not
                  // cancelled, so one press runs Done once. Returning true consumes the key, so
                  // the default back handling does not also close the dialog.
                  if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) 
                  { 
                	  Done(); 
                	  dialog.cancel();
                	  return true; 
                  } 
                  return false;
               }
           });
		   
		   TextView oTextViewUserName = (TextView)oView.findViewById(R.id.DialogConnectionOptions_TextView_UserName);
		   oEditTextDesc = (EditText)oView.findViewById(R.id.DialogConnectionOptions_EditText_Desc);
		   oRBConnectionDefault = (RadioButton)oView.findViewById(R.id.DialogConnectionOptions_RadioButton_MatchSlideShowSettings);
		   oRBConnectionStartConnected = (RadioButton)oView.findViewById(R.id.DialogConnectionOptions_RadioButton_StartConnected);
		   oRBConnectionStartDisconnected = (RadioButton)oView.findViewById(R.id.DialogConnectionOptions_RadioButton_StartDisconnected);
		   oRBConnectionRequirePrompt = (RadioButton)oView.findViewById(R.id.DialogConnectionOptions_RadioButton_Prompt);
		   
		   TextView oTextViewConnectionStatus = (TextView)oView.findViewById(R.id.DialogConnectionOptions_TextView_ConnectionStatus);
		   Button oButtonChangeConnectionStatus = (Button)oView.findViewById(R.id.DialogConnectionOptions_Button_ChangeConnectionNow);
		   
		   LinearLayout oLLRequestToJoin = (LinearLayout)oView.findViewById(R.id.DialogConnectionOptions_LinearLayout_RequestToJoin);
		   LinearLayout oLLConnectionChange = (LinearLayout)oView.findViewById(R.id.DialogConnectionOptions_LinearLayout_ConnectionChange);
		   
		   // True shows the join-request section and hides the connection-change section; false
		   // does the reverse. The OK button follows the same flag further down.
		   oLLRequestToJoin.setVisibility(bConnectionPrompt ? View.VISIBLE : View.GONE);
		   oLLConnectionChange.setVisibility(bConnectionPrompt ? View.GONE : View.VISIBLE);
		   
		   Button oButtonJoin = (Button)oView.findViewById(R.id.DialogConnectionOptions_Button_Connect);
		   Button oButtonDeny = (Button)oView.findViewById(R.id.DialogConnectionOptions_Button_Deny);
		   
		   oTextViewUserName.setText(oRowConnection.sUserName);
		   oEditTextDesc.setText(oRowConnection.DisplayName());
		   
		   // At most one of these four is true, since each compares the same field against a
		   // different constant.
		   oRBConnectionDefault.setChecked(oRowConnection.eConnectionUserDefault == Enum_ConnectionUserDefault.USE_GLOBAL_DEFAULT);
		   oRBConnectionStartConnected.setChecked(oRowConnection.eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_CONNECT);
		   oRBConnectionStartDisconnected.setChecked(oRowConnection.eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_DENY);
		   oRBConnectionRequirePrompt.setChecked(oRowConnection.eConnectionUserDefault == Enum_ConnectionUserDefault.ALWAYS_PROMPT);
		   
		   // Must come after the setChecked calls above, or the baseline would reflect the
		   // layout's initial state rather than the row's stored default.
		   sConnectionOptionsSig = ConnectionOptionsSignature();
		   
		   // Anonymous connections hide the future-shows section; named connections hide the
		   // anonymous-user label instead, so only one of the two is ever hidden.
		   if(oRowConnection.bAnonymous)
		   {
		      LinearLayout oLLFutureShows = (LinearLayout)oView.findViewById(R.id.DialogConnectionOptions_LinearLayout_FutureShows);
		      oLLFutureShows.setVisibility(View.GONE);
		   }
		   else
		   {
			  TextView oTVAnonymousUser = (TextView)oView.findViewById(R.id.DialogConnectionOptions_TextView_AnonymousUser);
			  oTVAnonymousUser.setVisibility(View.GONE);
		   }
		   
		   Button oButtonOK = (Button)oView.findViewById(R.id.DialogConnectionOptions_Button_OK);
		   oButtonOK.setVisibility(bConnectionPrompt ? View.GONE : View.VISIBLE);
		   
		   if(oRowConnection.bAllowed)
		   {		   
		      // The status text reflects the current bAllowed value, and the button is labelled
		      // with the opposite action.
		      oTextViewConnectionStatus.setText(Util_Span.SetSpanBetweenTokens("|JOINED|", "|", Util_Span.SpanFGRed()));
		      oButtonChangeConnectionStatus.setText("REMOVE");
		   }
		   else
		   {
			  oTextViewConnectionStatus.setText(Util_Span.SetSpanBetweenTokens("|NOT JOINED|", "|", Util_Span.SpanFGRed()));
			  oButtonChangeConnectionStatus.setText("JOIN");
		   }

		   oButtonChangeConnectionStatus.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // bAllowed is flipped before OnDeniedChanged, so the listener sees the new
            	   // value. Done then saves the name and default and fires its own callbacks.
            	   oRowConnection.bAllowed = !oRowConnection.bAllowed;
            	   oListener.Dialog_ConnectionOptions_OnDeniedChanged(oRowConnection);
            	   Done();
            	   oDialog.cancel();
               }
           });
		   
		   oButtonJoin.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // In prompt mode, Join sets bAllowed to true instead of toggling it, then
            	   // follows the same sequence as the toggle.
            	   oRowConnection.bAllowed = true;
            	   oListener.Dialog_ConnectionOptions_OnDeniedChanged(oRowConnection);
            	   Done();
            	   oDialog.cancel();
               }
           });
		   
		   oButtonDeny.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Deny leaves bAllowed unchanged and fires no OnDeniedChanged; it only saves
            	   // the edits and closes.
            	   Done();
            	   oDialog.cancel();
               }
           });
		   
		   oButtonOK.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Same effect as Deny, but this button is shown only outside prompt mode.
            	   Done();
            	   oDialog.cancel();
               }
           });
	   }
}
