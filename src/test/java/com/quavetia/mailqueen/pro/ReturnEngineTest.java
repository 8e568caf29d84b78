/*
 * Tests ReturnEngine against an in-process GreenMail server that provides SMTP and POP3 on dynamic
 * ports and holds one mailbox. Each test fills the mailbox, builds an engine with newEngine, and
 * runs it on the test thread. An observer collects every non-null notification into messages. The
 * tests then check the final status, the ReturnedMessage objects collected, and what is left on
 * the server. Bounce and unsubscribe checks both match on fixed strings and both ask for deletion,
 * so the messages remaining show what the engine removed.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

public class ReturnEngineTest {

	private static final String USER = "returns@localhost";

	private GreenMail greenMail;
	private GreenMailUser user;
	private ArrayList messages = new ArrayList();

	@Before
	public void startServers() {
		// Dynamic ports keep the test from clashing with a server already listening on the usual
		// ports.
		greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		greenMail.start();
		user = greenMail.setUser(USER, "returns", "secret");
	}

	@After
	public void stopServers() {
		greenMail.stop();
		// Removes mailqueenpro.log from the working directory so that runs leave no file behind.
		new File("mailqueenpro.log").delete();
	}

	@Test(timeout = 30000)
	public void sortsBouncesAndUnsubscribesAndDeletesThem() throws Exception {
		// The subject contains "Undeliverable", and the body's To: line carries the address
		// expected in parsedBouncedToAddress.
		deliver("Undeliverable: Spring offer", "Delivery failed.\r\nTo: lost@example.org\r\n");
		deliver("unsubscribe", "Please remove me.");
		deliver("Hello", "Just a regular reply.");

		ReturnEngine engine = newEngine("secret");
		engine.run();

		assertEquals(ReturnEngine.STATUS_STOPPED, engine.getStatus());
		// The plain reply is reported as well, only without either flag set.
		assertEquals(3, messages.size());
		int bounced = 0, unsubscribed = 0;
		for (int i = 0; i < messages.size(); i++) {
			ReturnedMessage msg = (ReturnedMessage) messages.get(i);
			if (msg.isBounced) {
				bounced++;
				assertEquals("lost@example.org", msg.parsedBouncedToAddress);
			}
			if (msg.isUnsubscribed) unsubscribed++;
			if (msg.subject.equals("Hello")) assertFalse(msg.isBounced || msg.isUnsubscribed);
		}
		assertEquals(1, bounced);
		assertEquals(1, unsubscribed);

		// Only the message that matched neither string should remain after both kinds are deleted.
		MimeMessage[] left = greenMail.getReceivedMessages();
		assertEquals(1, left.length);
		assertEquals("Hello", left[0].getSubject());
	}

	@Test(timeout = 30000)
	public void messageWithoutDateIsListed() throws Exception {
		MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()));
		msg.setFrom(new InternetAddress("sender@example.org"));
		msg.setSubject("Hello");
		msg.setText("A reply without a Date header.");
		msg.saveChanges();
		// The Date header is removed after saveChanges, and the message goes straight into the
		// mailbox instead of through SMTP, so it arrives with no Date.
		msg.removeHeader("Date");
		user.deliver(msg);

		ReturnEngine engine = newEngine("secret");
		engine.run();

		assertEquals(ReturnEngine.STATUS_STOPPED, engine.getStatus());
		assertEquals(1, messages.size());
		// A missing Date is expected to come out as an empty string.
		assertEquals("", ((ReturnedMessage) messages.get(0)).date);
	}

	@Test(timeout = 30000)
	public void wrongPasswordEndsInError() {
		ReturnEngine engine = newEngine("wrong");
		// The POP3 login fails, so no message is reported and the status ends in STATUS_ERROR.
		engine.run();
		assertEquals(ReturnEngine.STATUS_ERROR, engine.getStatus());
		assertTrue(messages.isEmpty());
	}

	private ReturnEngine newEngine(String password) {
		Email email = new Email();
		email.pop3ServerName = "localhost";
		email.pop3ServerPort = String.valueOf(greenMail.getPop3().getPort());
		email.pop3ServerUsername = "returns";
		email.pop3ServerPassword = password;
		ReturnEngine engine = new ReturnEngine(email);
		engine.checkServerForBouncedMessages = true;
		engine.checkServerForUnsubscribeMessages = true;
		engine.bouncedMessageContents = "Undeliverable";
		engine.unsubscribeMessageContents = "unsubscribe";
		engine.deleteBouncedMessagesFromServer = true;
		engine.deleteUnsubscribeMessagesFromServer = true;
		engine.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				// Null arguments are dropped, and every other argument is later cast to
				// ReturnedMessage.
				if (arg != null) messages.add(arg);
			}
		});
		return engine;
	}

	private void deliver(String subject, String body) throws Exception {
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", "localhost");
		props.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress("sender@example.org"));
		msg.setRecipient(Message.RecipientType.TO, new InternetAddress(USER));
		msg.setSubject(subject);
		msg.setText(body);
		Transport.send(msg);
	}
}
