package com.melvilor.sharelib.Enum;

/**
 * Values start at 1, so 0 and any unlisted int make FromInt return null.
 */
public enum Enum_ServerPacketType {

	// Instance Data
	ALL_ACTIVE(1),
	BLUETOOTH_ONLY(2),
	IP_ONLY(3),
	INTERNET_ONLY(4),
	ALL(5);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_ServerPacketType(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_ServerPacketType FromInt( int iValue )
		{
		for ( Enum_ServerPacketType eEnum : Enum_ServerPacketType.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_ServerPacketType
