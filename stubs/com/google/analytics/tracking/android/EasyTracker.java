// Stand-in for Google Analytics' EasyTracker (SDK v3): one tracker for the process that is told
// when each activity starts and stops, and records and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker oEasyTracker = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context oContext) {
		return oEasyTracker;
	}

	public void activityStart(Activity oActivity) {
		// records nothing
	}

	public void activityStop(Activity oActivity) {
		// records nothing
	}
}
