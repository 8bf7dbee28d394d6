/*
 * Callback run by YesNoDialog when its no button is clicked.
 */
package com.alrador.ui.comps;

public interface INoListener {
	public void action();
}
