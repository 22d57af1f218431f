/*
 * Single-method callback interface for signalling that some work has finished.
 */
package com.melvilor.sharelib.Common;

public interface DoneActions {
	public void SetDone();
}
