/*
 * Shows a dialog listing the connections that are in the current slide show, with two links that
 * open the connection-defaults and internet-options dialogs. The class implements the callbacks of
 * the options dialog, the list adapter and both sub-dialogs, and passes itself to the list and to
 * the click handler it installs. Allowed/denied changes are forwarded to the caller's listener,
 * and then the list is rebuilt from current state. When a sub-dialog reports a change, the
 * matching link text is refreshed. Internet on/off and access-key resets are delegated to the
 * SlideShowServer given to Run.
 */
package com.melvilor.groupslideshow.SlideShowServer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.DB.Row_Connection;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Span;

public class Dialog_ConnectionsMgr
                 implements Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions,
					        List_Connections_Adapter.List_Connections_Adapter_Actions,
					        Dialog_ConnectionDefaults.Dialog_ConnectionDefaults_Actions,
					        Dialog_InternetOptions.Dialog_InternetOptions_Actions
{
	   /**
	    * oListener receives only the OnDeniedChanged calls forwarded from this class; the other
	    * two options callbacks stop here.
	    */
	   public static void Run(SlideShowServer oSlideShowServer, Activity oActivity, LayoutInflater oInflater, Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener)
	   {
		   new Dialog_ConnectionsMgr(oSlideShowServer, oActivity, oInflater, oListener);
	   }

	   private SlideShowServer oSlideShowServer;
	   
	   private Activity oActivity;
	   private LayoutInflater oInflater;
	   
	   private Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener;
	   
	   private List_Connections oConnectionList;
   
	   private TextView oTextViewConnectOptions;
	   private TextView oTextViewSlideShowDistribution;
	   
	   public Dialog_ConnectionsMgr(SlideShowServer oSlideShowServer, Activity oActivity, LayoutInflater oInflater, Dialog_ConnectionOptions.Dialog_ConnectionOptions_Actions oListener)
	   {
		   this.oSlideShowServer = oSlideShowServer;
		   this.oActivity = oActivity;
		   this.oInflater = oInflater;
		   this.oListener = oListener;
		   
		   AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		   
		   View oView = oInflater.inflate(R.layout.connections_mgr, null);
		   oAlertBox.setView(oView);
		   
		   // The layout must hold a List_Connections view under this id, or the cast fails.
		   oConnectionList = (List_Connections)oView.findViewById(R.id.ConnectionsMgr_List_Connections_ConnectionList);
		   
		   // Events from the connection list will be received by methods in this class
		   //
		   oConnectionList.SetConnectionsMgrRow(this);
		   
		   // Populate the connection list
		   //
		   BuildList();
		   
		   oTextViewConnectOptions = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_ConnectOptions);
		   // Both links get their text before show is called below, so the dialog opens fully
		   // filled.
		   SetConnectOptionsLink();
		   
		   oTextViewConnectOptions.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
            	   // Passes this manager as the listener, so Dialog_ConnectionDefaults_OnDone can
            	   // refresh the link text after the defaults change.
            	   Dialog_ConnectionDefaults.Run(oActivity, oInflater, Dialog_ConnectionsMgr.this);
               }
           });
		   
		   oTextViewSlideShowDistribution = (TextView)oView.findViewById(R.id.SlideShowServer_TextView_SlideShowDistribution);
		   SetSlideShowDistributionLink();
		   
		   oTextViewSlideShowDistribution.setOnClickListener(new View.OnClickListener() 
           {
               @Override
               public void onClick(View v) 
               {
                  // Passes this manager as the listener, so each internet action goes to the
                  // server and then updates the link.
                  Dialog_InternetOptions.Run(oActivity, oInflater, Dialog_ConnectionsMgr.this);
               }
           });
		   
		   final AlertDialog oDialog = oAlertBox.show();
		   
		   oDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
           {
               @Override
               public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
               {
                  // Back simply closes the manager; edits made in its sub-dialogs are saved by
                  // those dialogs.
                  if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) 
                     { dialog.cancel(); return true; } 

                  return false;
               }
           });
	   }
	   
	   /**
	    * Clears the list and refills it from the application's connection manager. Only rows with
	    * bInSlideShow set are kept, and each is keyed by its _id. Called from the constructor and
	    * after every allowed/denied change, so the list shows current row state.
	    */
	   private void BuildList()
	   {
		   oConnectionList.Clear();
		   for(Row_Connection oConnection : Application_GroupSlideShow.oConnectionMgr)
		   {
			   if(oConnection.bInSlideShow)
				   oConnectionList.AddItem(oConnection._id, oConnection, false);
		   }
		   
		   // The click handler gets this manager, so options dialogs opened from the list report
		   // back here.
		   oConnectionList.AddClickHandler(new List_ConnectionsClick(oActivity, oInflater, Dialog_ConnectionsMgr.this));
	   }

	   // Method called by the "connection options" dialog for denied/allowed
	   //
	   @Override
	   public void Dialog_ConnectionOptions_OnDeniedChanged(Row_Connection oRowConnection)
	   {
		   // Forwarded before the rebuild, so the caller can act on the new bAllowed before the
		   // list is redrawn.
		   oListener.Dialog_ConnectionOptions_OnDeniedChanged(oRowConnection);
		   
		   BuildList();
	   }

	   /**
	    * Empty: a changed connect type does not alter the list or the links.
	    */
	   @Override
	   public void Dialog_ConnectionOptions_OnConnectTypeChanged(Row_Connection oRowConnection)
	   {
	   }

	   /**
	    * Empty: a finished edit needs no refresh here.
	    */
	   @Override
	   public void Dialog_ConnectionOptions_OnDone(Row_Connection oRowConnection)
	   {
	   }

	   // Method called by the connection list adapter to toggle denied/allowed
	   //
	   @Override
	   public void List_Connections_Adapter_OnDeniedChanged(Row_Connection oRowConnection)
	   {
		   // Unlike the options dialog, the list leaves the toggle to the manager, which flips
		   // bAllowed here, then forwards and rebuilds.
		   oRowConnection.bAllowed = !oRowConnection.bAllowed;
		   
		   oListener.Dialog_ConnectionOptions_OnDeniedChanged(oRowConnection);
		   
		   BuildList();
	   }

	   // Link showing the connect defaults
	   //
	   private void SetConnectOptionsLink()
	   {
		   // Shows "Connect: " followed by the display text of the current connection default,
		   // coloured through Util_Span. It is rerun whenever the defaults dialog finishes.
		   oTextViewConnectOptions.setText(Util_Span.SetSpanEach(""             , "Connect: ", Config.COLOR_LIGHT_BLUE,
				                                                 ""   , Config.ConnectionDefault_Get().Display(), Config.COLOR_GREEN,
				                                                 ""                                           , true));
	   }
	   
	   @Override
	   public void Dialog_ConnectionDefaults_OnDone()
	   {
		   SetConnectOptionsLink();
	   }
	   
	   private void SetSlideShowDistributionLink()
	   {
		   String sValue;
		   int iValueColor;

		   // When internet slide show is on, the link shows the host connect code in green;
		   // otherwise it shows "Off" in light red.
		   if(Config.InternetSlideShowOn_Get())
		   {
			   sValue = Config.SlideShowHostConnectCode_Get();
			   iValueColor = Config.COLOR_GREEN;
		   }
		   else
		   {
			   sValue = "Off";
			   iValueColor = Config.COLOR_LIGHT_RED;
		   }
		   
		   oTextViewSlideShowDistribution.setText(Util_Span.SetSpanEach(""                   , "Internet: ", Config.COLOR_LIGHT_BLUE,
				                                                        "", sValue, iValueColor,
                                                                        ""                              , true));
	   }
	   
	   @Override
	   public void Dialog_InternetOptions_ResetAccessKey()
	   {
		   // The server does the work first, so the refreshed link reads the new connect code or
		   // on/off state from Config.
		   oSlideShowServer.Dialog_InternetOptions_ResetAccessKey();
		   SetSlideShowDistributionLink();
	   }
	   
	   @Override
	   public void Dialog_InternetOptions_TurnOnInternet()
	   {
		   oSlideShowServer.Dialog_InternetOptions_TurnOnInternet();
		   SetSlideShowDistributionLink();
	   }
	   
	   @Override
	   public void Dialog_InternetOptions_TurnOffInternet()
	   {
		   oSlideShowServer.Dialog_InternetOptions_TurnOffInternet();
		   SetSlideShowDistributionLink();
	   }
}
