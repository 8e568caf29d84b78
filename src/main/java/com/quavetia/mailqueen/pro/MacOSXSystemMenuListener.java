/*
 * Callbacks that MacOSXSystemMenuHandler invokes for About, Quit and Preferences commands.
 */
package com.quavetia.mailqueen.pro;

public interface MacOSXSystemMenuListener
{
	
	void handlePreferencesEvent();
	
	void handleAboutEvent();
	
	void handleQuitEvent();
	
}
