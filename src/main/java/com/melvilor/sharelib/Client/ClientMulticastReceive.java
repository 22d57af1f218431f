/*
 * Starts at most one background multicast listener and feeds each received server packet into a
 * ServerListMgr. Create either keeps the running listener, when ResetTimeout on it returns true,
 * or builds a new instance. That instance's Start constructs a ThreadUtil_MulticastReceive with
 * this object as its callback and then calls WaitForInitialized. The Ready and FatalError
 * callbacks set the inherited error state through SetNoError and SetError, and that state is
 * passed to ShareLibClientActions_MulticastReceiveSetup. SetTimedOut stops the listener and drops
 * the static handle so the next Create starts a new one.
 */
package com.melvilor.sharelib.Client;

import android.content.Context;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastReceive;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastReceiveActions;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

public class ClientMulticastReceive extends CallbackCmd implements ThreadUtil_MulticastReceiveActions
{
  private static ClientMulticastReceive oClientMulticastReceive = null;
  /**
   * Shared handle to the running listener; null when none runs or startup failed.
   */
  private static ThreadUtil_MulticastReceive oThreadUtil_RxMulticastServerPackets = null;

  private final ShareLibClientActions oShareLibClientActions;
  private final ServerListMgr oRxMgr;
  private final Context oContext;

  public static void Create( Context _oContext, ServerListMgr _oRxMgr,
                             ShareLibClientActions _oShareLibClientActions, boolean bMulticastRXPackets )
  {
    // Skipped when receiving is disabled or the existing listener accepts ResetTimeout; a false
    // from ResetTimeout falls through and starts a replacement.
    if( !bMulticastRXPackets ||
            (oThreadUtil_RxMulticastServerPackets != null && oThreadUtil_RxMulticastServerPackets.ResetTimeout()) )
    {
      _oShareLibClientActions.ShareLibClientActions_MulticastReceiveSetup( Enum_Errors.NO_ERROR, "" );
      Util_Log.LogError("ClientMulticastReceive SKIPPED");
    }
    else
    {
      oClientMulticastReceive = new ClientMulticastReceive(_oContext, _oRxMgr, _oShareLibClientActions );
      oThreadUtil_RxMulticastServerPackets = oClientMulticastReceive.Start(  );
      // On failure both statics end up null, so a later Create tries again.
      if( oThreadUtil_RxMulticastServerPackets == null )
        oClientMulticastReceive = null;

      Util_Log.LogError("ClientMulticastReceive " + (oThreadUtil_RxMulticastServerPackets == null ? "ERROR" : "STARTED"));
    }
  }

  public static void SetTimedOut()
  {
    if( oThreadUtil_RxMulticastServerPackets != null )
    {
      oThreadUtil_RxMulticastServerPackets.SetTimedOut();
      oThreadUtil_RxMulticastServerPackets = null;
    }
  }

  private ClientMulticastReceive( Context _oContext, ServerListMgr _oRxMgr,
                                  ShareLibClientActions _oShareLibClientActions )
  {
    oContext = _oContext;
    oRxMgr = _oRxMgr;
    oShareLibClientActions = _oShareLibClientActions;
  }

  private ThreadUtil_MulticastReceive Start()
  {
    // This local shadows the static field of the same name; Create stores the returned value into
    // the static.
    ThreadUtil_MulticastReceive  oThreadUtil_RxMulticastServerPackets =
            new ThreadUtil_MulticastReceive( this, oContext,
                                           false, "239.255.94.42", 53918);

    WaitForInitialized( Enum_Errors.MULTICAST_RECEIVE_TIMEOUT );
    oShareLibClientActions.ShareLibClientActions_MulticastReceiveSetup(eError, sAdditionalInfo);
    // A reported error discards the thread reference, which Create treats as a failed start.
    if( bErrorOccurred.get() )
      oThreadUtil_RxMulticastServerPackets = null;

    return( oThreadUtil_RxMulticastServerPackets );
  }

  @Override
  public void MulticastReceiveActions_Ready()
  {
    SetNoError();
  }

  @Override
  public void MulticastReceiveActions_FatalError( Enum_Errors eError, String sAdditionalInfo )
  {
    SetError( eError, sAdditionalInfo );
  }

  @Override
  public void MulticastReceiveActions_PacketReceived( ServerPacket oServerPacket )
  {
    // Runs once per received packet, passing it straight to the server list.
    oRxMgr.AddMasterToList( oServerPacket );
  }

  @Override
  public void MulticastReceiveActions_Exiting()
  {
  }
}
