/*
 * Holds mail defaults, an SMTP thread count and a registration code, reads them from a properties
 * file when the object is constructed and writes them back with savePrefs. loadPrefs and savePrefs
 * use the same key names and store booleans as "true" or "false". The two password fields pass
 * through encryptString on save and decryptString on load, so the stored form round-trips. Static
 * helpers check a registration code by its digit sum, reduce a path to its file name, and on Mac
 * OS enlarge text and combo widgets throughout a Composite tree.
 */
package com.quavetia.mailqueen.pro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AppPreferences {

	/**
	 * These names are relative, so they resolve against the process's working directory.
	 */
	public final String scheduleFilePath = "mailqueenpro.sched";
	public final String prefsFilePath = "mailqueenpro.prefs";
	public final String logFilePath = "mailqueenpro.log";
	public final String registerOnlineURL = "http://www.vendor.example/";
	public final String viewOnlineHelpURL = "http://www.vendor.example/";
	public static final String appName = "MailQueen Pro 4.0.0";
	/**
	 * isCodeValid compares a code's digit sum against this value.
	 */
	final private static int licenseKey = 101; 

	public String defaultFromName = "";
	public String defaultFromAddress = "";
	public String defaultReplyToAddress = "";
	/**
	 * These initial values hold only until the constructor's loadPrefs call replaces each
	 * preference field; a missing key then falls back to loadPrefs' own default, so
	 * defaultUseInternalSMTPServer becomes false and the thread count becomes 1.
	 */
	public boolean defaultUseInternalSMTPServer = true;
	public String defaultSmtpServerName = "";
	public String defaultSmtpServerPort = "";
	public String defaultSmtpServerUsername = "";
	public String defaultSmtpServerPassword = "";
	public boolean defaultUseSmtpAuth = true;
	public boolean defaultUseSmtpStartTLS = false;
	public boolean defaultUseSmtpSSL = false;
	public String defaultPop3ServerName = "";
	public String defaultPop3ServerPort = "";
	public String defaultPop3ServerUsername = "";
	public String defaultPop3ServerPassword = "";
	public boolean defaultUsePop3SSL = false;
	public int smtpServerNumberOfThreads = 5;
	public LogEngine logEngine = new LogEngine(logFilePath); 
	public String appRegistrationCode = ""; 
	
	public AppPreferences() {
		loadPrefs();
	}

	/**
	 * If the file can't be read, the Properties object stays empty and every field takes the
	 * default given here. A boolean is true only when the stored text is exactly "true", so "TRUE"
	 * or "yes" reads as false.
	 */
	public void loadPrefs() {
		Properties prefs = new Properties();
		FileInputStream fis;

		try {
			fis = new FileInputStream(prefsFilePath);
			prefs.load(fis);
			fis.close();
		} catch (IOException e) {
			// No readable prefs file; the defaults below apply.
		}

		defaultFromName = prefs.getProperty("defaultFromName", "");
		defaultFromAddress = prefs.getProperty("defaultFromAddress", "");
		defaultReplyToAddress = prefs.getProperty("defaultReplyToAddress", "");
		defaultUseInternalSMTPServer = prefs.getProperty(
				"defaultUseInternalSMTPServer", "false").equals("true");
		defaultSmtpServerName = prefs.getProperty("defaultSmtpServerName", "");
		defaultSmtpServerPort = prefs.getProperty("defaultSmtpServerPort", "25");
		defaultSmtpServerUsername = prefs.getProperty(
				"defaultSmtpServerUsername", "");
		defaultSmtpServerPassword = prefs.getProperty(
				"defaultSmtpServerPassword", "");
		// Trimmed before decoding because decryptString keeps only every third character, and a
		// stray leading space would shift which characters are kept.
		defaultSmtpServerPassword = decryptString(defaultSmtpServerPassword
				.trim());
		defaultUseSmtpAuth = prefs.getProperty("defaultUseSmtpAuth", "true")
				.equals("true");
		defaultUseSmtpStartTLS = prefs.getProperty("defaultUseSmtpStartTLS",
				"false").equals("true");
		defaultUseSmtpSSL = prefs.getProperty("defaultUseSmtpSSL", "false")
				.equals("true");
		// A stored value that isn't a decimal integer makes parseInt throw NumberFormatException,
		// which escapes loadPrefs and the constructor.
		smtpServerNumberOfThreads = Integer.parseInt(prefs.getProperty(
				"smtpServerNumberOfThreads", "1"));
		defaultPop3ServerName = prefs.getProperty("defaultPop3ServerName", "");
		defaultPop3ServerPort = prefs.getProperty("defaultPop3ServerPort", "110");
		defaultPop3ServerUsername = prefs.getProperty(
				"defaultPop3ServerUsername", "");
		defaultPop3ServerPassword = prefs.getProperty(
				"defaultPop3ServerPassword", "");
		defaultPop3ServerPassword = decryptString(defaultPop3ServerPassword
				.trim());
		defaultUsePop3SSL = prefs.getProperty("defaultUsePop3SSL", "false")
				.equals("true");
		appRegistrationCode = prefs.getProperty("appRegistrationCode", "");
	}

	/**
	 * Builds a new Properties object from the current fields and overwrites the prefs file; store
	 * also writes the comment and a timestamp header line.
	 */
	public void savePrefs() {
		Properties prefs = new Properties();
		FileOutputStream fos;

		prefs.setProperty("defaultFromName", defaultFromName);
		prefs.setProperty("defaultFromAddress", defaultFromAddress);
		prefs.setProperty("defaultReplyToAddress", defaultReplyToAddress);
		prefs.setProperty("defaultUseInternalSMTPServer",
				defaultUseInternalSMTPServer ? "true" : "false");
		prefs.setProperty("defaultSmtpServerName", defaultSmtpServerName);
		prefs.setProperty("defaultSmtpServerPort", defaultSmtpServerPort);
		prefs.setProperty("defaultSmtpServerUsername",
				defaultSmtpServerUsername);
		prefs.setProperty("defaultSmtpServerPassword",
				encryptString(defaultSmtpServerPassword));
		prefs.setProperty("defaultUseSmtpAuth", defaultUseSmtpAuth ? "true"
				: "false");
		prefs.setProperty("defaultUseSmtpStartTLS",
				defaultUseSmtpStartTLS ? "true" : "false");
		prefs.setProperty("defaultUseSmtpSSL", defaultUseSmtpSSL ? "true"
				: "false");
		prefs.setProperty("smtpServerNumberOfThreads", String
				.valueOf(smtpServerNumberOfThreads));
		prefs.setProperty("defaultPop3ServerName", defaultPop3ServerName);
		prefs.setProperty("defaultPop3ServerPort", defaultPop3ServerPort);
		prefs.setProperty("defaultPop3ServerUsername",
				defaultPop3ServerUsername);
		prefs.setProperty("defaultPop3ServerPassword",
				encryptString(defaultPop3ServerPassword));
		prefs.setProperty("defaultUsePop3SSL", defaultUsePop3SSL ? "true"
				: "false");
		prefs.setProperty("appRegistrationCode", appRegistrationCode);

		try {
			fos = new FileOutputStream(prefsFilePath);
			prefs.store(fos, "MailQueenPro Preferences File");
			fos.close();
		} catch (IOException e) {
			// Write errors are ignored.
		}
	}

	// These methods are meant for basic encryption so that passwords aren't
	// stored in plain text. Not meant for "real" encryption.
	public static String decryptString(String string) {
		StringBuffer out = new StringBuffer("");
		char[] carray = string.toCharArray();
		// Reads only positions 0, 3, 6 and so on and subtracts 5 from each, undoing the first of
		// the three characters that encryptString emits per input character; "fkc" gives 'f' (102)
		// minus 5, which is 'a'. Empty input gives an empty string.
		for (int i = 0; i < carray.length; i += 3) {
			int d = carray[i];
			out.append(Character.toString((char) (d - 5)));
		}

		return out.toString();
	}

	public static String encryptString(String string) {
		StringBuffer out = new StringBuffer("");
		char[] carray = string.toCharArray();
		// Each input character becomes three, shifted by +5, +10 and +2, so the output is three
		// times as long; 'a' (97) becomes "fkc".
		for (int i = 0; i < carray.length; i++) {
			int d = carray[i];
			out.append(Character.toString((char) (d + 5)));
			out.append(Character.toString((char) (d + 10)));
			out.append(Character.toString((char) (d + 2)));
		}

		return out.toString();
	}

	public static String getFileBaseName(String pathname) {
		// Separators are tried in the order backslash, slash, colon; the first kind found is used
		// at its last occurrence. "C:\dir\a.txt" gives "a.txt", while "x/y:z" has no backslash,
		// splits at the slash and gives "y:z". With no separator the input comes back unchanged.
		int junk = pathname.lastIndexOf("\\");
		if (junk == -1)
			junk = pathname.lastIndexOf("/");
		if (junk == -1)
			junk = pathname.lastIndexOf(":");
		if (junk == -1)
			return pathname;

		return pathname.substring(junk + 1, pathname.length());
	}

	public static boolean isCodeValid(String code) {

		// Only decimal digits add to the total; letters, dashes and spaces are skipped, so "12-3a"
		// sums to 6.
		code = code.trim();
		char[] carray = code.toCharArray();
		int total = 0;
 		
		for (int i = 0; i < carray.length; i++) {
			if(Character.isDigit(carray[i])) total += Integer.parseInt(Character.toString(carray[i])); 
		}
		
		if(total == licenseKey) {
			return true;
		} else {
			return false; 
		}
	}
	
	public static void cleanupWidgetsForOS(Composite parent) {
		String osName = System.getProperty("os.name");

		// Matches any os.name that contains "mac" in any case; on other systems the widgets are
		// left untouched.
		if (osName.toUpperCase().indexOf("MAC") != -1) {
			cleanupWidgetsForMacOS(parent);
		}
	}

	private static void cleanupWidgetsForMacOS(Composite parent) {

		// We'll use this method to store workarounds for various problems
		// SWT on MAC OS X.

		Class theClass;
		Control[] children = parent.getChildren();

		for (int i = 0; i < children.length; i++) {

			// Class names are compared exactly, so subclasses of Text, CCombo or Combo aren't
			// adjusted.
			theClass = children[i].getClass();

			// Fix text fields so that text is centered vertically.
			if ((theClass.getName()).equals("org.eclipse.swt.widgets.Text")
					|| (theClass.getName())
							.equals("org.eclipse.swt.custom.CCombo")
					|| (theClass.getName())
							.equals("org.eclipse.swt.widgets.Combo")) {

				Object layoutObject = children[i].getLayoutData();
				if ((layoutObject != null)
						&& layoutObject.getClass().getName().equals(
								"org.eclipse.swt.layout.FormData")) {
					FormData data = (FormData) children[i].getLayoutData();

					// Only layout data whose class is exactly FormData is changed; raising the
					// bottom offset by 5 px makes the field 5 px taller on the next layout pass.
					data.bottom.offset += 5;
					children[i].setLayoutData(data);
				}

				children[i].setSize(children[i].getSize().x,
						children[i].getSize().y + 5);
			}

			// Recurse on this method for Composite children.
			try {
				// Each child is tried as a Composite; a plain control throws ClassCastException,
				// which ends the recursion on that branch.
				cleanupWidgetsForMacOS((Composite) children[i]);
			} catch (ClassCastException e) {
				// Ignore it, we're probably just trying to recurse outside
				// a composite.
			}
		}
	}

}
