// Stand-in for the app's internet relay server (ipserver.example, port 80), which can't be had: a small
// working replacement that speaks the app's wire format (Util/XferData: typed items, one command per TCP
// connection, each message ending in DONE) and keeps its state in memory, but for each device's first contact (the start
// of its 30-day trial), which a state file keeps so that a restart doesn't restart trials. Plain Java, no Android classes.
// Start: java -cp <classes> relayserver.RelayServer [port [state file]]
//        (the port defaults to 80, the app's iSocketMasterPort; the state file to relayserver.state in the working directory)
package relayserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

public class RelayServer
{
	// Item types of Enum_XferDataType
	static final int	STRING = 1, DATA = 2, BOOL = 3, INT = 4, LONG = 5, DOUBLE = 6, DONE = 9;

	// sError texts, as the app's WebConst words them
	static final String	ERROR_WEB_SERVER_UNAVAIL	= "The Web Server is Unavailable.  Stop and Start Broadcast to Retry.  Sorry for the Inconvenience!";
	static final String	ERROR_SLIDE_SHOW_NOT_ACTIVE	= "The Slide Show is no longer active.";

	static final int	TRIAL_DAYS				= 30;
	static final long	ONE_DAY_MS				= 24L * 60 * 60 * 1000;
	static final long	USERS_WAIT_MS			= 5 * 60000;	// an unchanged guest list is answered after this
	static final long	DOWNLOAD_WAIT_MS		= 10 * 60000;	// the most a guest's image poll waits (the app asks 600000)
	static final long	STATUS_OPEN_MS			= 10 * 60000;	// a download-status stream is closed after this
	static final long	NETWORK_HOST_FRESH_MS	= 90000;		// hosts update every 30 s
	static final double	EARTH_RADIUS_M			= 6371008.8;
	static final String	STATE_FILE				= "relayserver.state";

	static class Device
	{
		int		iGSSDeviceID;
		String	sDeviceID, sName = "", sConnectCode = "";	// sConnectCode: the newest show it hosts
		int		iPxWidth, iPxHeight, iPaidFor;
		double	dInchWidth, dInchHeight;
		long	dtFirstContact = System.currentTimeMillis();
		boolean	bHasGPS;
		double	dLatitude, dLongitude;
	}

	static class Member
	{
		final Device	oDevice;
		boolean			bDenied	= true;		// a new guest waits for the host
		String			sGot	= "";		// the slide key it was last given
		Member(Device oDevice) { this.oDevice = oDevice; }
	}

	static class Image
	{
		final byte[]	baJpeg;
		final int		iWidth, iHeight;
		Image(byte[] baJpeg, int iWidth, int iHeight) { this.baJpeg = baJpeg; this.iWidth = iWidth; this.iHeight = iHeight; }
	}

	static class Show
	{
		final String					sConnectCode;
		final Device					oHost;
		boolean							bActive, bCompleted;
		final LinkedHashMap<String, Member>	oaMember	= new LinkedHashMap<>();	// by sDeviceID
		int								iListVersion, iListVersionSent = -1;
		long							lLatestLoad;
		final HashMap<String, Image>	oaImage		= new HashMap<>();			// by "slide/rotation"
		String							sCurrent;
		int								iCurrentSlide, iCurrentRotate;
		Socket							oStatusSocket;
		int								iStatusSent;
		Show(String sConnectCode, Device oHost) { this.sConnectCode = sConnectCode; this.oHost = oHost; }
	}

	static class NetworkHost
	{
		final int		iGSSNetworkHostID;
		final Device	oDevice;
		String			sConnectCode, sPublicIP, sPrivateIPList;
		int				iPublicPort, iPrivatePort;
		long			dtUpdated;
		NetworkHost(int iGSSNetworkHostID, Device oDevice) { this.iGSSNetworkHostID = iGSSNetworkHostID; this.oDevice = oDevice; }
	}

	final HashMap<String, Device>		oaDevice		= new HashMap<>();	// by sDeviceID
	final HashMap<String, Show>			oaShow			= new HashMap<>();	// by connect code
	final HashMap<String, NetworkHost>	oaNetworkHost	= new HashMap<>();	// by sDeviceID
	private int							iLastDeviceID, iLastNetworkHostID;
	private final SecureRandom			oRandom			= new SecureRandom();
	private final File					oStateFile;
	private final Properties			oaFirstContact	= new Properties();	// sDeviceID -> first contact (ms), as in the state file

	// -----------------------------------------------------------------------------------------------------
	public static void main(String[] saArg) throws IOException
	{
		new RelayServer(new File(saArg.length > 1 ? saArg[1] : STATE_FILE)).Run(new ServerSocket(saArg.length > 0 ? Integer.parseInt(saArg[0]) : 80));
	}

	public RelayServer(File oStateFile) throws IOException
	{
		this.oStateFile = oStateFile;
		if (oStateFile.exists())
			try (Reader oIn = new FileReader(oStateFile, StandardCharsets.UTF_8))
			{
				oaFirstContact.load(oIn);
			}
	}

	public void Run(ServerSocket oServerSocket) throws IOException
	{
		Log("listening on port " + oServerSocket.getLocalPort());
		while (true)
		{
			Socket oSocket = oServerSocket.accept();
			Thread oThread = new Thread(() -> Handle(oSocket), "RelayServer");
			oThread.setDaemon(true);
			oThread.start();
		}
	}

	static void Log(String sText)
	{
		System.out.println("RelayServer: " + sText);
	}

	// One command: read the request up to its DONE, answer it, close (or keep it as a download-status stream)
	void Handle(Socket oSocket)
	{
		try
		{
			oSocket.setSoTimeout(60000);
			Request oRequest = new Request(oSocket);
			oSocket.setSoTimeout(0);
			Log(oRequest.sCmd + " from " + oSocket.getInetAddress().getHostAddress());
			Reply oReply = Dispatch(oRequest);
			if (oReply == null)
			{
				Log("unknown command " + oRequest.sCmd);
				return;
			}
			oSocket.getOutputStream().write(oReply.Done());
			oSocket.getOutputStream().flush();
			if (oReply.oStatusShow != null)
				KeepStatus(oReply.oStatusShow, oSocket);
		}
		catch (Throwable t)
		{
			Log("error: " + t);
		}
		finally
		{
			Close(oSocket);
		}
	}

	synchronized Reply Dispatch(Request r) throws InterruptedException
	{
		switch (r.sCmd)
		{
			case "GSSCreateSlideShow":		return CreateSlideShow(r);
			case "GSSStartBroadcast":		return StartBroadcast(r);
			case "GSSSlideShowUsers":		return SlideShowUsers(r);
			case "GSSUploadImage":			return UploadImage(r);
			case "GSSDownloadImage":		return DownloadImage(r);
			case "GSSJoinSlideShow":		return JoinSlideShow(r);
			case "GSSChangeUserDenied":		return ChangeUserDenied(r);
			case "GSSLeaveSlideShow":		return LeaveSlideShow(r);
			case "GSSStopSlideShow":		return StopSlideShow(r);
			case "GSSNetworkHostUpdate":	return NetworkHostUpdateOrFind(r, false);
			case "GSSNetworkHostFind":		return NetworkHostUpdateOrFind(r, true);
			case "GSSNetworkHostDone":		return NetworkHostDone(r);
			case "GPSUpdate":				return GPSUpdate(r);
			case "GPSNearby":				return GPSNearby(r);
			default:						return null;
		}
	}

	// -----------------------------------------------------------------------------------------------------
	// State helpers (called with the lock held)
	Device GetDevice(String sDeviceID)
	{
		Device oDevice = oaDevice.get(sDeviceID);
		if (oDevice == null)
		{
			oDevice = new Device();
			oDevice.iGSSDeviceID = ++iLastDeviceID;
			oDevice.sDeviceID = sDeviceID;
			oaDevice.put(sDeviceID, oDevice);
			String sFirstContact = oaFirstContact.getProperty(sDeviceID);
			if (sFirstContact != null)
				oDevice.dtFirstContact = Long.parseLong(sFirstContact);
			else
			{
				oaFirstContact.setProperty(sDeviceID, Long.toString(oDevice.dtFirstContact));
				try (Writer oOut = new FileWriter(oStateFile, StandardCharsets.UTF_8))
				{
					oaFirstContact.store(oOut, "RelayServer: each device's first contact (ms since 1970), the start of its trial");
				}
				catch (IOException e)
				{
					Log("can't save " + oStateFile + ": " + e);
				}
			}
		}
		return oDevice;
	}

	// Days left of the free trial that starts at the first contact: 30 down to 1 (the day begun counts),
	// then negative once the 30 days have passed
	int DaysInternetLeft(Device oDevice)
	{
		if (oDevice.iPaidFor != 0)
			return TRIAL_DAYS;
		long lLeft = oDevice.dtFirstContact + TRIAL_DAYS * ONE_DAY_MS - System.currentTimeMillis();
		return (int) (lLeft > 0 ? (lLeft + ONE_DAY_MS - 1) / ONE_DAY_MS : -1 - -lLeft / ONE_DAY_MS);
	}

	Show NewShow(String sConnectCode, Device oHost)
	{
		Show oShow = new Show(sConnectCode, oHost);
		oaShow.put(sConnectCode, oShow);
		oHost.sConnectCode = sConnectCode;
		return oShow;
	}

	String NewConnectCode()
	{
		String sConnectCode;
		do
			sConnectCode = String.format("%010d", oRandom.nextLong(10000000000L));
		while (oaShow.containsKey(sConnectCode));
		return sConnectCode;
	}

	// The show goes off the air: guests are dropped, images forgotten, every waiter answered
	void EndShow(Show oShow)
	{
		oShow.bActive = false;
		oShow.oaMember.clear();
		oShow.oaImage.clear();
		oShow.sCurrent = null;
		oShow.iListVersion++;
		CloseStatus(oShow);
		notifyAll();
	}

	void Changed(Show oShow)
	{
		oShow.iListVersion++;
		SendStatus(oShow);
		notifyAll();
	}

	// Waits on the lock until dtEnd; false once the time is up
	boolean Wait(long dtEnd) throws InterruptedException
	{
		long lLeft = dtEnd - System.currentTimeMillis();
		if (lLeft <= 0)
			return false;
		wait(lLeft);
		return true;
	}

	static void ReadScreen(Request r, Device oDevice)
	{
		oDevice.iPxWidth = r.I();
		oDevice.iPxHeight = r.I();
		oDevice.dInchWidth = r.D();
		oDevice.dInchHeight = r.D();
	}

	// The first command of an app process carries "" as the address; it dialled this socket's local address
	static String ServerIP(Request r, String sServerIP)
	{
		return sServerIP.isEmpty() ? r.oSocket.getLocalAddress().getHostAddress() : sServerIP;
	}

	static void Close(Socket oSocket)
	{
		try
		{
			oSocket.close();
		}
		catch (IOException e)
		{
		}
	}

	// -----------------------------------------------------------------------------------------------------
	// Download status: percent of the allowed guests that have the host's current slide, as bare INT items
	synchronized void KeepStatus(Show oShow, Socket oSocket) throws InterruptedException
	{
		CloseStatus(oShow);
		if (!oShow.bActive)
			return;
		oShow.oStatusSocket = oSocket;
		oShow.iStatusSent = 0;
		SendStatus(oShow);
		long dtEnd = System.currentTimeMillis() + STATUS_OPEN_MS;
		while (oShow.oStatusSocket == oSocket && Wait(dtEnd))
			;
		if (oShow.oStatusSocket == oSocket)
			CloseStatus(oShow);
	}

	void SendStatus(Show oShow)
	{
		if (oShow.oStatusSocket == null)
			return;
		int iAllowed = 0, iGot = 0;
		for (Member oMember : oShow.oaMember.values())
		{
			if (!oMember.bDenied)
			{
				iAllowed++;
				if (oMember.sGot.equals(oShow.sCurrent))
					iGot++;
			}
		}
		int iPct = iAllowed == 0 ? 0 : iGot * 100 / iAllowed;
		if (iPct == oShow.iStatusSent)
			return;
		oShow.iStatusSent = iPct;
		try
		{
			oShow.oStatusSocket.getOutputStream().write(Item(INT, Integer.toString(iPct).getBytes(StandardCharsets.US_ASCII)));
		}
		catch (IOException e)
		{
			iPct = 100;		// the host has gone: end the stream
		}
		if (iPct == 100)
			CloseStatus(oShow);
	}

	void CloseStatus(Show oShow)
	{
		if (oShow.oStatusSocket != null)
		{
			Close(oShow.oStatusSocket);
			oShow.oStatusSocket = null;
			notifyAll();
		}
	}

	// -----------------------------------------------------------------------------------------------------
	// Commands
	Reply CreateSlideShow(Request r)
	{
		Device oDevice = GetDevice(r.S());
		oDevice.sName = r.S();
		Show oOld = oaShow.get(r.S());
		ReadScreen(r, oDevice);
		// Resetting the key retires the old one
		if (oOld != null && oOld.oHost == oDevice)
		{
			oOld.bCompleted = true;
			EndShow(oOld);
		}
		Show oShow = NewShow(NewConnectCode(), oDevice);
		return new Reply().S("").I(oDevice.iGSSDeviceID).S("N").S("").S(oDevice.iPaidFor != 0 ? "Y" : "N").S("").I(oDevice.iPaidFor).S(oShow.sConnectCode);
	}

	Reply StartBroadcast(Request r)
	{
		Device oDevice = GetDevice(r.S());
		oDevice.sName = r.S();
		String sConnectCode = r.S();
		String sServerIP = ServerIP(r, r.S());
		int iPort = r.I();
		ReadScreen(r, oDevice);
		oDevice.iPaidFor = r.I();
		Show oShow = oaShow.get(sConnectCode);
		// A key this server never made (kept by the app from before) is taken on for its device
		if (oShow == null)
			oShow = NewShow(sConnectCode, oDevice);
		String sError = oShow.oHost == oDevice ? "" : ERROR_WEB_SERVER_UNAVAIL;
		int iDaysLeft = DaysInternetLeft(oDevice);
		if (sError.isEmpty() && !oShow.bCompleted)
		{
			if (iDaysLeft < 0)
				EndShow(oShow);
			else
			{
				oShow.bActive = true;
				oDevice.sConnectCode = sConnectCode;
				notifyAll();
			}
		}
		return new Reply().S(sError).S("").B(oShow.bCompleted).B(false).S(sServerIP).I(iPort).I(oDevice.iPaidFor).I(iDaysLeft);
	}

	// The host's guest list; with bOnChanged it waits for a change. A newer poll of the same show ends older ones.
	Reply SlideShowUsers(Request r) throws InterruptedException
	{
		Device oDevice = GetDevice(r.S());
		Show oShow = oaShow.get(r.S());
		boolean bOnChanged = r.B();
		r.S();
		long lCurrentLoad = r.L();
		if (oShow != null && oShow.oHost != oDevice)
			oShow = null;
		if (oShow != null && lCurrentLoad > oShow.lLatestLoad)
		{
			oShow.lLatestLoad = lCurrentLoad;
			notifyAll();
		}
		long dtEnd = System.currentTimeMillis() + USERS_WAIT_MS;
		while (oShow != null && oShow.bActive && bOnChanged && lCurrentLoad == oShow.lLatestLoad && oShow.iListVersion == oShow.iListVersionSent && Wait(dtEnd))
			;
		boolean bNonExistent = oShow == null;
		boolean bInactive = !bNonExistent && !oShow.bActive;
		boolean bOldWait = !bNonExistent && lCurrentLoad < oShow.lLatestLoad;
		boolean bList = !bNonExistent && !bInactive && !bOldWait;
		Reply oReply = new Reply().I(bList ? oShow.oaMember.size() : 0).B(bNonExistent).B(bInactive).B(bOldWait);
		if (bList)
		{
			oShow.iListVersionSent = oShow.iListVersion;
			for (Member oMember : oShow.oaMember.values())
			{
				Device o = oMember.oDevice;
				oReply.I(o.iGSSDeviceID).S(o.sDeviceID).S(o.sName).B(oMember.bDenied).I(o.iPxWidth).I(o.iPxHeight).D(o.dInchWidth).D(o.dInchHeight).B(false);
			}
		}
		return oReply;
	}

	// A query (no bytes) asks whether the image is needed; a non-preload that the server holds becomes the current slide
	Reply UploadImage(Request r)
	{
		Device oDevice = GetDevice(r.S());
		Show oShow = oaShow.get(r.S());
		int iSlide = r.I(), iRotate = r.I(), iWidth = r.I(), iHeight = r.I();
		boolean bPreload = r.B();
		byte[] baJpeg = r.X();
		if (oShow == null || oShow.oHost != oDevice || !oShow.bActive)
			return new Reply().S(ERROR_SLIDE_SHOW_NOT_ACTIVE).B(false);
		String sKey = iSlide + "/" + iRotate;
		if (baJpeg != null)
			oShow.oaImage.put(sKey, new Image(baJpeg, iWidth, iHeight));
		boolean bHave = oShow.oaImage.containsKey(sKey);
		Reply oReply = new Reply().S("").B(!bHave);
		if (bHave && !bPreload)
		{
			if (!sKey.equals(oShow.sCurrent))
			{
				oShow.sCurrent = sKey;
				oShow.iCurrentSlide = iSlide;
				oShow.iCurrentRotate = iRotate;
				CloseStatus(oShow);
				notifyAll();
			}
			oReply.oStatusShow = oShow;
		}
		return oReply;
	}

	// A guest's long poll for the host's current slide
	Reply DownloadImage(Request r) throws InterruptedException
	{
		Device oDevice = GetDevice(r.S());
		String sConnectCode = r.S();
		int iSlide = r.I(), iRotate = r.I();
		boolean bAskedDenied = r.B();
		long dtEnd = System.currentTimeMillis() + Math.min(Math.max(r.I(), 0), DOWNLOAD_WAIT_MS);
		String sKey = iSlide + "/" + iRotate;
		while (true)
		{
			Show oShow = oaShow.get(sConnectCode);
			boolean bActive = oShow != null && oShow.bActive;
			Member oMember = bActive ? oShow.oaMember.get(oDevice.sDeviceID) : null;
			if (oMember == null)
				return DownloadReply(false, false, true, iSlide, iRotate, null, bActive);
			if (oMember.bDenied)
			{
				if (!bAskedDenied || !Wait(dtEnd))
					return DownloadReply(true, false, false, iSlide, iRotate, null, true);
			}
			else if (oShow.sCurrent != null && (bAskedDenied || !oShow.sCurrent.equals(sKey)))
			{
				oMember.sGot = oShow.sCurrent;
				SendStatus(oShow);
				return DownloadReply(false, true, false, oShow.iCurrentSlide, oShow.iCurrentRotate, oShow.oaImage.get(oShow.sCurrent), true);
			}
			else if (!Wait(dtEnd))
				return DownloadReply(false, false, false, iSlide, iRotate, null, true);
		}
	}

	static Reply DownloadReply(boolean bDenied, boolean bDifferent, boolean bNotJoined, int iSlide, int iRotate, Image oImage, boolean bActive)
	{
		return new Reply().S("").B(bDenied).B(bDifferent).B(bNotJoined).I(iSlide).I(iRotate).I(oImage == null ? 0 : oImage.iWidth)
				.I(oImage == null ? 0 : oImage.iHeight).B(bActive).X(oImage == null ? null : oImage.baJpeg);
	}

	Reply JoinSlideShow(Request r)
	{
		Device oDevice = GetDevice(r.S());
		oDevice.sName = r.S();
		Show oShow = oaShow.get(r.S());
		String sServerIP = ServerIP(r, r.S());
		int iPort = r.I();
		ReadScreen(r, oDevice);
		oDevice.iPaidFor = r.I();
		boolean bActive = oShow != null && oShow.bActive;
		Member oMember = null;
		if (bActive)
		{
			oMember = oShow.oaMember.computeIfAbsent(oDevice.sDeviceID, s -> new Member(oDevice));
			Changed(oShow);
		}
		return new Reply().S("").B(oShow != null).B(oMember == null || oMember.bDenied).B(oShow != null && oShow.bCompleted).B(bActive)
				.S(sServerIP).I(iPort).S(oShow == null ? "" : oShow.oHost.sName).I(oDevice.iGSSDeviceID).I(oDevice.iPaidFor)
				.I(DaysInternetLeft(oDevice)).I(oShow == null ? 0 : oShow.oHost.iPaidFor);
	}

	Reply ChangeUserDenied(Request r)
	{
		Device oDevice = GetDevice(r.S());
		Show oShow = oaShow.get(r.S());
		int iGuestGSSDeviceID = r.I();
		boolean bDenied = r.B();
		if (oShow == null || oShow.oHost != oDevice)
			return new Reply().S(ERROR_SLIDE_SHOW_NOT_ACTIVE).B(false);
		for (Member oMember : oShow.oaMember.values())
		{
			if (oMember.oDevice.iGSSDeviceID == iGuestGSSDeviceID)
			{
				if (oMember.bDenied != bDenied)
				{
					oMember.bDenied = bDenied;
					Changed(oShow);
				}
				return new Reply().S("").B(true);
			}
		}
		return new Reply().S("").B(false);
	}

	Reply LeaveSlideShow(Request r)
	{
		Device oDevice = GetDevice(r.S());
		r.S();
		Show oShow = oaShow.get(r.S());
		boolean bRemoved = oShow != null && oShow.oaMember.remove(oDevice.sDeviceID) != null;
		if (bRemoved)
			Changed(oShow);
		return new Reply().B(bRemoved);
	}

	Reply StopSlideShow(Request r)
	{
		Device oDevice = GetDevice(r.S());
		r.S();
		Show oShow = oaShow.get(r.S());
		boolean bStopped = oShow != null && oShow.oHost == oDevice;
		if (bStopped)
			EndShow(oShow);
		return new Reply().B(bStopped);
	}

	// Update records a LAN host; Find lists the fresh ones behind the same public address as the asker
	Reply NetworkHostUpdateOrFind(Request r, boolean bFind)
	{
		Device oDevice = GetDevice(r.S());
		oDevice.sName = r.S();
		String sConnectCode = r.S();
		ReadScreen(r, oDevice);
		String sPrivateIPList = r.S();
		int iPrivatePort = r.I();
		String sPublicIP = r.oSocket.getInetAddress().getHostAddress();
		long dtNow = System.currentTimeMillis();
		if (!bFind)
		{
			NetworkHost oHost = oaNetworkHost.computeIfAbsent(oDevice.sDeviceID, s -> new NetworkHost(++iLastNetworkHostID, oDevice));
			oHost.sConnectCode = sConnectCode;
			oHost.sPublicIP = sPublicIP;
			oHost.iPublicPort = r.oSocket.getPort();
			oHost.sPrivateIPList = sPrivateIPList;
			oHost.iPrivatePort = iPrivatePort;
			oHost.dtUpdated = dtNow;
			return new Reply().S("");
		}
		ArrayList<NetworkHost> oaFound = new ArrayList<>();
		for (NetworkHost oHost : oaNetworkHost.values())
			if (oHost.oDevice != oDevice && oHost.sPublicIP.equals(sPublicIP) && dtNow - oHost.dtUpdated < NETWORK_HOST_FRESH_MS)
				oaFound.add(oHost);
		Reply oReply = new Reply().S("").I(oaFound.size());
		for (NetworkHost o : oaFound)
			oReply.I(o.iGSSNetworkHostID).I(o.oDevice.iGSSDeviceID).S(o.oDevice.sName).S(o.sConnectCode).S(o.sPublicIP).I(o.iPublicPort).S(o.sPrivateIPList).I(o.iPrivatePort);
		return oReply;
	}

	Reply NetworkHostDone(Request r)
	{
		oaNetworkHost.remove(GetDevice(r.S()).sDeviceID);
		return new Reply().S("");
	}

	Reply GPSUpdate(Request r)
	{
		Device oDevice = GetDevice(r.S());
		oDevice.dLatitude = r.D();
		oDevice.dLongitude = r.D();
		oDevice.bHasGPS = true;
		return new Reply().S("");
	}

	// Hosts with a live show within iMetersLE of the asker, nearest first
	Reply GPSNearby(Request r)
	{
		Device oDevice = GetDevice(r.S());
		double dLatitude = r.D(), dLongitude = r.D();
		int iMetersLE = r.I();
		ArrayList<Device> oaFound = new ArrayList<>();
		for (Device o : oaDevice.values())
		{
			Show oShow = oaShow.get(o.sConnectCode);
			if (o != oDevice && o.bHasGPS && oShow != null && oShow.bActive && Meters(dLatitude, dLongitude, o) <= iMetersLE)
				oaFound.add(o);
		}
		oaFound.sort(Comparator.comparingDouble(o -> Meters(dLatitude, dLongitude, o)));
		Reply oReply = new Reply().S("").I(oaFound.size());
		for (Device o : oaFound)
			oReply.S(o.sName).S(o.sConnectCode).D(Meters(dLatitude, dLongitude, o));
		return oReply;
	}

	// Haversine distance from a point to a device's last fix
	static double Meters(double dLatitude, double dLongitude, Device oDevice)
	{
		double dSinLat = Math.sin(Math.toRadians(oDevice.dLatitude - dLatitude) / 2);
		double dSinLon = Math.sin(Math.toRadians(oDevice.dLongitude - dLongitude) / 2);
		double dA = dSinLat * dSinLat + Math.cos(Math.toRadians(dLatitude)) * Math.cos(Math.toRadians(oDevice.dLatitude)) * dSinLon * dSinLon;
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(dA)));
	}

	// -----------------------------------------------------------------------------------------------------
	// Wire format: type byte, zero-padded decimal length (none for BOOL and DONE), payload
	static int LenLen(int iType)
	{
		switch (iType)
		{
			case STRING:	return 4;
			case DATA:		return 7;
			case INT:		return 1;
			case LONG:
			case DOUBLE:	return 2;
			default:		return -1;
		}
	}

	static byte[] Item(int iType, byte[] baData)
	{
		ByteArrayOutputStream oOut = new ByteArrayOutputStream();
		oOut.write(iType);
		if (iType != BOOL)
			oOut.writeBytes(String.format("%0" + LenLen(iType) + "d", baData.length).getBytes(StandardCharsets.US_ASCII));
		oOut.writeBytes(baData);
		return oOut.toByteArray();
	}

	// A request: the command name, then its items in order (null for an empty one)
	static class Request
	{
		final Socket			oSocket;
		final ArrayList<byte[]>	oaItem	= new ArrayList<>();
		final String			sCmd;
		private int				iNext	= 1;

		Request(Socket oSocket) throws IOException
		{
			this.oSocket = oSocket;
			DataInputStream oIn = new DataInputStream(new BufferedInputStream(oSocket.getInputStream()));
			while (true)
			{
				int iType = oIn.read();
				if (iType < 0)
					throw new EOFException();
				if (iType == DONE)
					break;
				if (iType != BOOL && LenLen(iType) < 0)
					throw new IOException("unknown item type " + iType);
				byte[] baLen = new byte[iType == BOOL ? 0 : LenLen(iType)];
				oIn.readFully(baLen);
				byte[] baData = new byte[iType == BOOL ? 1 : Integer.parseInt(new String(baLen, StandardCharsets.US_ASCII))];
				oIn.readFully(baData);
				oaItem.add(baData.length == 0 ? null : baData);
			}
			sCmd = S(0);
		}

		private String S(int i)
		{
			return i >= oaItem.size() || oaItem.get(i) == null ? "" : new String(oaItem.get(i), StandardCharsets.UTF_8);
		}

		String S()		{ return S(iNext++); }
		int I()			{ return Integer.parseInt(S()); }
		long L()		{ return Long.parseLong(S()); }
		double D()		{ return Double.parseDouble(S()); }
		boolean B()		{ return S().equals("Y"); }
		byte[] X()		{ return iNext < oaItem.size() ? oaItem.get(iNext++) : null; }
	}

	// A reply: " " for the name, the command's fields, then DONE, written in one go
	static class Reply
	{
		private final ByteArrayOutputStream	oOut	= new ByteArrayOutputStream();
		Show								oStatusShow;	// set when the socket stays open as a download-status stream

		Reply()						{ S(" "); }
		Reply Add(int iType, byte[] baData) { oOut.writeBytes(Item(iType, baData)); return this; }
		Reply S(String sData)		{ return Add(STRING, sData.getBytes(StandardCharsets.UTF_8)); }
		Reply I(int iData)			{ return Add(INT, Integer.toString(iData).getBytes(StandardCharsets.US_ASCII)); }
		Reply D(double dData)		{ return Add(DOUBLE, Double.toString(dData).getBytes(StandardCharsets.US_ASCII)); }
		Reply B(boolean bData)		{ return Add(BOOL, new byte[] { (byte) (bData ? 'Y' : 'N') }); }
		Reply X(byte[] baData)		{ return Add(DATA, baData == null ? new byte[0] : baData); }
		byte[] Done()				{ oOut.write(DONE); return oOut.toByteArray(); }
	}
}
