// Stand-in for the old AdMob SDK, which no registry serves: the banner's size.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
