/*
 * Base listener for client-side events. Most hooks are empty and are meant to be overridden. Each
 * of the four setup callbacks records whether its channel came up without error and that it has
 * finished, then checks whether all four are done. ShareLibClientActions_Ready is called by
 * whichever setup callback completes the set, on that callback's thread. Reset clears every flag
 * before a new setup round.
 */
package com.melvilor.sharelib.Client;

import com.melvilor.sharelib.Common.ServerPacket;
import com.melvilor.sharelib.Enum.Enum_Errors;

import java.util.concurrent.atomic.AtomicBoolean;

public class ShareLibClientActions {
	// Set to true if setting up this option was successful
	public AtomicBoolean bIPWaitOK = new AtomicBoolean(false);
	/**
	 * Done flags mean the setup callback arrived, whatever its outcome; the matching WaitOK flag
	 * holds the result.
	 */
	public AtomicBoolean bIPWaitDone = new AtomicBoolean(false);
	
	public AtomicBoolean bMulticastRxWaitOK = new AtomicBoolean(false);
	public AtomicBoolean bMulticastRxDone = new AtomicBoolean(false);
	
	public AtomicBoolean bMulticastTxWaitOK = new AtomicBoolean(false);
	public AtomicBoolean bMulticastTxDone = new AtomicBoolean(false);
	
	public AtomicBoolean bBluetoothWaitOK = new AtomicBoolean(false);
	public AtomicBoolean bBluetoothDone = new AtomicBoolean(false);
	
	/**
	 * Without this, flags left over from an earlier round would let Ready fire before the new
	 * round has finished.
	 */
	public void Reset()
	{
		bIPWaitOK.set(false);bIPWaitDone.set(false);
		bMulticastRxWaitOK.set(false);bMulticastRxDone.set(false);
		bMulticastTxWaitOK.set(false);bMulticastTxDone.set(false);
		bBluetoothWaitOK.set(false);bBluetoothDone.set(false);	
	}
	/**
	 * Ready depends only on the Done flags, so it fires even if every channel failed. For example,
	 * after IP, multicast receive and multicast transmit report, the Bluetooth callback triggers
	 * Ready.
	 */
	private void CheckDone()
	{
		if (	(bIPWaitDone.get()) &&
				(bMulticastRxDone.get()) &&
				(bMulticastTxDone.get()) &&
				(bBluetoothDone.get())
		   )
		{
			ShareLibClientActions_Ready();
		}
	}
	public void ShareLibClientActions_Ready()
	{
		
	}
	public void ShareLibClientActions_SearchingDone()
	{

	}
	public void ShareLibClientActions_IPWaitSetup(Enum_Errors oError, String sAdditionalInfo)
	{
		// OK is true only for NO_ERROR; sAdditionalInfo is not kept.
		bIPWaitOK.set((oError == Enum_Errors.NO_ERROR));
		bIPWaitDone.set(true);
		CheckDone();
	}
	public void ShareLibClientActions_MulticastBroadcastSetup(Enum_Errors oError, String sAdditionalInfo)
	{
		bMulticastTxWaitOK.set((oError == Enum_Errors.NO_ERROR));
		bMulticastTxDone.set(true);
		CheckDone();
	}
	public void ShareLibClientActions_MulticastReceiveSetup(Enum_Errors oError, String sAdditionalInfo)
	{
		bMulticastRxWaitOK.set((oError == Enum_Errors.NO_ERROR));
		bMulticastRxDone.set(true);
		CheckDone();
	}
	public void ShareLibClientActions_BluetoothSetup(Enum_Errors oError, String sAdditionalInfo)
	{
		bBluetoothWaitOK.set((oError == Enum_Errors.NO_ERROR));		
		bBluetoothDone.set(true);
		CheckDone();
	}
	public void ShareLibClientActions_ServerFound(ServerPacket oServerPacket)
	{
		
	}
	public void ShareLibClientActions_ServerRemoved(ServerPacket oServerPacket)
	{
	}
	public void ShareLibClientActions_BluetoothDiscoveryStarted()
	{
	}
	public void ShareLibClientActions_BluetoothDiscoveryEnded()
	{
	}
	public void ShareLibClientActions_BluetoothRejected()
	{
	}}
