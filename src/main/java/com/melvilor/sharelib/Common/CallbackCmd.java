/*
 * Base for commands whose result arrives asynchronously. A waiting thread polls bInitialized once
 * per second, while SetError or SetNoError records the outcome and sets that flag.
 */
package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;
import com.bellara.Util.Util;

import java.util.concurrent.atomic.AtomicBoolean;

public class CallbackCmd {
	protected AtomicBoolean bInitialized = new AtomicBoolean(false);
	protected AtomicBoolean bErrorOccurred = new AtomicBoolean(false);
	public Enum_Errors eError = Enum_Errors.UNITIALIZED;
	public String sAdditionalInfo = "";

	public void WaitForInitialized (Enum_Errors eErrorOnTimeout, int iSecondsToWait)
	{	
		// With the default of 20 this gives up to 20 checks spaced one second apart. Zero or a
		// negative count skips the wait, and the timeout error is set at once if not yet
		// initialized.
		for (int iCnt = 0; iCnt < iSecondsToWait; iCnt++)
				{
					if (bInitialized.get()) return;
					Util.Sleep(1000);
				}
				
		if (!bInitialized.get()) SetError(eErrorOnTimeout,"");
	}
	public void WaitForInitialized(Enum_Errors eErrorOnTimeout) {
		 WaitForInitialized(eErrorOnTimeout,20);
	}

	protected void SetError(Enum_Errors eError,String sAdditionalInfo)
	{
		this.eError = eError;
		// bErrorOccurred is false only for NO_ERROR.
		bErrorOccurred.set(eError != Enum_Errors.NO_ERROR);
		this.sAdditionalInfo = sAdditionalInfo;
		bInitialized.set(true);
	}
	protected void SetNoError()
	{
		SetError(Enum_Errors.NO_ERROR,"");
	}

}
