package com.alrador;

public class InEclipseChecker {
	
	/**
	 * True only when the system property ineclipse is exactly "true", case included.
	 */
	public static boolean IsInEclipse() {
		
		final String ineclipse = "ineclipse";
		
		String inEclipse = System.getProperty(ineclipse);
		
		// the property is absent outside of the IDE
		if ("true".equals(inEclipse)) {
			return true;
		} else {
			return false;
		}
	}
	
}
