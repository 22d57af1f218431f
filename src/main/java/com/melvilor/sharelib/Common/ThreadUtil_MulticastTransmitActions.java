package com.melvilor.sharelib.Common;

import com.melvilor.sharelib.Enum.Enum_Errors;

//
// The parent should implement these actions.
//
public interface ThreadUtil_MulticastTransmitActions {
	void MulticastTransmit_Ready();
	void MulticastTransmit_FatalError(Enum_Errors eErrorCode, String sFailureInfo);
}
