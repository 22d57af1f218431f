/*
 * Shows a dialog for one picture with rotate-left, rotate-right and OK buttons. Each rotation
 * updates the picture row's angle and size and redraws the preview from the shared bitmap cache.
 * The class passes itself to the cache as the callback, so a finished build redraws the preview.
 * OK reports through the listener whether any rotation happened. Back closes the dialog without
 * calling the listener.
 */
package com.melvilor.picturelib.PictureSelect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melvilor.picturelib.DB.Row_Picture;
import com.melvilor.picturelib.R;
import com.melvilor.picturelib.Util.BitmapCacheBuildItem;
import com.melvilor.picturelib.Util.BitmapCache_Actions;
import com.melvilor.picturelib.Util.PictureImageAttr;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class Dialog_LongClickPicture implements BitmapCache_Actions
		{
		private ImageView				oImageView;
		private Bitmap					oBitmap;
		/**
		 * Set by any rotation and never cleared, so OK reports true after a left turn then a right
		 * turn, even though the angle is back where it started.
		 */
		final AtomicBoolean				bChanged	= new AtomicBoolean(false);
		private Row_Picture				oRow_Picture;
		
		public static interface Dialog_LongClickPicture_Actions
			{
			public void Dialog_LongClickPicture_OnDone(boolean bChanged);
			}
		
		/**
		 * The constructor shows the dialog and wires its handlers, so callers need no reference to
		 * the instance.
		 */
		public static void Run(Activity oActivity, LayoutInflater inflater, Row_Picture oRow_Picture, Dialog_LongClickPicture_Actions oListener)
			{
			new Dialog_LongClickPicture(oActivity, inflater, oRow_Picture, oListener);
			}
		
		private Dialog_LongClickPicture(Activity oActivity, LayoutInflater inflater, final Row_Picture oRow_Picture, final Dialog_LongClickPicture_Actions oListener)
			{
			this.oRow_Picture = oRow_Picture;
			
			AlertDialog.Builder oAlertBox = new AlertDialog.Builder(oActivity);
			final View oView = inflater.inflate(R.layout.dialog_long_click_picture, null);
			oAlertBox.setView(oView);
			final AlertDialog oDialog = oAlertBox.show();
			
			oDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
					// Acts only on the release of an uncancelled back key, so the press and the
					// release do not both act.
					if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (!event.isCanceled()))
						{
						// Restores the selection display hidden at open; this path closes without
						// notifying the listener.
						oRow_Picture.bShowSelection = true;
						dialog.cancel();
						return true;
						}
					return false;
					}
				});
			
			Button oButtonOK = (Button) oView.findViewById(R.id.DialogLongClickPicture_Button_OK);
			oButtonOK.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
					{
					// Selection display is restored before the listener runs, so the listener sees
					// the row in its normal state.
					oRow_Picture.bShowSelection = true;
					oListener.Dialog_LongClickPicture_OnDone(bChanged.get());
					oDialog.cancel();
					}
				});
			
			// Hidden for as long as the dialog is open; both the OK and back paths set it to true
			// again.
			oRow_Picture.bShowSelection = false;
			oImageView = (ImageView) oView.findViewById(R.id.DialogLongClickPicture_ImageView_Slide);
			SetImage();
			
			ImageButton oRotateLeft = (ImageButton) oView.findViewById(R.id.DialogLongClickPicture_ImageButton_RotateLeft);
			oRotateLeft.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
					{
					RotatePicture(oRow_Picture, -90);
					}
				});
			
			ImageButton oRotateRight = (ImageButton) oView.findViewById(R.id.DialogLongClickPicture_ImageButton_RotateRight);
			oRotateRight.setOnClickListener(new View.OnClickListener()
				{
				@Override
				public void onClick(View v)
					{
					RotatePicture(oRow_Picture, 90);
					}
				});
			}
		
		private void RotatePicture(Row_Picture oRow_Picture, int iDegrees)
			{
			bChanged.set(true);
			// Java's % keeps the sign of the left operand, so a first left turn from 0 stores -90
			// rather than 270, and a right turn from 270 wraps 360 to 0.
			oRow_Picture.iRotateDegrees = (oRow_Picture.iRotateDegrees + iDegrees) % 360;
			// A quarter turn swaps the visible dimensions, so width and height trade values; a
			// 100x50 picture becomes 50x100.
			int iHold = oRow_Picture.iWidth;
			oRow_Picture.iWidth = oRow_Picture.iHeight;
			oRow_Picture.iHeight = iHold;
			
			oBitmap = null;
			SetImage();
			}
			
		private void SetImage()
			{
			// The first lookup uses one attribute set, and the second lookup with the other set is
			// tried only when the first returns nothing.
			oBitmap = PostData.oBitmapCache.GetImage(oRow_Picture, this, PostData.oPictureCache, new PictureImageAttr(false, true));
			if (oBitmap == null)
				{
				oBitmap = PostData.oBitmapCache.GetImage(oRow_Picture, this, PostData.oPictureCache, new PictureImageAttr(false, false));
				}
			// When neither lookup has a bitmap, the view keeps its current image; the cache's
			// BitmapCache_AllBuilt callback later calls SetImage again to fill it.
			if (oBitmap != null)
				{
				oImageView.setImageBitmap(oBitmap);
				}
			}

		@Override
		public void BitmapCache_AllBuilt(ArrayList<BitmapCacheBuildItem> oaItem)
			{
			SetImage();
			}
		
		@Override
		public void BitmapCache_ThreadUtilImageBuilt(Bitmap oBitmap)
			{
			
			}
		}
