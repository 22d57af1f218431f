package com.melvilor.sharelib.Enum;

/**
 * INVALID is the real entry for 0. An unlisted value makes FromInt return null, not INVALID.
 */
public enum Enum_PacketType {

	// Instance Data
	INVALID(0),
	USER_DENIED(1),
	IMAGE_GSS_V1(2),
	KEEPALIVE(3),
	DONE(4),
	IMAGE(5),
	REQUEST_DEVICE_INFO(6);

	private final int iValue;

	// Access

	public int Value() { return(this.iValue); }

	// Instance Construction
	private Enum_PacketType(int value) { this.iValue = value; }

	// Static Construction
	public static Enum_PacketType FromInt( int iValue )
		{
		for ( Enum_PacketType eEnum : Enum_PacketType.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_PacketType
