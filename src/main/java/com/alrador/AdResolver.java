/*
 * Platform hook for showing and hiding banner, interstitial and link ads, each selected by an
 * integer id.
 */
package com.alrador;

public interface AdResolver {
	
	public void showBanner(int id);
	public void hideBanner(int id);
	
	public void showInterstital(int id, boolean reload);
	public void hideInterstital(int id);
	
	public void showLink(int id);
	public void hideLink(int id);
	
}
