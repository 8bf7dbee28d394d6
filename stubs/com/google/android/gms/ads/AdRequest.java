package com.google.android.gms.ads;

/**
 * STAND-IN for the Google Mobile Ads SDK: with no ad server, a request carries nothing; its
 * Builder takes the test devices and drops them.
 */
public class AdRequest {
	
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}
		
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
