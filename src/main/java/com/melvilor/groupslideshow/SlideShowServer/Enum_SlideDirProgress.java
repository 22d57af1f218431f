/*
 * Lists the stages of slide directory loading, each tied to a fixed integer so a stage can be
 * turned into a number and back.
 */
package com.melvilor.groupslideshow.SlideShowServer;

public enum Enum_SlideDirProgress
{
	READY(1),
	LOADED_PICTURE_DB(2),				
	LOADED_PICTURE_DIR(3),
	LOADED_SLIDEDIR_DB(4),
	LOADED_THUMB_IMAGES(5),
	DONE(10);
	
	public int Value()
	{
		return(iValue);
	}
	
	private Enum_SlideDirProgress(int iInitialValue)
	{
		iValue=iInitialValue;
	}
	
    /**
     * Linear search over values(). A number with no matching stage, such as 0 or 6, returns null,
     * so callers must check the result.
     */
    public static Enum_SlideDirProgress FromInt(int iValue)
    {
    	Enum_SlideDirProgress eRetVal=null;
    	
    	Enum_SlideDirProgress oValues[]=values();
    	for (Enum_SlideDirProgress oSlideDirProgress : oValues)
    	{
    		if (oSlideDirProgress.Value()==iValue)
    		{
    			eRetVal=oSlideDirProgress;
    			break;
    		}
    	}
        
        return(eRetVal);
    }
	
	private final int iValue;
}
