package com.alrador.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.alrador.AlraDor;

/**
 * Does Android's part on a desktop: opens AlraDor in a 480x800 window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("AlraDor");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new AlraDor(), config);
	}
}
