/*
 * Two flags that choose an image variant; the constructor forces the file-system flag false unless
 * the image is full size.
 */
package com.melvilor.picturelib.Util;

public class PictureImageAttr
{
	public boolean bFullSize;
	public boolean bFileSystem;

	public PictureImageAttr(boolean bFullSize, boolean bFileSystem)
	{
		this.bFullSize = bFullSize;
		this.bFileSystem = bFileSystem;
		if ( !this.bFullSize )
			this.bFileSystem = false;
	}
}
