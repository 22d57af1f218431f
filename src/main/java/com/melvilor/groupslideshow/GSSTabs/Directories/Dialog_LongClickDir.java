/*
 * Lets the user rename a slide show and, using the checkbox, either hide it (when it is backed by
 * a directory) or delete it, then reports the result to the listener. The constructor fills the
 * dialog from the Row_SlideShow and, for directories, from the Row_PictureDir. The OK button and
 * the back key both run Done() before closing, so either way out saves the changes. Done() writes
 * the rows through the application's tables and then calls Dialog_LongClickDir_OnDone with the row
 * and the checkbox state.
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
import android.widget.EditText;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_PictureDir;
import com.melvilor.groupslideshow.DB.Row_SlideShow;
import com.melvilor.groupslideshow.DB.SlideShows;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Formatting;
import com.bellara.Util.Util_Resource;

public class Dialog_LongClickDir {
	public interface Dialog_LongClickDir_Actions {
		void Dialog_LongClickDir_OnDone( Row_SlideShow oRow_SlideShow, boolean bDelete );
	}
	
	private Dialog_LongClickDir_Actions oListener;
	
	/**
	 * These views are kept as fields because Done() reads them after the constructor has returned,
	 * from the click and key handlers.
	 */
	private EditText       oEditTextUserName;
	private TextView       oTVPath;
	private Button         oButtonOK;
	private CheckBox       oCkDeleteOnOK;
	private Row_SlideShow oRow_SlideShow;
	private Row_PictureDir oRow_PictureDir;
	
	public static void Run( Activity oActivity, LayoutInflater inflater, Row_SlideShow oRow_SlideShow,
																			 Row_PictureDir oRow_PictureDir,
																			 Dialog_LongClickDir_Actions oListener )
	{
		new Dialog_LongClickDir( oActivity, inflater, oRow_SlideShow, oRow_PictureDir, oListener );
	}
	
	private void Done()
	{
		String sDisplayName = oEditTextUserName.getText().toString();
		// An empty name leaves the stored name unchanged; for example, clearing the field and
		// pressing OK keeps the old name. Any other text is saved to the slide show row and, for a
		// directory, also to the directory row's sUserName.
		if ( !sDisplayName.equals( "" ) ) {
			oRow_SlideShow.sName = sDisplayName;
			Application_GroupSlideShow.oTableSlideShow.Update( oRow_SlideShow );
			if ( oRow_SlideShow.Dir() ) {
				oRow_PictureDir.sUserName = sDisplayName;
				Application_GroupSlideShow.oTablePictureDir.Update( oRow_PictureDir );
			}
		}
		
		boolean bDelete = oCkDeleteOnOK.isChecked();
		// For a directory, the checkbox only sets bHideDir on the directory row, and the slide
		// show row stays in its table. For any other slide show, the row is deleted by _id and
		// also removed from the master list through SlideShows.RemoveSlideShowFromMaster.
		if ( bDelete ) {
			if ( oRow_SlideShow.Dir() ) {
				oRow_PictureDir.bHideDir = true;
				Application_GroupSlideShow.oTablePictureDir.Update( oRow_PictureDir );
			}
			else {
				Application_GroupSlideShow.oTableSlideShow.Delete( oRow_SlideShow._id );
				
				SlideShows.RemoveSlideShowFromMaster( oRow_SlideShow );
			}
		}
		
		// Called whether or not anything changed; bDelete tells the listener whether the row was
		// hidden or deleted.
		oListener.Dialog_LongClickDir_OnDone( oRow_SlideShow, bDelete );
	}
	
	private Dialog_LongClickDir( Activity oActivity, 
							final LayoutInflater inflater, 
							final Row_SlideShow oRow_SlideShow,
							final Row_PictureDir oRow_PictureDir,
							final Dialog_LongClickDir_Actions oListener )
	{
		this.oListener      = oListener;
		this.oRow_SlideShow = oRow_SlideShow;
		// oRow_PictureDir is read only in branches where oRow_SlideShow.Dir() is true, both here
		// and in Done().
		this.oRow_PictureDir = oRow_PictureDir;
		
		AlertDialog.Builder oAlertBox = new AlertDialog.Builder( oActivity );
		
		View oView = inflater.inflate( R.layout.dialog_longclick_dir, null );
		
		oAlertBox.setView( oView );
		
		final AlertDialog oDialog = oAlertBox.show();
		
		oDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
				boolean bRet = false;
				
				if ( keyCode == KeyEvent.KEYCODE_BACK && 
						event.getAction() == KeyEvent.ACTION_UP && 
						!event.isCanceled() ) {
					// Done() runs before cancel, so back saves just as OK does. A dismissal that
					// goes through neither this listener nor the OK button does not call Done().
					Done();
					dialog.cancel();
					bRet = true;
				}	
				
				return bRet;
			}});
		
		oEditTextUserName = (EditText)oView.findViewById( R.id.DialogLongClickDir_TextView_UserName );
		oTVPath           = (TextView)oView.findViewById( R.id.DialogLongClickDir_TextView_Path );
		TextView oTVDirLabel     = (TextView)oView.findViewById( R.id.DialogLongClickDir_TextView_PathLbl );
		oButtonOK         = (Button)oView.findViewById( R.id.DialogLongClickDir_Button_OK );
		oCkDeleteOnOK     = (CheckBox)oView.findViewById( R.id.DialogLongClickDir_CheckBox_DeleteOnOK );
		
		oEditTextUserName.setText( oRow_SlideShow.sName );
		// Directory rows show the folder path and a hide label on the checkbox. Other slide shows
		// reuse the path label for the last-modified date, formatted from lDtModified, and label
		// the checkbox as delete.
		if ( oRow_SlideShow.Dir() ) {
			oCkDeleteOnOK.setText( Util_Resource.GetStringFromResource( oActivity, R.string.DIALOG_LONGCLICK_DIR_HIDEFOLDER ) );
			oTVPath.setText( oRow_PictureDir.sPath );
		}
		else {
			oTVDirLabel.setText( Util_Resource.GetStringFromResource( oActivity, R.string.DIALOG_LONGCLICK_DIR_DATELASTMODIFIED ) );
			oCkDeleteOnOK.setText( Util_Resource.GetStringFromResource( oActivity, R.string.DIALOG_LONGCLICK_DIR_DELETESLIDESHOWONOK ) );
			oTVPath.setText( Util_Formatting.FormatDateMMDDYY_HHMMAA( oRow_SlideShow.lDtModified ) );
		}
		
		oButtonOK.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick( View v ) {			
						Done();
						oDialog.cancel();
					}
				}
			);
	}	
}
