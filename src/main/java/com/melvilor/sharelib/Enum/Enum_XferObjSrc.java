package com.melvilor.sharelib.Enum;

/**
 * FromInt returns null for any int other than 1 or 2, so callers must check.
 */
public enum Enum_XferObjSrc {

	// Instance Data
	RAM(1),
	DISK(2);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_XferObjSrc(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_XferObjSrc FromInt( int iValue )
		{
		for ( Enum_XferObjSrc eEnum : Enum_XferObjSrc.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_XferObjSrc
