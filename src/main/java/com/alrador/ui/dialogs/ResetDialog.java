/*
 * A YesNoDialog whose constructor only passes the fixed arguments "ResetFont" and 30f to its
 * parent.
 */
package com.alrador.ui.dialogs;

import com.alrador.ui.comps.YesNoDialog;

public class ResetDialog extends YesNoDialog {
	

	public ResetDialog() {
		super("ResetFont", 30f);
		
		
		
	}

	

}
