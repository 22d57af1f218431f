package com.melvilor.groupslideshow.Enum;

/**
 * What the slide show screen shows around the picture. A tap on the picture (a guest's
 * "Full Screen" too) steps to the next mode, in declaration order, and wraps around:
 * ALL, then NO_TABS, then PICTURE_ONLY, then ALL again.
 */
public enum Enum_SlideShowDisplayItems
{
	ALL(true, true, true),
	NO_TABS(false, true, true),
	PICTURE_ONLY(false, false, false);
	
	private final boolean bShowTabs;
	private final boolean bShowHHS;
	private final boolean bShowCurrentSlide;
	
	public boolean ShowTabs()
	{
		return bShowTabs;
	}	 
	/**
	 * The horizontal strip of slide thumbnails.
	 */
	public boolean ShowHHS()
	{
		return bShowHHS;
	}	 
	/**
	 * The guest's jump-to-newest-slide button.
	 */
	public boolean ShowCurrentSlide()
	{
		return bShowCurrentSlide;
	}	 
	
	Enum_SlideShowDisplayItems(boolean bShowTabs, boolean bShowHHS, boolean bShowCurrentSlide)
	{
		this.bShowTabs = bShowTabs; 
		this.bShowHHS = bShowHHS; 
		this.bShowCurrentSlide = bShowCurrentSlide; 
	}
	
	/**
	 * Everything is shown at first: a host picks pictures on the other tabs, and a guest that
	 * joined by itself is told to press the tab labelled "Slide Show Active".
	 */
	public static Enum_SlideShowDisplayItems Create(boolean bSlideShowClient)
	{
		return ALL;
	}
	
	public Enum_SlideShowDisplayItems Next()
	{
		return values()[(ordinal() + 1) % values().length];
	}
}
