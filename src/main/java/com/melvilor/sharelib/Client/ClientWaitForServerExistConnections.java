/*
 * Starts a single connection listener that accepts incoming sockets, reads one ServerPacket from
 * each and adds it to a ServerListMgr. Create builds the instance, and Start constructs a
 * ThreadUtil_WaitForConnections with this object as its callback, calls WaitForInitialized and
 * reports the inherited eError and sAdditionalInfo to ShareLibClientActions_IPWaitSetup. Ready and
 * FatalError set that state through SetNoError and SetError. Joined runs once per accepted
 * connection.
 */
package com.melvilor.sharelib.Client;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.PerformXfer_Socket;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ThreadUtil_WaitForConnections;
import com.melvilor.sharelib.Common.ThreadUtil_WaitForConnectionsActions;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

public class ClientWaitForServerExistConnections extends CallbackCmd implements ThreadUtil_WaitForConnectionsActions
{
  private static ClientWaitForServerExistConnections oClientWaitForServerExistConnections = null;
  /**
   * Holds the listener thread for logging only; the instance field above is what gates later
   * Create calls.
   */
  private static ThreadUtil_WaitForConnections oThreadUtil_ClientWaitForServerExistConnections = null;

  private final ShareLibClientActions oShareLibClientActions;
  private final ServerListMgr oServerListMgr;

  public static void Create( ShareLibClientActions _oShareLibClientActions, ServerListMgr _oServerListMgr,
                             boolean bAllowed  )
  {
    // The static instance is kept even if Start failed, so every later Create skips and re-reports
    // that instance's stored error; NO_ERROR is reported only when no instance exists yet.
    if( !bAllowed || oClientWaitForServerExistConnections != null )
    {
      if( oClientWaitForServerExistConnections == null )
        _oShareLibClientActions.ShareLibClientActions_IPWaitSetup(Enum_Errors.NO_ERROR, "");
      else
        _oShareLibClientActions.ShareLibClientActions_IPWaitSetup(oClientWaitForServerExistConnections.eError, oClientWaitForServerExistConnections.sAdditionalInfo);
      Util_Log.LogError("ClientWaitForServerExistConnections SKIPPED");
    }
    else
    {
      oClientWaitForServerExistConnections = new ClientWaitForServerExistConnections( _oShareLibClientActions, _oServerListMgr );
      oThreadUtil_ClientWaitForServerExistConnections = oClientWaitForServerExistConnections.Start(  );

      Util_Log.LogError("ClientWaitForServerExistConnections " + (oThreadUtil_ClientWaitForServerExistConnections == null ? "ERROR" : "STARTED"));
    }
  }

  private ClientWaitForServerExistConnections( ShareLibClientActions _oShareLibClientActions,
                                               ServerListMgr _oServerListMgr )
  {
    oShareLibClientActions = _oShareLibClientActions;
    oServerListMgr = _oServerListMgr;
  }

  private ThreadUtil_WaitForConnections Start()
  {
    ThreadUtil_WaitForConnections  oThreadUtil_ClientWaitForServerExistConnections =
            new ThreadUtil_WaitForConnections( this, 1237);

    WaitForInitialized( Enum_Errors.WAIT_FOR_CONNECTION_TIMEOUT );
    oShareLibClientActions.ShareLibClientActions_IPWaitSetup(eError, sAdditionalInfo);
    // An error drops the thread reference, which Create only logs as ERROR.
    if( bErrorOccurred.get() )
      oThreadUtil_ClientWaitForServerExistConnections = null;

    return( oThreadUtil_ClientWaitForServerExistConnections );
  }

  @Override
  public void WaitForConnectionsActions_Ready()
  {
    SetNoError();
  }

  @Override
  public void WaitForConnectionsActions_FatalError( Enum_Errors eError, String sAdditionalInfo )
  {
    SetError( eError, sAdditionalInfo );
  }

  @Override
  public void WaitForConnectionsActions_Joined( PerformXfer_Socket oPerformXfer )
  {
    // Each connection carries one packet; the socket is closed whether or not Receive succeeds,
    // and only a successfully received packet reaches the list.
    ServerPacket oServerPacket = new ServerPacket(oPerformXfer);
    if( !oServerPacket.Receive() )
      oPerformXfer.Close();
    else
    {
      oServerListMgr.AddMasterToList( oServerPacket );
      oPerformXfer.Close();
    }
  }

  @Override
  public void WaitForConnectionsActions_Exiting()
  {
  }
}
