package com.melvilor.sharelib.Enum;

/**
 * FromInt returns null for any int not listed here, so callers must check the result.
 */
public enum Enum_BTRequest {

	// Instance Data
	REQUEST_ALREADY_ENABLED(1),			// Callback when we asked that is already enabled
	REQUEST_ENABLE(2),					// asks user to enable
	REQUEST_DISCOVERABLE(3);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_BTRequest(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_BTRequest FromInt( int iValue )
		{
		for ( Enum_BTRequest eEnum : Enum_BTRequest.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_BTRequest
