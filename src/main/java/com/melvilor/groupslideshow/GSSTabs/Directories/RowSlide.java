/*
 * One strip cell: a picture index or NO_PICTURE, the display pass that last drew it, and a flag
 * choosing its filler drawable.
 */
package com.melvilor.groupslideshow.GSSTabs.Directories;

import android.graphics.Bitmap;

class RowSlide
	{
	public static final int	NO_PICTURE	= -1;

	public int				iPictureIndex				= RowSlide.NO_PICTURE;
	public	Bitmap			oBitmap				= null;
	public int				iLastBuilt	= 0;
	public	boolean			bUseBlack;

	public RowSlide(int _iPictureIndex, Bitmap _oBitmap)
		{
		this(_iPictureIndex, _oBitmap, false);
		}

	public RowSlide(int _iPictureIndex, Bitmap _oBitmap, boolean _bUseBlack)
		{
		iPictureIndex = _iPictureIndex;
		oBitmap = _oBitmap;
		bUseBlack = _bUseBlack;
		}
 	}
