/*
 * Asks the user to confirm deleting iNumImages pictures, and calls the listener's
 * Dialog_Delete_Confirm_OnConfirm only when the checkbox is ticked and OK is pressed. Run just
 * constructs the object. The constructor builds and shows the AlertDialog, then connects the back
 * key and the OK button to that dialog and fills in the messages. Nothing is deleted in this
 * class; the listener does that work.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Span;

public class Dialog_Delete_Confirm {
	public interface Dialog_Delete_Confirm_Actions {
		void Dialog_Delete_Confirm_OnConfirm();
	}
	
	public static void Run( Activity oActivity, LayoutInflater inflater, int iNumImages,
																		 Dialog_Delete_Confirm_Actions oListener )
	{
		new Dialog_Delete_Confirm( oActivity, inflater, iNumImages, oListener );
	}
	
	private Dialog_Delete_Confirm( Activity oActivity, 
										  LayoutInflater inflater,
										  int iNumImages,
										  final Dialog_Delete_Confirm_Actions oListener )
	{
		AlertDialog.Builder oAlertBox = new AlertDialog.Builder( oActivity );
		
		View oView = inflater.inflate( R.layout.dialog_delete_confirm, null );
		
		oAlertBox.setView( oView );
		
		// show() returns the live dialog. It is final so that the key listener and the OK handler
		// can both cancel it.
		final AlertDialog oDialog = oAlertBox.show();
		
		oDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
				boolean bRet = false;
				
				// Back is acted on only when the key is released and the event was not cancelled,
				// so one press closes the dialog once; any other key returns false and keeps its
				// default handling.
				if ( keyCode == KeyEvent.KEYCODE_BACK && 
						event.getAction() == KeyEvent.ACTION_UP && 
						!event.isCanceled() ) {
					dialog.cancel();
					bRet = true;
				}	
				
				return bRet;
			}});
		
		final CheckBox oCkDeleteOnOK      = (CheckBox)oView.findViewById( R.id.DialogLongClickPicture_CheckBox_DeleteOnOK );
		Button         oButtonOK          = (Button)oView.findViewById( R.id.DialogLongClickPicture_Button_OK );
		
		oButtonOK.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick( View v ) {			
						boolean bDelete = oCkDeleteOnOK.isChecked();
						// With the box unticked, OK just closes the dialog: it is cancelled
						// without calling the listener.
						if ( bDelete ) {
							oListener.Dialog_Delete_Confirm_OnConfirm();
						}
						
						oDialog.cancel();
					}
				}
			);
		
		TextView oPicRemovedMsg = (TextView)oView.findViewById( R.id.DialogDeleteConfirm_TextView_NumDeleted );
		// SetSpanBetweenTokens applies the red span to the text between the two '|' tokens, here
		// the picture count; for example, 12 is shown in red inside the sentence.
		oPicRemovedMsg.setText( Util_Span.SetSpanBetweenTokens(
				"You are about to delete |" + iNumImages + "| pictures from your device!", "|", Util_Span.SpanFGRed() ) );
		
		TextView oAreYouSure = (TextView)oView.findViewById( R.id.DialogLongClickPicture_TextView_AreYouSure );
		oAreYouSure.setText( Util_Span.SetSpanBetweenTokens(
				"|Are you sure?|  They will be removed from ALL Slide Shows AND from your PHONE or TABLET!", "|", Util_Span.SpanFGRed() ) );
		
		oButtonOK.setText( "Yes, delete " + iNumImages + " pictures" );
	}
}
