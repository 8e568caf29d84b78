/*
 * Hands a path to the operating system's default opener, choosing the command from the os.name
 * property, then drains the child's error and output streams on StreamGobbler threads.
 */
package com.quavetia.mailqueen.pro;

/**
 * Opens a file or URL with the system's handler for it.
 */
class FileLauncher {

	static void launchFile(String path) {
		// An unset os.name becomes an empty string, which matches neither test and so falls
		// through to xdg-open.
		String osName = System.getProperty("os.name", "").toUpperCase();
		String[] command;
		if (osName.indexOf("WINDOWS") != -1) {
			command = new String[] { "rundll32", "url.dll,FileProtocolHandler", path };
		} else if (osName.indexOf("MAC") != -1) {
			command = new String[] { "open", path };
		} else {
			command = new String[] { "xdg-open", path };
		}
		try {
			Process process = Runtime.getRuntime().exec(command);
			new StreamGobbler(process.getErrorStream(), "ERROR", null).start();
			new StreamGobbler(process.getInputStream(), "OUTPUT", null).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
