/*
 * Drives DeliveryEngine end to end against an in-process GreenMail SMTP server, started fresh on a
 * free port for each test. Each test builds a saved mailing with mailing() and runs it through
 * send() or its own startAt calls. Because delivery runs on another thread, awaitStatus then polls
 * getStatus until the expected status arrives. Results come from the engine's counters and status
 * string and from what GreenMail received. The tests cover merged multipart content, exclusions,
 * the internal-server path, switching auth off, an unreachable server, pause and resume, and the
 * unregistered cap.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

public class DeliveryEngineTest {

	/**
	 * Expected in both the plain and HTML bodies of messages this unregistered copy sends.
	 */
	private static final String NOTICE = "NOTICE - UNREGISTERED SOFTWARE";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail greenMail;

	@Before
	public void startServer() {
		// dynamicPort picks a free port, so the tests always read the real one back from
		// getSmtp().getPort().
		greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
	}

	@After
	public void stopServer() {
		greenMail.stop();
	}

	@Test(timeout = 30000)
	public void mergedMailingWithAllPartsSkipsExcludedRecipient() throws Exception {
		Email email = mailing(3);
		File exclusions = folder.newFile("exclude.txt");
		// The excluded address is upper-case and CRLF-terminated, so skipping user1 shows that
		// matching ignores case and the line ending.
		Files.write(exclusions.toPath(), "USER1@example.org\r\n".getBytes());
		email.exclusionList.add(exclusions.getPath());
		File attachment = folder.newFile("notes.txt");
		Files.write(attachment.toPath(), "attached notes".getBytes());
		email.attachmentList.add(attachment.getPath());
		File image = folder.newFile("logo.gif");
		byte[] imageBytes = "GIF89a-fake-image".getBytes();
		Files.write(image.toPath(), imageBytes);
		// Entries take the form url*cid*path, and the url equals the img src that mailing()
		// writes, query string included.
		email.embeddedImageList.add("http://www.example.org/logo.gif?v=2*cid:logo*" + image.getPath());

		DeliveryEngine engine = send(email);

		assertEquals("Finished", engine.getStatusString());
		// There are three records but the sent position is 2: the excluded recipient is neither
		// sent nor counted, and nothing failed.
		assertEquals(2, engine.getSentPosition());
		assertEquals(0, engine.getFailedCount());
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(2, messages.length);
		for (int i = 0; i < messages.length; i++) {
			String to = messages[i].getRecipients(Message.RecipientType.TO)[0].toString();
			String name = to.startsWith("user0@") ? "Name0" : "Name2";
			assertTrue(to, to.startsWith("user0@") || to.startsWith("user2@"));
			assertEquals("Hello " + name, messages[i].getSubject());

			// Expected tree: multipart/related holding the plain/HTML alternative first, then the
			// embedded image, then the attachment.
			MimeMultipart related = (MimeMultipart)messages[i].getContent();
			assertTrue(related.getContentType().startsWith("multipart/related"));
			assertEquals(3, related.getCount());
			MimeMultipart alternative = (MimeMultipart)related.getBodyPart(0).getContent();
			assertEquals(2, alternative.getCount());
			BodyPart plain = alternative.getBodyPart(0);
			BodyPart html = alternative.getBodyPart(1);
			assertTrue(plain.isMimeType("text/plain"));
			assertTrue(html.isMimeType("text/html"));
			String plainText = (String)plain.getContent();
			String htmlText = (String)html.getContent();
			assertTrue(plainText, plainText.startsWith("Dear " + name + ","));
			assertTrue(plainText, plainText.contains(NOTICE));
			// The img src is rewritten to cid:logo and the original URL is gone, while the merged
			// name stays in place.
			assertTrue(htmlText, htmlText.contains("<p>Dear " + name + "</p><img src=\"cid:logo\">"));
			assertFalse(htmlText, htmlText.contains("www.example.org/logo.gif"));
			assertTrue(htmlText, htmlText.contains(NOTICE));

			BodyPart embedded = related.getBodyPart(1);
			assertEquals("<logo>", embedded.getHeader("Content-ID")[0]);
			assertArrayEquals(imageBytes, embedded.getInputStream().readAllBytes());
			BodyPart attached = related.getBodyPart(2);
			assertEquals("notes.txt", attached.getFileName());
			assertEquals("attached notes", new String(attached.getInputStream().readAllBytes()));
		}
	}

	@Test(timeout = 30000)
	public void internalSenderDeliversThroughMailSmtpHost() throws Exception {
		// The internal-sender path depends on these JVM-wide properties, so the old values are
		// kept and put back in the finally block for later tests.
		String oldHost = System.getProperty("mail.smtp.host");
		String oldPort = System.getProperty("mail.smtp.port");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		try {
			// the engine's messages carry the JVM default mail session, which must hold these System properties
			assertSame(System.getProperties(), Session.getDefaultInstance(System.getProperties(), null).getProperties());
			Email email = mailing(2);
			email.smtpUseInternalServer = true;

			DeliveryEngine engine = send(email);

			assertEquals("Finished", engine.getStatusString());
			assertEquals(2, engine.getSentPosition());
			assertEquals(0, engine.getFailedCount());
			assertEquals(expected(2), received());
		}
		finally {
			restoreProperty("mail.smtp.host", oldHost);
			restoreProperty("mail.smtp.port", oldPort);
		}
	}

	@Test(timeout = 30000)
	public void mailingWithoutAuthIsDeliveredAfterOneWithAuth() throws Exception {
		// GreenMail accepts these credentials, so the first, authenticated send must have no
		// failures.
		greenMail.setUser("sender@example.org", "sender", "secret");
		Email email = mailing(2);
		email.useSmtpAuth = true;
		email.smtpServerUsername = "sender";
		email.smtpServerPassword = "secret";
		assertEquals(0, send(email).getFailedCount());

		// The same Email is sent again by a new engine with auth switched off. Four messages
		// received in total means both runs delivered both recipients.
		email.useSmtpAuth = false;
		DeliveryEngine engine = send(email);

		assertEquals(0, engine.getFailedCount());
		assertEquals(4, greenMail.getReceivedMessages().length);
	}

	@Test(timeout = 30000)
	public void unreachableServerAppendsEveryRecipientToFailedFile() throws Exception {
		Email email = mailing(2);
		// Binding port 0 and then closing the socket yields a port with nothing listening, so
		// every connection attempt is refused.
		ServerSocket socket = new ServerSocket(0);
		email.smtpServerPort = String.valueOf(socket.getLocalPort());
		socket.close();

		DeliveryEngine engine = send(email);

		assertEquals("Finished", engine.getStatusString());
		// The position still moves past both records even though each one failed; failures are
		// counted separately.
		assertEquals(2, engine.getSentPosition());
		assertEquals(2, engine.getFailedCount());
		// Failed addresses are written one per line, in list order, to the saved mailing's path
		// plus .failed. That is why mailing() must save before sending.
		List failed = Files.readAllLines(new File(email.emailFilePath + ".failed").toPath());
		assertEquals(Arrays.asList("user0@example.org", "user1@example.org"), failed);
	}

	@Test(timeout = 30000)
	public void pausedMailingResumesWithoutResendingAnyone() throws Exception {
		Email email = mailing(5);
		// Built exactly as in send, so the observer below is the only difference.
		final DeliveryEngine engine = new DeliveryEngine(email, new Date(System.currentTimeMillis() - 60000), false);
		final Thread[] pausedThread = new Thread[1];
		// The observer runs on the engine's own thread. The first time two messages are out, it
		// records that thread and pauses the engine. The null check keeps later notifications from
		// pausing again.
		engine.addObserver((o, arg) -> {
			if (pausedThread[0] == null && engine.getSentPosition() == 2) {
				pausedThread[0] = Thread.currentThread();
				engine.pause();
			}
		});
		engine.startAt(0, 1);
		awaitStatus(engine, DeliveryEngine.STATUS_PAUSED);
		// Joining the recorded thread shows that a pause ends the worker rather than leaving it
		// waiting.
		pausedThread[0].join(10000);
		assertFalse(pausedThread[0].isAlive());
		assertEquals("Paused", engine.getStatusString());
		assertEquals(2, engine.getSentPosition());
		assertEquals(2, greenMail.getReceivedMessages().length);

		// Resuming at the sent position sends records 2 to 4 only. The sorted list matching
		// expected(5) exactly proves nobody got two copies.
		engine.startAt(engine.getSentPosition(), 1);
		awaitStatus(engine, DeliveryEngine.STATUS_FINISHED);

		assertEquals(5, engine.getSentPosition());
		assertEquals(expected(5), received());
	}

	/**
	 * Forty recipients, yet only 31 go out and the engine still reports Finished; the longer
	 * timeout covers the bigger run.
	 */
	@Test(timeout = 60000)
	public void unregisteredCopyStopsAfterThirtyOneMessages() throws Exception {
		DeliveryEngine engine = send(mailing(40));

		assertEquals("Finished", engine.getStatusString());
		assertEquals(31, engine.getSentPosition());
		assertEquals(31, greenMail.getReceivedMessages().length);
	}

	// A saved mailing to userN@example.org (name NameN) through GreenMail, merging [[name]].
	private Email mailing(int recipients) throws Exception {
		StringBuffer csv = new StringBuffer("email,name\r\n");
		for (int i = 0; i < recipients; i++) {
			csv.append("user").append(i).append("@example.org,Name").append(i).append("\r\n");
		}
		// TemporaryFolder.newFile throws if list.csv already exists, so a test may call mailing
		// only once.
		File list = folder.newFile("list.csv");
		Files.write(list.toPath(), csv.toString().getBytes());
		Email email = new Email();
		String token = email.encodeMailMergeFieldName("name");
		email.fromName = "Sender";
		email.fromAddress = "sender@example.org";
		email.subject = "Hello " + token;
		email.plainTextBody = "Dear " + token + ",\nplain text";
		// This src matches the url in the first test's embedded-image entry, which lets the engine
		// swap it for cid:logo.
		email.htmlSourceBody = "<p>Dear " + token + "</p><img src=\"http://www.example.org/logo.gif?v=2\">";
		email.mailingListFilePath = list.getPath();
		email.smtpServerName = "127.0.0.1";
		email.smtpServerPort = String.valueOf(greenMail.getSmtp().getPort());
		// Saving sets emailFilePath, the path the .failed file name is built from.
		email.save(new File(folder.getRoot(), "mailing.qml").getPath());
		return email;
	}

	private DeliveryEngine send(Email email) throws Exception {
		DeliveryEngine engine = new DeliveryEngine(email, new Date(System.currentTimeMillis() - 60000), false);
		// Position 0 starts at the first record.
		engine.startAt(0, 1);
		awaitStatus(engine, DeliveryEngine.STATUS_FINISHED);
		return engine;
	}

	private static void awaitStatus(DeliveryEngine engine, int status) throws InterruptedException {
		// Polls every 20 ms for up to 20 s. The final assert turns a timeout into a failure that
		// shows the status actually reached.
		long deadline = System.currentTimeMillis() + 20000;
		while (engine.getStatus() != status && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(status, engine.getStatus());
	}

	// "recipient: subject" of every received message, sorted.
	private List received() throws Exception {
		MimeMessage[] messages = greenMail.getReceivedMessages();
		List received = new ArrayList();
		for (int i = 0; i < messages.length; i++) {
			received.add(messages[i].getRecipients(Message.RecipientType.TO)[0] + ": " + messages[i].getSubject());
		}
		// sort(null) uses natural String order, so the comparison does not depend on delivery
		// order.
		received.sort(null);
		return received;
	}

	private static List expected(int recipients) {
		List expected = new ArrayList();
		for (int i = 0; i < recipients; i++) {
			expected.add("user" + i + "@example.org: Hello Name" + i);
		}
		return expected;
	}

	/**
	 * Restores a system property, clearing it when it was unset before, because System.setProperty
	 * rejects a null value.
	 */
	private static void restoreProperty(String name, String value) {
		if (value == null) {
			System.clearProperty(name);
		}
		else {
			System.setProperty(name, value);
		}
	}
}
