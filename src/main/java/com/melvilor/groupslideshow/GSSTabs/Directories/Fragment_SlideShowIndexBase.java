package com.melvilor.groupslideshow.GSSTabs.Directories;

import com.bellara.Util.FragmentUtil;

/**
 * Base class for displaying slide show pictures.
 *
 */
public abstract class Fragment_SlideShowIndexBase extends FragmentUtil
{
	/**
	 * No-op by default; subclasses may override.
	 */
	public void UpdateUI()
	{
	}


	/**
	 * No-op by default; subclasses may override.
	 */
	public void Resize(int iChangeDelta)
	{
	}
}
