/*
 * Callback that receives a link string to open; AndroidLauncher implements it with an ACTION_VIEW
 * intent.
 */
package com.alrador;

public interface ILinkExecutor {

	public void OnOpenLink(String link);
	
}
