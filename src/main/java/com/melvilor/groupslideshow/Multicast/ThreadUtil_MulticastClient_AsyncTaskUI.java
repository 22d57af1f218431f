/*
 * Reports multicast client progress to a listener on the UI thread. The bComplete flag chosen at
 * construction picks which of the two listener actions runs.
 */
package com.melvilor.groupslideshow.Multicast;

import com.bellara.Util.AsyncTaskUI;

class ThreadUtil_MulticastClient_AsyncTaskUI extends AsyncTaskUI {
	private final ThreadUtil_MulticastClient oThreadUtil_MulticastClient;
	private final ThreadUtil_MulticastClient.ThreadUtil_MulticastClient_Actions oListener;
	private final boolean bComplete;
	//==================================================================================================
	public ThreadUtil_MulticastClient_AsyncTaskUI(ThreadUtil_MulticastClient oThreadUtil_MulticastClient, ThreadUtil_MulticastClient.ThreadUtil_MulticastClient_Actions oListener, boolean bComplete) {
		super("ThreadUtil_MulticastClient_AsyncTaskUI");
		this.oThreadUtil_MulticastClient = oThreadUtil_MulticastClient;
		this.oListener = oListener;
		this.bComplete = bComplete;
		// Ready() is the constructor's last step, so all three fields are already assigned when it
		// is called.
		Ready();
	}
	//==================================================================================================
	@Override public void RunInUIThread() {
		// Once the client reports Done, neither listener action is called.
		if(oThreadUtil_MulticastClient.Done()) return;
		if(bComplete)
			oListener.ThreadUtil_MulticastClient_SearchComplete();
		else
			oListener.ThreadUtil_MulticastClient_UpdateMenu();
	} 
	//==================================================================================================
}
