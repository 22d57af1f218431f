/*
 * Shows a dialog for one picture of a slide show, with its thumbnail, buttons that rotate it a
 * quarter turn either way, and an OK button with a delete checkbox. Run only constructs the
 * instance, and the constructor builds the dialog, shows it and wires the listeners. The listeners
 * share one flag in their closure that records whether any rotation happened. Each rotation is
 * saved to the picture table at once and the thumbnail is reloaded. Back, or OK with the checkbox
 * clear, reports OnDone with that flag, while OK with the checkbox ticked reports only OnDelete.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvilor.groupslideshow.Application_GroupSlideShow;
import com.melvilor.groupslideshow.DB.Row_Picture;
import com.melvilor.groupslideshow.DB.SlideShow;
import com.melvilor.groupslideshow.Enum.Enum_BuildBitmapType;
import com.melvilor.groupslideshow.R;
import com.bellara.Util.Util_Resource;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pop up dialog for a long-clicked picture: rotate it or delete it.
 */
public class Dialog_LongClickPicture
{
	/**
	 * Dialog events.
	 */
	public interface Dialog_LongClickPicture_Actions
	{
		/**
		 * User wants to delete the picture.
		 *
		 */
		public void Dialog_LongClickPicture_OnDelete(final SlideShow oSlideShow, final Row_Picture oRowPicture);

		/**
		 * User done.
		 *
		 */
		public void Dialog_LongClickPicture_OnDone(final boolean bChanged, final int iPictureIndex);

	}

	/**
	 * Launch pop up dialog.
	 *
	 * @param oActivity
	 * @param inflater
	 * @param oSlideShow
	 * @param oRow_Picture
	 * @param iPictureIndex
	 * @param oListener
	 * @param bRotateOnly If true, can only rotate, not delete.
	 */
	public static void Run(final Activity oActivity, final LayoutInflater inflater,
		final SlideShow oSlideShow, final Row_Picture oRow_Picture, final int iPictureIndex, final Dialog_LongClickPicture_Actions oListener,
		final boolean bRotateOnly)
	{
		new Dialog_LongClickPicture(oActivity,inflater,oSlideShow,oRow_Picture, iPictureIndex, oListener, bRotateOnly);
	}

	private Dialog_LongClickPicture(final Activity oActivity, final LayoutInflater inflater,
		final SlideShow oSlideShow, final Row_Picture oRow_Picture, final int iPictureIndex, final Dialog_LongClickPicture_Actions oListener, final boolean bRotateOnly)
	{
		// Holder object so the anonymous listeners can set and read a shared flag, since captured
		// locals must be final; either rotate button sets it, and Back and OK read it.
		final AtomicBoolean bChanged = new AtomicBoolean(false);

		final AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
		final View oView = inflater.inflate(R.layout.dialog_long_click_picture,null);
		oAlertBox.setView(oView);

		// The shown dialog is kept so the OK listener can cancel it.
		final AlertDialog oDialog = oAlertBox.show();
		oDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event)
			{
				boolean bKeyCodeCaught = false;

				// Acts only on the release of an uncancelled Back key, so OnDone is reported once
				// per press; this event is consumed, and every other key returns false for default
				// handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled())
				{
					oListener.Dialog_LongClickPicture_OnDone(bChanged.get(),iPictureIndex);
					dialog.cancel();
					bKeyCodeCaught = true;
				}

				return(bKeyCodeCaught);
			}
		});

		final CheckBox oCkDeleteOnOK = (CheckBox)oView.findViewById(R.id.DialogLongClickPicture_CheckBox_DeleteOnOK);

		final Button oButtonOK = (Button)oView.findViewById(R.id.DialogLongClickPicture_Button_OK);
		oButtonOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean bDelete = oCkDeleteOnOK.isChecked();

				// The delete path calls only OnDelete, so the listener is not told about rotations
				// made before deleting.
				if (bDelete)
				{
					oListener.Dialog_LongClickPicture_OnDelete(oSlideShow,oRow_Picture);
				}
				else  // not delete
				{
					oListener.Dialog_LongClickPicture_OnDone(bChanged.get(),iPictureIndex);
				}

				oDialog.cancel();
			}
		});

		final ImageView oImage = (ImageView)oView.findViewById(R.id.DialogLongClickPicture_ImageView_Slide);
		oImage.setImageBitmap(oSlideShow.GetBitmap(iPictureIndex,Enum_BuildBitmapType.THUMB_NORMAL,true,false).GetBitmap());  // load bitmap

		final ImageButton oRotateLeft = (ImageButton)oView.findViewById(R.id.DialogLongClickPicture_ImageButton_RotateLeft);
		oRotateLeft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bChanged.set(true);
				// Java's % keeps the sign of the left operand, so turning left from 0 gives -90,
				// -180, -270, then -360 % 360 = 0; stored angles stay between -270 and 270.
				oRow_Picture.iRotateDegrees = (oRow_Picture.iRotateDegrees - 90) % 360;
				oRow_Picture.ClearPictureImageFields();  // force rebuild later
				// Each step is saved at once, so leaving with Back still keeps the rotation.
				Application_GroupSlideShow.oTablePicture.Update(oRow_Picture);
				oImage.setImageBitmap(oSlideShow.GetBitmap(iPictureIndex,Enum_BuildBitmapType.THUMB_NORMAL,true,false).GetBitmap());  // load bitmap
			}
		});

		final ImageButton oRotateRight = (ImageButton)oView.findViewById(R.id.DialogLongClickPicture_ImageButton_RotateRight);
		oRotateRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				bChanged.set(true);
				oRow_Picture.iRotateDegrees = (oRow_Picture.iRotateDegrees + 90) % 360;
				oRow_Picture.ClearPictureImageFields();  // force rebuild later
				Application_GroupSlideShow.oTablePicture.Update(oRow_Picture);
				oImage.setImageBitmap(oSlideShow.GetBitmap(iPictureIndex,Enum_BuildBitmapType.THUMB_NORMAL,true,false).GetBitmap());  // load bitmap
			}
		});

		final TextView oPicRemovedMsg = (TextView)oView.findViewById(R.id.DialogLongClickPicture_TextView_PictureRemovedMsg);

		if (oSlideShow.Dir())
		{
			oPicRemovedMsg.setText(Util_Resource.GetStringFromResource(oActivity,R.string.DIALOG_LONGCLICKPICTURE_WARNINGPICSREMOVED));
		}
		else
		{
			oPicRemovedMsg.setText(Util_Resource.GetStringFromResource(oActivity,R.string.DIALOG_LONGCLICKPICTURE_ONLYSLIDESREMOVED));
		}

		// With both views gone, the dialog offers only rotation and OK.
		if (bRotateOnly)
		{
			oCkDeleteOnOK.setVisibility(View.GONE);
			oPicRemovedMsg.setVisibility(View.GONE);
		}
	}


}
