package com.melvilor.sharelib.DB;

import android.os.Build;

import com.melvilor.sharelib.Enum.Enum_PaidFor;
import com.bellara.Enum.Enum_ConfigParm;
import com.bellara.Util.Global;

import java.util.UUID;

/**
 * Static access to the stored config parms, read and written through Global.oTableConfig, plus
 * fixed timeouts, ports and UUIDs.
 */
public class Config {

	// Paid For flag is stored in DB, as an "Enum" value
	static final Enum_ConfigParm PAID_FOR = Enum_ConfigParm.AddParm();
	static final Enum_ConfigParm PORT = Enum_ConfigParm.AddParm();		// Defaults to the Join Me port

	// The server name defaults to the device model and the user can edit it
	static final Enum_ConfigParm SERVER_NAME = Enum_ConfigParm.AddParm();

	// A device will generate this "Code" when they're ready to host slide shows
	static final Enum_ConfigParm SLIDE_SHOW_HOST_CONNECT_CODE = Enum_ConfigParm.AddParm();

	// TIMEOUTS
	public static int SEARCH_FOR_SLIDESHOW_SEARCH_TIMEOUT_MS = 30000;
	/**
	 * 5 * 60 * 1000 = 300000 ms, five minutes.
	 */
	public static int SEARCH_FOR_SLIDESHOW_SAFETY_TIMEOUT_MS = 5 * 60 * 1000;
	public static int SOCKET_RETRIES = 4;
	public static int SERVER_LIST_STALE_ITEM = 4000;	// If we added this Server to the list > this timeout AND didn't receive another BLUETOOTH, WIFI or INTERNET update then delete it
	public static int MULTICAST_SERVER_SEND_EVERY = 2000;

	// Debug / dev vars
	public static boolean MC_VERBOSE = false;

	// UUIDS
	private static String UUID_LIST[] =
		{
			"b187af60-26f5-11e4-8c21-0800200c9a66",
			"391ab760-26f6-11e4-8c21-0800200c9a66"
		};

	// Methods
	public static int MulticastWaitTimeout()
		{
		return(2000);

		}	// MulticastWaitTimeout

	// Unique ID for this device
	public static String DeviceID_Get()
		{
		return(Global.sDeviceID);
		}	// DeviceID_Get

	public static Enum_PaidFor PaidFor_Get()
		{
		// An unset parm reads as FREE. A stored int that matches no Enum_PaidFor makes FromInt
		// return null.
		return(Enum_PaidFor.FromInt(Global.oTableConfig.GetParmInt(PAID_FOR, Enum_PaidFor.FREE.Value() )));
		}	// PaidFor_Get

	public static void PaidFor_Set(Enum_PaidFor eEnum_PaidFor)
		{
		Global.oTableConfig.SetParmInt(PAID_FOR, eEnum_PaidFor.Value());
		}	// PaidFor_Set

	public static boolean HideAds()
		{
		// Any value but FREE hides ads, including a null from an unknown stored int.
		return( PaidFor_Get() != Enum_PaidFor.FREE );

		}	// HideAds

	/**
	 * These four ports are 53916 to 53919, and both roles below use the same multicast group, so
	 * only the port keeps the traffic apart.
	 */
	public static final int EZ_MULTICAST_SLAVE_HOST_PORT = 	53916;		// Client will broadcast to the LAN here and host will listen
	public static final int EZ_MULTICAST_MASTER_PORT = 	53918;		// Client will be listening on this port
	public static final int EZ_MULTICAST_MASTER_HOST_PORT = 53917; 	// Me as a host will broadcast to the LAN here stating that I exist - client will listen for me
	public static final int EZ_MULTICAST_SLAVE_PORT = 	53919; 		// A client broadcasting here will say "Who's out there ?"

	public static final String 	EZ_MULTICAST_MASTER_ADDRESS = 	"239.255.94.42";
	public static final String 	EZ_MULTICAST_SLAVE_ADDRESS = 	"239.255.94.42";
	
	// Join Me pictures get sent on this port
	public static final int 	EZ_JOIN_ME_PORT = 1236;
	/**
	 * With the default port, PortVerify_Get returns 1236 + 1 = 1237, the same number as this port.
	 */
	public static final int 	EZ_SEND_ME_YOUR_INFO_PORT = 1237;

	public static int Port_Get()
		{
		return( Global.oTableConfig.GetParmInt( PORT, EZ_JOIN_ME_PORT ));

		}	// Port_Get

	public static void Port_Set( int iPort )
		{
		Global.oTableConfig.SetParmInt( PORT, iPort );

		}	// Port_Set

	/**
	 * Always the stored port plus one, e.g. 1236 gives 1237. A stored 65535 gives 65536, which is
	 * outside the port range.
	 */
	public static int PortVerify_Get()
		{
		return(Port_Get() + 1);

		}	// PortVerify_Get


	public static String ServerName_Get()
		{
		String sServerName = Global.oTableConfig.GetParmStr( SERVER_NAME );

		// Only an empty name falls back to Build.MODEL. A null from GetParmStr would throw here.
		if ( sServerName.equals("") )
			{
			// Default to the device model
			sServerName = Build.MODEL;		// TODO - Verify this is a friendly name and not an ID guid thing !
			}

		return(sServerName);

		}	// ServerName_Get


	public static void ServerName_Set( String sServerName )
		{
		Global.oTableConfig.SetParmStr( SERVER_NAME, sServerName );

		}	// ServerName_Set


	public static String ConnectCodeFormat( String sConnectCodeRaw )
		{
		// Format the connect code to be displayed on the screen
		String sPart1, sPart2;

		// Only a code of exactly 10 chars is split 5 and 5, e.g. "1234567890" gives "12345-67890".
		// Other lengths come back unchanged, and a null input throws.
		if ( sConnectCodeRaw.length() == 10 )
			{
			sPart1 = sConnectCodeRaw.substring(0, 5);
			sPart2 = sConnectCodeRaw.substring(5);

			return(sPart1 + "-" + sPart2);
			}	// IF good we got it

		return(sConnectCodeRaw);

		}	// ConnectCodeFormat

	public static String SlideShowHostConnectCode_Get()
		{
		String sConnectCode = Global.oTableConfig.GetParmStr( SLIDE_SHOW_HOST_CONNECT_CODE );

		return( ConnectCodeFormat(sConnectCode) );

		}	// SlideShowHostConnectCode_Get

	/**
	 * The code as stored, without the dash added by ConnectCodeFormat.
	 */
	public static String SlideShowHostConnectCodeRaw_Get()
		{
		return( Global.oTableConfig.GetParmStr( SLIDE_SHOW_HOST_CONNECT_CODE ) );

		}	// SlideShowHostConnectCodeRaw_Get

	public static void SlideShowHostConnectCode_Set( String sConnectCode )
		{
		Global.oTableConfig.SetParmStr( SLIDE_SHOW_HOST_CONNECT_CODE, sConnectCode );

		}	// SlideShowHostConnectCode_Set

	public static UUID GetUUID( int iUUIDIndex )
		{
		// Only index 0 or 1 is valid. Any other index throws ArrayIndexOutOfBoundsException.
		return( UUID.fromString(UUID_LIST[iUUIDIndex] ));

		}	// GetUUID

	public static UUID GetUUID()
		{
		return( GetUUID( 0 ));

		}	// GetUUID

	}	// Config
