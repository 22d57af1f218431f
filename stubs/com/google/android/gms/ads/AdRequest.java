// Stand-in for Google Mobile Ads' AdRequest: a request that nothing sends; the test devices that
// the Builder is given are not kept.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String sDeviceID) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
