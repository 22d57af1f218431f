package com.melvilor.sharelib.Enum;

/**
 * SendLen tells whether a length goes with the type. Len returns the third constructor argument,
 * which is 0 for DONE.
 */
public enum Enum_XferDataType {

	// Instance Data

	STRING(1, true, 4),		// For strings Len \ Value follow
	DATA(2, true, 7),		// For Data Length & Data
	BOOL(3, false, 1),
	INT(4, true, 1),
	LONG(5, true, 2),
	DOUBLE(6, true, 2),
	DONE(9, false, 0);

	private final int iValue;
	private boolean bSendLen;
	private int iLenLen;

	// Access

	public int Value() { return(this.iValue); }
	public boolean SendLen() { return(this.bSendLen); }
	public int Len() { return(this.iLenLen); }

	public byte[] ToByte() 
		{ 
		byte baData[] = new byte[1];
		
		// The cast keeps only the low 8 bits. Every value here is 1 to 9, so it fits in one byte.
		baData[0] = (byte)this.iValue;
		
		return(baData);
		
		}	// ToByte

	// Instance Construction
	private Enum_XferDataType(int value, boolean bSendLen, int iLenLen) 
		{ 
		this.iValue = value;
		this.bSendLen = bSendLen; 
		this.iLenLen = iLenLen;
		
		}	// Enum_XferDataType

	// Static Construction
	public static Enum_XferDataType FromInt( int iValue )
		{
		for ( Enum_XferDataType eEnum : Enum_XferDataType.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_XferDataType
