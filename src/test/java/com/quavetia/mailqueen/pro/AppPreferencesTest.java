/*
 * Checks four things. Preferences written by savePrefs come back in a freshly built
 * AppPreferences. Neither stored password appears as plain text in the prefs file. A few malformed
 * registration codes are refused. The log keeps entries in order and replaces them when cleared.
 * Both files sit in the working directory under fixed names, so removeFiles deletes them after
 * each test to keep one test's files out of the next.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class AppPreferencesTest {

	@After
	public void removeFiles() {
		// File.delete just returns false when the file is absent, so tests that never wrote it are
		// unaffected.
		new File("mailqueenpro.prefs").delete();
		new File("mailqueenpro.log").delete();
	}

	@Test
	public void savedPreferencesLoadBackWithPasswordsHidden() throws Exception {
		AppPreferences prefs = new AppPreferences();
		prefs.defaultFromName = "Ann Sender";
		prefs.defaultFromAddress = "ann@example.org";
		prefs.defaultReplyToAddress = "reply@example.org";
		prefs.defaultUseInternalSMTPServer = true;
		prefs.defaultSmtpServerName = "smtp.example.org";
		prefs.defaultSmtpServerPort = "2525";
		prefs.defaultSmtpServerUsername = "ann";
		prefs.defaultSmtpServerPassword = "smtpSecret";
		prefs.defaultUseSmtpAuth = false;
		prefs.defaultUseSmtpStartTLS = true;
		prefs.defaultUseSmtpSSL = true;
		prefs.defaultPop3ServerName = "pop.example.org";
		prefs.defaultPop3ServerPort = "1110";
		prefs.defaultPop3ServerUsername = "annpop";
		prefs.defaultPop3ServerPassword = "popSecret";
		prefs.defaultUsePop3SSL = true;
		prefs.smtpServerNumberOfThreads = 3;
		prefs.appRegistrationCode = "not-a-code";
		// Writes mailqueenpro.prefs in the working directory, the same file that is read back raw
		// further down.
		prefs.savePrefs();

		// A second instance is used so the values can only have come from the file, not from the
		// object that set them.
		AppPreferences loaded = new AppPreferences();
		assertEquals("Ann Sender", loaded.defaultFromName);
		assertEquals("ann@example.org", loaded.defaultFromAddress);
		assertEquals("reply@example.org", loaded.defaultReplyToAddress);
		assertTrue(loaded.defaultUseInternalSMTPServer);
		assertEquals("smtp.example.org", loaded.defaultSmtpServerName);
		assertEquals("2525", loaded.defaultSmtpServerPort);
		assertEquals("ann", loaded.defaultSmtpServerUsername);
		assertEquals("smtpSecret", loaded.defaultSmtpServerPassword);
		assertFalse(loaded.defaultUseSmtpAuth);
		assertTrue(loaded.defaultUseSmtpStartTLS);
		assertTrue(loaded.defaultUseSmtpSSL);
		assertEquals("pop.example.org", loaded.defaultPop3ServerName);
		assertEquals("1110", loaded.defaultPop3ServerPort);
		assertEquals("annpop", loaded.defaultPop3ServerUsername);
		assertEquals("popSecret", loaded.defaultPop3ServerPassword);
		assertTrue(loaded.defaultUsePop3SSL);
		assertEquals(3, loaded.smtpServerNumberOfThreads);
		assertEquals("not-a-code", loaded.appRegistrationCode);

		// ISO-8859-1 maps every byte to one char, so indexOf searches the raw file contents
		// whatever encoding they were written in.
		String file = new String(Files.readAllBytes(new File("mailqueenpro.prefs").toPath()), "ISO-8859-1");
		assertFalse(file.indexOf("smtpSecret") != -1);
		assertFalse(file.indexOf("popSecret") != -1);
	}

	@Test
	public void registrationRefusesWrongCodes() {
		// Only refusals are checked: the empty string and both dashed shapes, digits and letters,
		// must be rejected.
		assertFalse(AppPreferences.isCodeValid(""));
		assertFalse(AppPreferences.isCodeValid("1234-5678"));
		assertFalse(AppPreferences.isCodeValid("ABCD-EFGH"));
	}

	@Test
	public void logAppendsAndClears() {
		LogEngine log = new LogEngine("mailqueenpro.log");
		assertTrue(log.appendToLog("first entry"));
		assertTrue(log.appendToLog("second entry"));
		String text = log.getLog();
		// If "first entry" were missing, its -1 index would also pass this ordering check, which
		// is why its presence is asserted separately next.
		assertTrue(text.indexOf("first entry") < text.indexOf("second entry"));
		assertTrue(text.indexOf("first entry") != -1);

		assertTrue(log.clearLog());
		text = log.getLog();
		// After clearLog the log is not empty; it holds the clear notice and none of the earlier
		// entries.
		assertTrue(text.indexOf("Log cleared!") != -1);
		assertEquals(-1, text.indexOf("first entry"));
	}
}
