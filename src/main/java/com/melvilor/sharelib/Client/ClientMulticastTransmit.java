/*
 * Starts at most one background multicast transmitter and reports its startup result to
 * ShareLibClientActions_MulticastBroadcastSetup. Start constructs a ThreadUtil_MulticastTransmit
 * with this object as its callback and calls WaitForInitialized. It returns null if the FatalError
 * callback set the inherited error flag through SetError; Ready clears it through SetNoError.
 * SetTimedOut stops the transmitter and clears the static handle so Create can start another.
 */
package com.melvilor.sharelib.Client;

import com.melvilor.sharelib.Common.CallbackCmd;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastTransmit;
import com.melvilor.sharelib.Common.ThreadUtil_MulticastTransmitActions;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util_Log;

public class ClientMulticastTransmit extends CallbackCmd implements ThreadUtil_MulticastTransmitActions
{
  private static ClientMulticastTransmit oClientMulticastTransmit = null;
  /**
   * Shared handle to the running transmitter; its presence alone makes Create skip.
   */
  private static ThreadUtil_MulticastTransmit oThreadUtil_MulticastClient = null;

  private final ShareLibClientActions oShareLibClientActions;

  public static void Create( ShareLibClientActions _oShareLibClientActions, boolean bMulticastTXPackets )
  {
    // Unlike the receiver, any existing transmitter causes a skip, which is reported as NO_ERROR.
    if( !bMulticastTXPackets || oThreadUtil_MulticastClient != null )
    {
      _oShareLibClientActions.ShareLibClientActions_MulticastBroadcastSetup(Enum_Errors.NO_ERROR, "");
      Util_Log.LogError("ClientMulticastTransmit SKIPPED");
    }
    else
    {
      oClientMulticastTransmit = new ClientMulticastTransmit( _oShareLibClientActions );
      oThreadUtil_MulticastClient = oClientMulticastTransmit.Start(  );
      // A failed start leaves both statics null, so the next Create tries again.
      if( oThreadUtil_MulticastClient == null )
        oClientMulticastTransmit = null;

      Util_Log.LogError("ClientMulticastTransmit " + (oThreadUtil_MulticastClient == null ? "ERROR" : "STARTED"));
    }
  }

  public static void SetTimedOut()
  {
    if( oThreadUtil_MulticastClient != null )
    {
      oThreadUtil_MulticastClient.SetTimedOut();
      oThreadUtil_MulticastClient = null;
    }
  }

  private ClientMulticastTransmit( ShareLibClientActions _oShareLibClientActions )
  {
    oShareLibClientActions = _oShareLibClientActions;
  }

  private ThreadUtil_MulticastTransmit Start()
  {
    ThreadUtil_MulticastTransmit oThreadUtil_MulticastClient = new ThreadUtil_MulticastTransmit( this,
        53916, "239.255.94.42",
        53919, 1237, false );

    WaitForInitialized( Enum_Errors.MULTICAST_SERVER_TIMEOUT );
    oShareLibClientActions.ShareLibClientActions_MulticastBroadcastSetup(eError, sAdditionalInfo);
    // An error discards the thread reference so Create logs ERROR and keeps no instance.
    if( bErrorOccurred.get() )
      oThreadUtil_MulticastClient = null;

    return( oThreadUtil_MulticastClient );
  }

  @Override
  public void MulticastTransmit_Ready()
  {
    SetNoError();
  }

  @Override
  public void MulticastTransmit_FatalError( Enum_Errors eError, String sAdditionalInfo )
  {
    SetError( eError, sAdditionalInfo );
  }
}
