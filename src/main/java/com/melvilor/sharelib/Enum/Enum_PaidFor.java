package com.melvilor.sharelib.Enum;

/**
 * Config stores Value as an int, so renumbering changes what saved settings mean. An unset setting
 * reads as 0, FREE.
 */
public enum Enum_PaidFor {

	// Instance Data

	FREE(0),
	HOME(1),
	PRO(2);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_PaidFor(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_PaidFor FromInt( int iValue )
		{
		for ( Enum_PaidFor eEnum : Enum_PaidFor.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_PaidFor
