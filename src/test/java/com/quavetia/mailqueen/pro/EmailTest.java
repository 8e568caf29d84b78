/*
 * Tests Email on its own. It covers saving and loading a .qml file, reading delimited mailing
 * lists record by record, exclusion filtering, merging records into PreparedEmails, pre-send
 * checks, and live SMTP and POP3 connection tests. List files go into a TemporaryFolder through
 * write(). The list tests call openMailingList, then getNextRecord or getNextPreparedEmail until
 * null, then closeMailingList. The checking methods return an empty string on success and
 * otherwise a message, which the tests match by substring.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

public class EmailTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * FileWriter uses the platform default charset; the contents here are ASCII, so the bytes come
	 * out the same everywhere.
	 */
	private String write(String name, String content) throws Exception {
		File file = folder.newFile(name);
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file.getPath();
	}

	/**
	 * Returns a mutable ArrayList, so the result can be assigned to Email's list fields and
	 * compared with them.
	 */
	private static ArrayList list(String[] values) {
		return new ArrayList(Arrays.asList(values));
	}

	@Test
	public void savedEmailLoadsBackFieldForField() throws Exception {
		Email email = new Email();
		email.fromName = "Ann";
		email.fromAddress = "ann@example.org";
		email.replyToAddress = "reply@example.org";
		email.subject = "Hello [[name]]";
		email.plainTextBody = "Dear [[name]],\r\nline two";
		email.htmlSourceBody = "<p>Dear [[name]]</p>";
		email.sendPlainTextBody = false;
		email.sendHTMLSourceBody = true;
		email.smtpUseInternalServer = true;
		email.smtpServerName = "smtp.example.org";
		email.smtpServerPort = "587";
		email.smtpServerUsername = "ann";
		email.smtpServerPassword = "smtpSecret";
		email.useSmtpAuth = true;
		email.useSmtpStartTLS = true;
		email.useSmtpSSL = true;
		email.pop3ServerName = "pop.example.org";
		email.pop3ServerPort = "995";
		email.pop3ServerUsername = "annpop";
		email.pop3ServerPassword = "popSecret";
		email.usePop3SSL = true;
		email.mailingListFilePath = "/lists/list.csv";
		email.mailingListFieldSeparator = "\t";
		email.mailingListFieldDelimiter = "\"";
		email.mailingListLineEnding = "\n";
		email.mailingListEmailFieldNumber = 2;
		email.mailingListFieldList = list(new String[] { "name", "city", "email" });
		email.exclusionList = list(new String[] { "/lists/a.txt", "/lists/b.txt" });
		email.attachmentList = list(new String[] { "/files/report.pdf" });
		// Embedded-image entries keep their url*cid*path form through the file.
		email.embeddedImageList = list(new String[] { "logo.gif*cid:logo.gif*/img/logo.gif" });
		String path = new File(folder.getRoot(), "campaign.qml").getPath();
		// On success save returns an empty string, records the path and clears isNew.
		assertEquals("", email.save(path));
		assertEquals(path, email.emailFilePath);
		assertFalse(email.isNew);

		Email loaded = new Email();
		loaded.load(path);
		assertEquals(path, loaded.emailFilePath);
		assertFalse(loaded.isNew);
		// The base name keeps the .qml extension.
		assertEquals("campaign.qml", loaded.getEmailFileBaseName());
		assertEquals("Ann", loaded.fromName);
		assertEquals("ann@example.org", loaded.fromAddress);
		assertEquals("reply@example.org", loaded.replyToAddress);
		assertEquals("Hello [[name]]", loaded.subject);
		assertEquals("Dear [[name]],\r\nline two", loaded.plainTextBody);
		assertEquals("<p>Dear [[name]]</p>", loaded.htmlSourceBody);
		assertFalse(loaded.sendPlainTextBody);
		assertTrue(loaded.sendHTMLSourceBody);
		assertTrue(loaded.smtpUseInternalServer);
		assertEquals("smtp.example.org", loaded.smtpServerName);
		assertEquals("587", loaded.smtpServerPort);
		assertEquals("ann", loaded.smtpServerUsername);
		assertEquals("smtpSecret", loaded.smtpServerPassword);
		assertTrue(loaded.useSmtpAuth);
		assertTrue(loaded.useSmtpStartTLS);
		assertTrue(loaded.useSmtpSSL);
		assertEquals("pop.example.org", loaded.pop3ServerName);
		assertEquals("995", loaded.pop3ServerPort);
		assertEquals("annpop", loaded.pop3ServerUsername);
		assertEquals("popSecret", loaded.pop3ServerPassword);
		assertTrue(loaded.usePop3SSL);
		assertEquals("/lists/list.csv", loaded.mailingListFilePath);
		assertEquals("\t", loaded.mailingListFieldSeparator);
		assertEquals("\"", loaded.mailingListFieldDelimiter);
		assertEquals("\n", loaded.mailingListLineEnding);
		assertEquals(2, loaded.mailingListEmailFieldNumber);
		assertEquals(email.mailingListFieldList, loaded.mailingListFieldList);
		assertEquals(email.exclusionList, loaded.exclusionList);
		assertEquals(email.attachmentList, loaded.attachmentList);
		assertEquals(email.embeddedImageList, loaded.embeddedImageList);

		String file = new String(Files.readAllBytes(new File(path).toPath()), "ISO-8859-1");
		// Both passwords loaded back correctly above, yet neither appears verbatim in the file.
		assertEquals(-1, file.indexOf("smtpSecret"));
		assertEquals(-1, file.indexOf("popSecret"));

		// a file that can't be read leaves the email as it was
		loaded.load(new File(folder.getRoot(), "deleted.qml").getPath());
		assertEquals(path, loaded.emailFilePath);
		assertEquals("Ann", loaded.fromName);

		// a path that can't be written says so and keeps the email's own file
		String unwritable = new File(folder.getRoot(), "missing/campaign.qml").getPath();
		// The message starts with the path that was tried.
		assertTrue(loaded.save(unwritable).startsWith("Could not save the email to " + unwritable));
		assertEquals(path, loaded.emailFilePath);
	}

	@Test
	public void readsDelimitedListsRecordByRecord() throws Exception {
		Email email = new Email();
		// One quoted field holds a comma, and a blank line sits between the two records.
		email.mailingListFilePath = write("quoted.csv",
				"\"email\",\"name\"\r\n\"a@example.org\",\"Smith, Ann\"\r\n\r\n\"b@example.org\",\"Bob\"\r\n");
		email.mailingListFieldDelimiter = "\"";
		email.loadMailingListFieldList();
		assertEquals(list(new String[] { "email", "name" }), email.mailingListFieldList);
		email.openMailingList();
		// The comma inside quotes stays in the field, and the quotes themselves are stripped.
		assertEquals(list(new String[] { "a@example.org", "Smith, Ann" }), email.getNextRecord());
		// The blank line is skipped rather than returned as an empty record.
		assertEquals(list(new String[] { "b@example.org", "Bob" }), email.getNextRecord());
		assertNull(email.getNextRecord());
		email.closeMailingList();
		// After closeMailingList, reading returns null.
		assertNull(email.getNextRecord());

		// Tab-separated with no delimiter and LF endings. The last record has no line ending yet
		// is still read.
		email.mailingListFilePath = write("tabbed.txt", "name\temail\nCal\tc@example.org\n\nDee\td@example.org");
		email.mailingListFieldSeparator = "\t";
		email.mailingListFieldDelimiter = "";
		email.mailingListLineEnding = "\n";
		email.openMailingList();
		// openMailingList itself reads the header into mailingListFieldList, replacing the quoted
		// file's fields without a separate load call.
		assertEquals(list(new String[] { "name", "email" }), email.mailingListFieldList);
		assertEquals(list(new String[] { "Cal", "c@example.org" }), email.getNextRecord());
		assertEquals(list(new String[] { "Dee", "d@example.org" }), email.getNextRecord());
		assertNull(email.getNextRecord());
		email.closeMailingList();

		email.mailingListFilePath = new File(folder.getRoot(), "missing.csv").getPath();
		email.loadMailingListFieldList();
		// A list file that can't be read leaves the field list empty.
		assertTrue(email.mailingListFieldList.isEmpty());
	}

	@Test
	public void exclusionListSkipsAddressesOnlyWhenAskedTo() throws Exception {
		Email email = new Email();
		email.mailingListFilePath = write("list.csv", "email\r\na@example.org\r\nb@example.org\r\n");
		email.exclusionList.add(write("exclude.txt", "  B@Example.org \r\n"));
		email.openMailingList();
		// Until loadExclusionListHash runs, the exclusion file has no effect.
		assertEquals("a@example.org", email.getNextRecord().get(0));
		assertEquals("b@example.org", email.getNextRecord().get(0));
		email.loadExclusionListHash();
		email.openMailingList();
		assertEquals("a@example.org", email.getNextRecord().get(0));
		assertNull(email.getNextRecord());
		// Reopening starts again at the first record. Passing false ignores exclusions, so the
		// second record is b again.
		email.openMailingList();
		email.getNextRecord(false);
		assertEquals("b@example.org", email.getNextRecord(false).get(0));
		email.closeMailingList();
	}

	@Test
	public void preparedEmailsAreMergedPerValidRecord() throws Exception {
		Email email = new Email();
		email.fromName = "Ann";
		email.fromAddress = "ann@example.org";
		email.replyToAddress = "reply@example.org";
		email.attachmentList.add("/files/report.pdf");
		email.mailingListEmailFieldNumber = 1;
		// Field 1 is the email column. The price holds a $ and a backslash, both special in Java
		// regex replacement strings. The Bad row has an invalid address, and Dee's address is
		// padded with spaces.
		email.mailingListFilePath = write("list.csv",
				"name,email,price\r\nCal,c@example.org,$5\\1\r\nBad,not an address,1\r\nDee, d@example.org ,2\r\n");
		// The subject uses the encoded token and the bodies the literal [[price]] and [[name]]
		// form; both are merged.
		email.subject = "For " + email.encodeMailMergeFieldName("name");
		email.plainTextBody = "Pay [[price]], [[name]]";
		email.htmlSourceBody = "<b>[[price]]</b>";
		email.openMailingList();

		PreparedEmail first = email.getNextPreparedEmail();
		assertEquals("c@example.org", first.toAddress);
		assertEquals("For Cal", first.subject);
		// $5\1 comes through literally in both bodies.
		assertEquals("Pay $5\\1, Cal", first.plainTextBody);
		assertEquals("<b>$5\\1</b>", first.htmlSourceBody);
		assertEquals("Ann", first.fromName);
		assertEquals("ann@example.org", first.fromAddress);
		assertEquals("reply@example.org", first.replyToAddress);
		assertEquals(email.attachmentList, first.attachmentList);

		PreparedEmail second = email.getNextPreparedEmail();
		// The Bad record is skipped and the padded address is trimmed.
		assertEquals("d@example.org", second.toAddress);
		assertEquals("For Dee", second.subject);
		// null marks the end of the list.
		assertNull(email.getNextPreparedEmail());
		email.closeMailingList();
	}

	@Test
	public void checksBeforeSendingNameTheProblems() throws Exception {
		Email email = new Email();
		email.fromAddress = "ann@example.org";
		email.mailingListFilePath = write("list.csv", "email\r\n");
		email.subject = "Hi";
		email.plainTextBody = "text";
		email.htmlSourceBody = "<p>html</p>";
		email.smtpServerName = "127.0.0.1";
		email.smtpServerPort = "25";
		// With every required field set and the list file present, both checks return an empty
		// string.
		assertEquals("", email.validateAllEmailSendingData());
		assertEquals("", email.testAllFilePaths());

		email.fromAddress = "";
		// Clearing the from address gives a message that names it.
		assertTrue(email.validateAllEmailSendingData().toLowerCase().indexOf("from address") != -1);
		String missing = new File(folder.getRoot(), "gone.pdf").getPath();
		email.attachmentList.add(missing);
		// The file check's message names the missing attachment path.
		assertTrue(email.testAllFilePaths().indexOf(missing) != -1);
	}

	@Test(timeout = 30000)
	public void serverTestsConnectOrNameTheServer() throws Exception {
		// One GreenMail serves both SMTP and POP3 on free ports, and its POP3 user matches the
		// credentials given to the Email.
		GreenMail greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		greenMail.start();
		try {
			greenMail.setUser("ann@example.org", "ann", "secret");
			Email email = new Email();
			email.smtpServerName = "127.0.0.1";
			email.smtpServerPort = String.valueOf(greenMail.getSmtp().getPort());
			email.pop3ServerName = "127.0.0.1";
			email.pop3ServerPort = String.valueOf(greenMail.getPop3().getPort());
			email.pop3ServerUsername = "ann";
			email.pop3ServerPassword = "secret";
			// Empty strings mean both connections, and the POP3 login, succeeded.
			assertEquals("", email.testSMTPServerSettings());
			assertEquals("", email.testPOP3ServerSettings());

			// Binding and then closing gives a port nothing listens on; both failure messages must
			// name the host.
			ServerSocket socket = new ServerSocket(0);
			String closedPort = String.valueOf(socket.getLocalPort());
			socket.close();
			email.smtpServerPort = closedPort;
			email.pop3ServerPort = closedPort;
			assertTrue(email.testSMTPServerSettings().indexOf("127.0.0.1") != -1);
			assertTrue(email.testPOP3ServerSettings().indexOf("127.0.0.1") != -1);
		} finally {
			greenMail.stop();
		}
	}
}
