/*
 * Builds and shows a status dialog and returns it. The caller can write into the public oTVDirName
 * text view and close the dialog later with Done(). A first-run message appears only while the
 * Config flag is unset; after that, the message layout is hidden.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvilor.groupslideshow.DB.Config;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Span;

public class Dialog_LoadDirStatus {
	public TextView    oTVDirName;
	
	public static Dialog_LoadDirStatus Run( Activity oActivity, LayoutInflater inflater )
	{
		return new Dialog_LoadDirStatus( oActivity, inflater );
	}
	
	private Activity oActivity;
	/**
	 * Public, so callers can reach the shown dialog directly; Done() cancels this same instance.
	 */
	public AlertDialog oDialog;
	
	private Dialog_LoadDirStatus(	final Activity oActivity, LayoutInflater inflater ) 
	{
		this.oActivity = oActivity;
		
		AlertDialog.Builder oAlertBox = new AlertDialog.Builder( oActivity );
		
		View oView = inflater.inflate( R.layout.dialog_load_dir_status, null );
		
		oAlertBox.setView( oView );
		oDialog = oAlertBox.show();
		oDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
				boolean bRet = false;
				
				if ( keyCode == KeyEvent.KEYCODE_BACK && 
						event.getAction() == KeyEvent.ACTION_UP && 
						!event.isCanceled() ) {
					dialog.cancel();
					bRet = true;
				}	
				
				return bRet;
			}});
		
		
		oTVDirName = (TextView)oView.findViewById( R.id.DialogLoadDir_TextView_DirName );

		// Show this text message only the first time; otherwise hide it
		if ( !Config.FirstTimeShown_Get() ) {
			Util_Span.FormatSpecialString( oActivity, (TextView)oView.findViewById( R.id.DialogLoadDir_TextView_Message ), R.string.FIRST_TIME );
			// The flag is set right after the message is formatted, so the next dialog finds it
			// true and takes the else branch, which hides the whole message layout.
			Config.FirstTimeShown_Set( true );
		}
		else
			oView.findViewById( R.id.DialogLoadDir_LinearLayout_Message ).setVisibility( View.GONE );
			
	}
	
	/**
	 * Cancels the dialog that the constructor showed; call it on the object that Run returned.
	 */
	public void Done() {
		oDialog.cancel();
	}
}
