package com.bellara.Util;

import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellara.Enum.Enum_ActionBarItemType;

/**
 * One slot on the bar: a text view or an image view, plus the width used to compute offsets.
 */
public class View_ActionBarItem {
	public Enum_ActionBarItemType eActionBarItemType;
	public TextView       oTextView  = null; 	// If this is not null, then the item on the action bar should be a textbox with this content
	public ImageView      oImageView = null;
	public int            iResID;
	public int            iWidth;
	public String         sItem;
	/**
	 * Measure counts a pad after every status item regardless of this flag.
	 */
	public boolean        bNoPad     = false;       // If set to true, then do not place the standard pad portion after the item (only used for the status items, not for the right justified options)
	
	/**
	 * Only text items are re-measured. The width is the tight glyph bounds of the text, so it
	 * excludes the view's own padding.
	 */
	public void ResetWidth(int iNewSize) {
		if(oTextView != null) {
			oTextView.setTextSize(iNewSize);

			Rect	oBounds = new Rect();	
			oTextView.getPaint().getTextBounds(oTextView.getText().toString(), 0, oTextView.getText().toString().length(), oBounds);
			iWidth = oBounds.width();
		}
	}
	
	public static View_ActionBarItem AddTextView(TextView oTextView) {
		View_ActionBarItem oView_ActionBarItem = new View_ActionBarItem();
		oView_ActionBarItem.eActionBarItemType = Enum_ActionBarItemType.TEXTVIEW;
		oView_ActionBarItem.oTextView          = oTextView;
		
		// Width is taken from the text bounds, since the view has not been laid out yet
		Rect	oBounds = new Rect();	
		oTextView.getPaint().getTextBounds(oTextView.getText().toString(), 0, oTextView.getText().toString().length(), oBounds);
		oView_ActionBarItem.iWidth  = oBounds.width();
		
		return oView_ActionBarItem;
	}

	/**
	 * Leaves oImageView null, so AddItemToBar adds no view and click listeners are never attached.
	 */
	public static View_ActionBarItem AddImage(int iResID, int iWidth) {
		View_ActionBarItem oView_ActionBarItem = new View_ActionBarItem();
		oView_ActionBarItem.eActionBarItemType = Enum_ActionBarItemType.IMAGE;
		oView_ActionBarItem.iResID             = iResID;
		oView_ActionBarItem.iWidth             = iWidth;

		return oView_ActionBarItem;
	}

	public static View_ActionBarItem AddImageView(ImageView oImageView, int iWidth) {
		View_ActionBarItem oView_ActionBarItem = new View_ActionBarItem();
		oView_ActionBarItem.eActionBarItemType = Enum_ActionBarItemType.IMAGE;
		oView_ActionBarItem.oImageView         = oImageView;
		oView_ActionBarItem.iWidth             = iWidth;

		return oView_ActionBarItem;
	}
}
