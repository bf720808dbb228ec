// Stand-in for the ad service's AdSize: no ads are served here.
package com.google.android.gms.ads;

public final class AdSize {
	/** The standard banner, in dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
