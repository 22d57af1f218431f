/*
 * Defines the error codes the library reports, each with a numeric code, a display message and a
 * resource ID, and FromInt maps a stored or passed code back to its constant. Codes are grouped in
 * hundreds by area: 100s waiting for connections, 200s multicast server, 400s multicast receive,
 * 500s connecting to a device, 600s Bluetooth.
 */
package com.melvilor.sharelib.Enum;

public enum Enum_Errors {

	// Instance Data
	NO_ERROR(0, "", 0),
	UNITIALIZED( 1, "Unitialized", 0 ),
	/**
	 * Messages are not unique: 100 and 101 share one text, as do 103 and 104, so tell errors apart
	 * by Value or by the constant.
	 */
	WAIT_FOR_CONNECTION_WAIT_ON_PORT_FAILED( 100, "Wait on Port Failed", 0 ),		//  We're hosting and we want to wait for a connection but calling Wait stank 
	WAIT_FOR_CONNECTION_ACCEPT_FAILED( 	 101, "Wait on Port Failed", 0 ),		// Something when wrong with the server connect
	WAIT_FOR_CONNECTION_UNKNOWN( 	 	 102, "Unknown Connetion Error ", 0 ),	// Failed for unknown reason
	WAIT_FOR_CONNECTION_TIMEOUT(		 103, "Timeout setting up WaitForConnections", 0 ),
	WAIT_FOR_SERVER_CONNECTION_TIMEOUT(	 104, "Timeout setting up WaitForConnections", 0 ),		
	MULTICAST_SERVER_DATAGRAM_SOCKET_CREATE_FAILURE(200, "Create Datagram Socket Failure", 0 ),
	MULTICAST_SERVER_UNKNOWN( 							201, "Unknown Multicast Server Error", 0 ),
	MULTICAST_SERVER_NO_VALID_IP_ADDRESS( 				202, "No Valid IP Address", 0 ),
	MULTICAST_SERVER_TIMEOUT(							203, "Timeout setting up Multicast Server", 0 ),
	MULTICAST_RECEIVE_UNKNOWN(							400, "Unknown Multicast Receiver Error", 0 ),	
	MULTICAST_RECEIVE_TIMEOUT(							401, "Timeout setting up Multicast Server", 0 ),	
	CONNECT_TO_DEVICE_JOIN_FAILED(						500, "Could not connect to device", 0 ),
	CONNECT_TO_DEVICE_WRITE_FAILED(						501, "Write to device failed", 0 ),		
	CONNECT_TO_DEVICE_READ_FAILED(						502, "Read Failed on device", 0 ),
	BLUETOOTH_NOT_SUPPORTED(							601, "Bluetooth not supported", 0 ),
	BLUETOOTH_NOT_ENABLED(								602, "Bluetooth disable in options", 0 ),
	BLUETOOTH_USER_DENIED(								603, "User Denied App when asked to enable Bluetooth", 0 ),
	BLUETOOTH_TIMEOUT(									604, "Timeout setting up Bluetooth", 0 ),
	LAST(												10000, "", 0 );

	private final int iValue;
	private String sMsg;
	/**
	 * Every constant here passes 0 for the resource ID.
	 */
	private int iResID;

	// Access

	public int Value() { return(this.iValue); }
	public String Msg() { return(this.sMsg); }
	public int ResID() { return(this.iResID); }
	

	// Instance Construction
	private Enum_Errors(int iValue, String sMsg, int iResID) 
		{ 
		this.iValue = iValue;
		this.sMsg = sMsg;
		this.iResID = iResID;
		
		}	// Enum_Errors

	// Static Construction
	public static Enum_Errors FromInt( int iValue )
		{
		// Linear scan over all constants; a code with no constant, such as 300, matches nothing
		// and falls through to null, so callers must check for null.
		for ( Enum_Errors eEnum : Enum_Errors.values() )
			{
			if ( eEnum.Value() == iValue )
				{
				return(eEnum);
				}	// IF we found a value
			}	// Loop (for)

		return(null);

		}	// FromInt

	}	// Enum_Errors
