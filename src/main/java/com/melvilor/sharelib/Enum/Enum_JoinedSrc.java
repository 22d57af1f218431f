package com.melvilor.sharelib.Enum;

/**
 * The values 0 to 2 match the declaration order. FromInt returns null for any other int.
 */
public enum Enum_JoinedSrc {

	// These are the different things that a user can "JOIN" to through the EZ Join screen
	//  Both BlueTooth & Sockets connect to a slide show "host" running on another device
	//  INTERNET is a "Host" that's running an Internet Server
	SOCKET(0),
	BLUETOOTH(1),
	INTERNET(2);

	// Instance Data

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_JoinedSrc(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_JoinedSrc FromInt( int iValue )
		{
		for ( Enum_JoinedSrc eEnum : Enum_JoinedSrc.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_JoinedSrc
