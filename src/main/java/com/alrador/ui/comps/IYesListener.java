/*
 * Callback run by YesNoDialog when its yes button is clicked.
 */
package com.alrador.ui.comps;

public interface IYesListener {
	public void action();
}
