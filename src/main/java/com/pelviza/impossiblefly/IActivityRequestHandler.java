/*
 * Callback the game uses to ask the host to show or hide ads.
 */
package com.pelviza.impossiblefly;

public interface IActivityRequestHandler {
	public void showAds(boolean show) ;
}
