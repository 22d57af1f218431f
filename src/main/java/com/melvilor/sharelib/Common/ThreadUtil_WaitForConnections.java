/*
 * Listens on a port in the background and hands each accepted connection to the owner until
 * SetDone or an error ends the loop. SetDone, callable from another thread, sets the done flag and
 * closes the listener; that flag decides whether a later failure is reported as Exiting or as a
 * fatal error.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.ThreadUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadUtil_WaitForConnections extends ThreadUtil implements DoneActions {
	
	/**
	 * Volatile so SetDone on another thread sees the listener as soon as it is opened.
	 */
	private volatile PerformXfer oPerformXfer = null;
	private final AtomicBoolean bDone = new AtomicBoolean(false);
	private final int iPort;
	private final ThreadUtil_WaitForConnectionsActions oWaitForConnectionsActions;
	
	public ThreadUtil_WaitForConnections(ThreadUtil_WaitForConnectionsActions oWaitForConnectionsActions, int iPort)
	{
		super("ThreadUtil_WaitForConnections");

		this.oWaitForConnectionsActions = oWaitForConnectionsActions;
		this.iPort = iPort;
		Start();
	}

	@Override
	public void SetDone()
	{
		bDone.set(true);	
		// Read once into a local so the null check and Close act on the same reference.
		PerformXfer oXfer = oPerformXfer;
		if (oXfer != null)
		{
			oXfer.Close();
		}
	}

	@Override
	public void DoInBackground()
	{
		try
		{
			oPerformXfer = PerformXfer_Socket.WaitOnPort(iPort);
		} catch (Throwable e) {
			oWaitForConnectionsActions.WaitForConnectionsActions_FatalError(Enum_Errors.WAIT_FOR_CONNECTION_WAIT_ON_PORT_FAILED, "");
			oPerformXfer = null;
			return;
		}
		
		// A SetDone made while the listener was opening found nothing to close, so the listener is
		// closed here.
		if (bDone.get())
		{
			oPerformXfer.Close();
			oWaitForConnectionsActions.WaitForConnectionsActions_Exiting();
			return;
		}
		
		oWaitForConnectionsActions.WaitForConnectionsActions_Ready();

		try {
			while (true)
			{
				PerformXfer oAccepted = oPerformXfer.Accept(false);
		
				if (oAccepted == null)
				{
					oWaitForConnectionsActions.WaitForConnectionsActions_FatalError(Enum_Errors.WAIT_FOR_CONNECTION_ACCEPT_FAILED, "");
					SetDone();
					break;
				}
				else
				{
					// a device joined!
					oWaitForConnectionsActions.WaitForConnectionsActions_Joined((PerformXfer_Socket)oAccepted);
				}
			}
		}
		catch (Throwable e)
		{
			// A failure after SetDone, such as one caused by the closed listener, is treated as a
			// normal exit.
			if (bDone.get())
			{
				oWaitForConnectionsActions.WaitForConnectionsActions_Exiting();
			}
			else
			{
				SetDone();
				oWaitForConnectionsActions.WaitForConnectionsActions_FatalError(Enum_Errors.WAIT_FOR_CONNECTION_UNKNOWN, e.getLocalizedMessage());
			}
		}
	}
}
