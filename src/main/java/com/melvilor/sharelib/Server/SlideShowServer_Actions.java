package com.melvilor.sharelib.Server;

import com.melvilor.sharelib.Common.PerformXfer_Socket;

/**
 *  These actions are implemented by ShareLibServer to make updates / changes to the
 *  slide show view.
 */
public interface SlideShowServer_Actions {
	public void SlideShowServer_Actions_AddStatusCheck( PerformXfer_Socket oPerformXfer_Socket, int iVal );
	public CharSequence SetTab();
	public void SlideShowServer_Actions_SetViewSlideCurrent();
	public void SlideShowServer_Actions_WebServerUnavail( boolean r );
	public boolean SlideShowServer_Actions_OnSwipeLeft( boolean bToUI );
}
