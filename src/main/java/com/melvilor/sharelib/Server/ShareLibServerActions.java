package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.PerformXfer;
import com.melvilor.sharelib.Enum.Enum_Errors;
import com.melvilor.sharelib.Enum.Enum_PaidFor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  This is the public interface of the library for the server process.
 *  It tells the user when Setup is complete and in what way they can start clients.
 *  The user must handle these notifications on their own and respond correctly.
 *  These calls may come from a variety of threads.
 */
public class ShareLibServerActions {

	////////////////////////////////////////////////////////////
	// Members
	////////////////////////////////////////////////////////////
	// These can be checked during ShareLibServerActions_Ready to determine how to connect clients
	public boolean AnyOK() {
		// True when either IP or Bluetooth setup succeeded. The multicast results play no part
		// in this check.
		return bIPWaitOK.get() || bBluetoothWaitOK.get();
	}

	// When monitoring all four, call ShareLibServerActions_Ready after all four are finished
	public AtomicBoolean bIPWaitOK = new AtomicBoolean( false );
	public AtomicBoolean bIPWaitDone = new AtomicBoolean( false );
	public AtomicBoolean bMulticastRxWaitOK = new AtomicBoolean( false );
	public AtomicBoolean bMulticastRxDone = new AtomicBoolean( false );
	public AtomicBoolean bMulticastTxWaitOK = new AtomicBoolean( false );
	public AtomicBoolean bMulticastTxDone = new AtomicBoolean( false );
	public AtomicBoolean bBluetoothWaitOK = new AtomicBoolean( false );
	public AtomicBoolean bBluetoothWaitDone = new AtomicBoolean( false );
	private final AtomicBoolean bReadySent = new AtomicBoolean( false );

	/**
	 * Each of the four setup callbacks calls this, so Ready fires from whichever one finds all
	 * four Done flags set, in whatever order they arrive. A failed setup still counts as done.
	 */
	private void CheckDone () {
		if (bIPWaitDone.get()  &&  bMulticastRxDone.get()  &&  bMulticastTxDone.get()  &&  bBluetoothWaitDone.get()
				&&  bReadySent.compareAndSet( false, true ) ) {
			// Runs on the thread of the last setup callback, not on a fixed thread.
			ShareLibServerActions_Ready();
		}
	}

	////////////////////////////////////////////////////////////
	// Actions
	////////////////////////////////////////////////////////////
	// General
	/**
	 *  To be implemented by client applications.
	 *  The client should check bIPWaitOK and bBluetoothWaitOK to determine how to connect.
	 */
	public void ShareLibServerActions_Ready() {
	}

	// Clients joining and leaving
	/**
	 * To be implemented by client applications.
	 */
	public void ShareLibServerActions_ClientJoined( PerformXfer oPerformXfer ) {
	}

	/**
	 * To be implemented by client applications. 
	 * @param oPerformXfer PerformXfer object.
	 */
	public void ShareLibServerActions_ClientJoinFailure( PerformXfer oPerformXfer ) {
	}

	// File transfer success
	/**
	 * To be implemented by client applications. 
	 * @param sFileName Name of the file that was transferred.
	 */
	public void ShareLibServerActions_FileXferSuccess( PerformXfer oPerformXfer, String sFileName ) {
	}

	/**
	 * To be implemented by client applications. 
	 * @param sFileName Name of the file that failed to transfer.
	 */
	public void ShareLibServerActions_FileXferFailure( PerformXfer oPerformXfer, String sFileName ) {
	}

	// Bluetooth discoverable start and end
	/**
	 * To be implemented by client applications.
	 */
	public void ShareLibServerActions_BluetoothEnableDiscoverableStarted() {
	}

	/**
	 * To be implemented by client applications.
	 */
	public void ShareLibServerActions_BluetoothEnableDiscoverableEnded() {
	}

	/**
	 * To be implemented by client applications.
	 */
	public void ShareLibServerActions_BluetoothRejected() {
	}

	/**
	 * Records the outcome of this service's setup.
	 * @param oError Code indicating the outcome of start up processing for this service.
	 * @param sAdditionalInfo Any additional information that can be utilized, or to be used for display or diagnostic purposes.
	 */
	public void ShareLibServerActions_IPWaitSetup( Enum_Errors oError, String sAdditionalInfo ) {
		// Any code other than NO_ERROR marks the service done but not OK, and sAdditionalInfo is
		// not kept. OK is set before Done, so a thread that sees Done set also sees the final OK
		// value.
		bIPWaitOK.set( oError == Enum_Errors.NO_ERROR );
		bIPWaitDone.set( true );
		CheckDone();
	}

	/**
	 * Records the outcome of this service's setup.
	 * @param oError Code indicating the outcome of start up processing for this service.
	 * @param sAdditionalInfo Any additional information that can be utilized, or to be used for display or diagnostic purposes.
	 */
	public void ShareLibServerActions_MulticastBroadcastSetup( Enum_Errors oError, String sAdditionalInfo ) {
		// Broadcast setup feeds the Tx flags and receive setup feeds the Rx flags, so keep these
		// two pairings straight when editing.
		bMulticastTxWaitOK.set( oError == Enum_Errors.NO_ERROR );
		bMulticastTxDone.set( true );
		CheckDone();
	}

	/**
	 * Records the outcome of this service's setup.
	 * @param oError Code indicating the outcome of start up processing for this service.
	 * @param sAdditionalInfo Any additional information that can be utilized, or to be used for display or diagnostic purposes.
	 */
	public void ShareLibServerActions_MulticastReceiveSetup( Enum_Errors oError, String sAdditionalInfo ) {
		bMulticastRxWaitOK.set( oError == Enum_Errors.NO_ERROR );
		bMulticastRxDone.set( true );
		CheckDone();
	}

	/**
	 * Records the outcome of this service's setup.
	 * @param oError Code indicating the outcome of start up processing for this service.
	 * @param sAdditionalInfo Any additional information that can be utilized, or to be used for display or diagnostic purposes.
	 */
	public void ShareLibServerActions_BluetoothSetup( Enum_Errors oError, String sAdditionalInfo ) {
		bBluetoothWaitOK.set( oError == Enum_Errors.NO_ERROR );
		bBluetoothWaitDone.set( true );
		CheckDone();
	}

	/**
	 * Empty by default: web notifications are dropped unless a subclass overrides these.
	 */
	public void ShareLibServerActions_Web_AppPaid( Enum_PaidFor ePaidFor ) {
	}

	public void ShareLibServerActions_Web_ServerUnavail() {
	}

	public void ShareLibServerActions_Web_CodeInactive() {
	}
}
