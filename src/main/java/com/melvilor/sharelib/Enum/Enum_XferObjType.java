package com.melvilor.sharelib.Enum;

/**
 * FromInt returns null for any int other than 1 or 2, so callers must check.
 */
public enum Enum_XferObjType {

	// Instance Data
	PNG(1),
	MP4(2);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_XferObjType(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_XferObjType FromInt( int iValue )
		{
		for ( Enum_XferObjType eEnum : Enum_XferObjType.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_XferObjType
