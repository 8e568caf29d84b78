/*
 * Exercises the SWT email designer and its dialogs without user input, on a throwaway parent shell
 * for each test. openDesigner runs the designer's own open and picks the new window out of the
 * parent's shells. Tests then call its widget handlers directly, set dialog widgets by reflection
 * where open() would block in a modal loop, and post keystrokes to dismiss message boxes. Between
 * them they cover a field-by-field round trip through widgets, save and load, merge preview, an
 * embedded image delivered as a content-ID part through GreenMail, and a failing save that shows a
 * box.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.mail.Multipart;
import javax.mail.Part;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailDesignerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test method, so each test gets a new parent shell.
	 * Disposing it in cleanUp also disposes every shell opened on it.
	 */
	private Shell parent = new Shell(Display.getDefault());
	private GreenMail greenMail;

	@After
	public void cleanUp() {
		// Only the embedded-image test starts a server.
		if (greenMail != null) greenMail.stop();
		parent.dispose();
	}

	@Test
	public void designerCarriesEveryFieldThroughSaveAndLoad() throws Exception {
		Email filled = new Email();
		filled.fromName = "Ann Sender";
		filled.fromAddress = "ann@example.org";
		filled.replyToAddress = "reply@example.org";
		filled.smtpUseInternalServer = true;
		filled.smtpServerName = "smtp.example.org";
		filled.smtpServerPort = "2525";
		filled.smtpServerUsername = "ann";
		filled.smtpServerPassword = "smtpSecret";
		filled.useSmtpAuth = true;
		filled.useSmtpStartTLS = true;
		filled.useSmtpSSL = true;
		filled.pop3ServerName = "pop.example.org";
		filled.pop3ServerPort = "1110";
		filled.pop3ServerUsername = "annpop";
		filled.pop3ServerPassword = "popSecret";
		filled.usePop3SSL = true;
		filled.mailingListFilePath = write("list.csv", "name,email\r\nAnn,ann@example.org\r\n");
		filled.exclusionList.addAll(Arrays.asList(write("ex1.txt", "x@example.org"), write("ex2.txt", "")));
		filled.attachmentList.add(write("terms.pdf", "pdf"));
		filled.subject = "Spring news";
		filled.plainTextBody = "Dear reader,\nline two";
		filled.htmlSourceBody = "<html>\n<body>Hello</body>\n</html>";
		filled.sendPlainTextBody = false;
		filled.sendHTMLSourceBody = true;
		// The designer is loaded from filled and then pointed at an empty Email, so
		// saveDataToEmail can only fill it from the widgets. The save and load that follow add the
		// file round trip.
		Email saved = new Email();
		EmailDesignerWindow designer = openDesigner(filled);
		designer.email = saved;
		designer.saveDataToEmail();
		String path = new File(tmp.getRoot(), "news.qml").getPath();
		saved.save(path);
		Email e = new Email();
		e.load(path);

		assertEquals("Ann Sender", e.fromName);
		assertEquals("ann@example.org", e.fromAddress);
		assertEquals("reply@example.org", e.replyToAddress);
		assertTrue(e.smtpUseInternalServer);
		assertEquals("smtp.example.org", e.smtpServerName);
		assertEquals("2525", e.smtpServerPort);
		assertEquals("ann", e.smtpServerUsername);
		assertEquals("smtpSecret", e.smtpServerPassword);
		assertTrue(e.useSmtpAuth);
		assertTrue(e.useSmtpStartTLS);
		assertTrue(e.useSmtpSSL);
		assertEquals("pop.example.org", e.pop3ServerName);
		assertEquals("1110", e.pop3ServerPort);
		assertEquals("annpop", e.pop3ServerUsername);
		assertEquals("popSecret", e.pop3ServerPassword);
		assertTrue(e.usePop3SSL);
		assertEquals(filled.mailingListFilePath, e.mailingListFilePath);
		assertEquals(filled.exclusionList, e.exclusionList);
		assertEquals(filled.attachmentList, e.attachmentList);
		assertEquals("Spring news", e.subject);
		assertEquals(filled.plainTextBody, e.plainTextBody);
		assertEquals(filled.htmlSourceBody, e.htmlSourceBody);
		assertFalse(e.sendPlainTextBody);
		assertTrue(e.sendHTMLSourceBody);
	}

	@Test
	public void previewMergesEachRecordIntoTheInsertedField() throws Exception {
		Email email = new Email();
		email.mailingListFilePath = write("list.csv", "name,email\r\nAnn,ann@example.org\r\nBob,bob@example.org\r\n");
		// Field 1 is the email column in this name,email list.
		email.mailingListEmailFieldNumber = 1;
		email.plainTextBody = "Dear " + email.encodeMailMergeFieldName("name") + ",";
		email.htmlSourceBody = "<p>Hello " + email.encodeMailMergeFieldName("name") + "</p>";
		EmailDesignerWindow designer = openDesigner(email);
		// the combos start on the first field ("name") and on the subject
		designer.insertMergeFieldButtonWidgetSelected(null);
		designer.saveDataToEmail();
		// saveDataToEmail copies the subject widget back, showing the inserted field lands as
		// [[name]].
		assertEquals("[[name]]", email.subject);

		// the records as mailMergePreviewButtonWidgetSelected gathers them, without its modal settings dialog
		ArrayList records = new ArrayList();
		email.openMailingList();
		ArrayList record;
		while ((record = email.getNextRecord()) != null) records.add(record);
		email.closeMailingList();
		EmailPreviewDialog preview = designer.emailPreviewDialog;
		// Hands the preview the records gathered above, the email and the designer's preferences.
		preview.initialize(records, email, designer.appPrefs);

		// loadPreparedEmailFromList is private and fills widgets that only open() builds: do as it does
		String[] names = { "Ann", "Bob" };
		assertEquals(names.length, preview.recordList.size());
		for (int i = 0; i < names.length; i++) {
			// Each record yields a PreparedEmail: the address comes from field 1, and the name is
			// merged into the subject and both bodies.
			PreparedEmail pe = preview.previewEmail.prepareEmailFromRecord((ArrayList)preview.recordList.get(i));
			assertEquals(names[i].toLowerCase() + "@example.org", pe.toAddress);
			assertEquals(names[i], pe.subject);
			assertEquals("Dear " + names[i] + ",", pe.plainTextBody);
			assertEquals("<p>Hello " + names[i] + "</p>", pe.htmlSourceBody);
		}
	}

	@Test
	public void embeddedImageKeepsUrlCaseAndIsSentAsContentIdPart() throws Exception {
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		byte[] gif = "GIF89a-logo-bytes".getBytes("US-ASCII");
		File image = tmp.newFile("logo.gif");
		Files.write(image.toPath(), gif);
		Email email = new Email();
		email.fromName = "Ann Sender";
		email.fromAddress = "ann@example.org";
		email.subject = "Logo";
		email.plainTextBody = "See our logo.";
		// An upper-case tag with a relative, mixed-case path: the dialog must find the image and
		// keep that exact spelling.
		email.htmlSourceBody = "<html><body><IMG SRC=\"Images/Logo.GIF\"></body></html>";
		email.smtpUseInternalServer = false;
		email.smtpServerName = "127.0.0.1";
		email.smtpServerPort = String.valueOf(greenMail.getSmtp().getPort());
		email.useSmtpAuth = false;

		// open() builds the widgets and then runs a modal loop: hand the dialog the widgets its own code uses
		EmbeddedImageListDialog dialog = new EmbeddedImageListDialog(parent, SWT.NONE);
		dialog.initialize(email);
		Shell dialogShell = new Shell(parent);
		Table table = new Table(dialogShell, SWT.FULL_SELECTION);
		// setField writes the private widget fields that open() would otherwise create.
		setField(dialog, "dialogShell", dialogShell);
		setField(dialog, "embeddedImageListTable", table);
		setField(dialog, "embedImageButton", new Button(dialogShell, SWT.PUSH));
		setField(dialog, "unembedImageButton", new Button(dialogShell, SWT.PUSH));
		// postInitGUI fills the table from the email's HTML: one row for the image, marked as not
		// embedded.
		dialog.postInitGUI();
		assertEquals(1, table.getItemCount());
		TableItem item = table.getItem(0);
		assertEquals("Images/Logo.GIF", item.getText(0));
		assertEquals("Not Embedded", item.getText(1));
		// what embedImageButtonWidgetSelected does once its FileDialog returns the file
		item.setText(1, "cid:logo");
		item.setText(2, image.getPath());
		dialogShell.close();	// its Close listener stores the table into the email
		// The stored entry takes the form url*cid*path, with the url spelled exactly as in the
		// HTML.
		assertEquals(Arrays.asList("Images/Logo.GIF*cid:logo*" + image.getPath()), email.embeddedImageList);

		PreparedEmail pe = email.prepareEmailFromRecord(new ArrayList(Arrays.asList("rcpt@example.org")));
		// A record holding only the address is enough to prepare the message, and the test send
		// must report success.
		assertTrue(new DeliveryEngine(email, new Date(), false).sendTestPreparedEmail(email, pe));
		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		ArrayList parts = new ArrayList();
		// Flattening the message tree finds the HTML part and the image part however they are
		// nested.
		collectParts(greenMail.getReceivedMessages()[0], parts);
		String html = null;
		Part imagePart = null;
		for (int i = 0; i < parts.size(); i++) {
			Part p = (Part)parts.get(i);
			if (p.isMimeType("text/html")) html = (String)p.getContent();
			String[] cid = p.getHeader("Content-ID");
			if (cid != null && cid[0].equals("<logo>")) imagePart = p;
		}
		// The src value becomes the content ID, the upper-case attribute name is kept, and the
		// original path no longer appears.
		assertTrue(html, html.indexOf("SRC=\"cid:logo\"") != -1);
		assertEquals(-1, html.indexOf("Images/Logo.GIF"));
		assertNotNull("no part with Content-ID <logo>", imagePart);
		InputStream in = imagePart.getInputStream();
		assertArrayEquals(gif, in.readAllBytes());
		in.close();
	}

	@Test
	public void saveThatFailsIsReportedInABox() throws Exception {
		Email email = new Email();
		EmailDesignerWindow designer = openDesigner(email);
		email.isNew = false;
		// The directory named missing does not exist, so the save must fail and show its message
		// box.
		email.emailFilePath = new File(tmp.getRoot(), "missing/news.qml").getPath();

		// Enter, posted while the box is open, answers it; the save returns only then
		final Display display = Display.getDefault();
		final boolean[] answered = new boolean[1];
		// timerExec runs this on the UI thread while the box's modal loop spins; the posted Enter
		// key down and up answers the box.
		display.timerExec(500, new Runnable() {
			public void run() {
				Event event = new Event();
				event.type = SWT.KeyDown;
				event.keyCode = SWT.CR;
				display.post(event);
				event.type = SWT.KeyUp;
				display.post(event);
				answered[0] = true;
			}
		});
		// With no box, this would return before the 500 ms timer ran and answered would still be
		// false.
		designer.saveEmailToolItemWidgetSelected(null);
		assertTrue(answered[0]);
		designer.getShell().dispose();
	}

	private EmailDesignerWindow openDesigner(Email email) {
		// the designer's own open(): a non-modal shell, then loadDataFromEmail
		EmailDesignerWindow.open(parent, email, new AppPreferences(), null);
		Shell[] shells = parent.getShells();
		// The newest child shell belongs to the designer, and its first child control is the
		// EmailDesignerWindow itself.
		return (EmailDesignerWindow)shells[shells.length - 1].getChildren()[0];
	}

	private String write(String name, String content) throws Exception {
		File file = tmp.newFile(name);
		// ISO-8859-1 writes each char of these ASCII strings as a single byte.
		Files.write(file.toPath(), content.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	/**
	 * getDeclaredField only finds fields declared on the object's own class, not inherited ones.
	 */
	private static void setField(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * Depth-first, each part before its children, recursing into every multipart.
	 */
	private static void collectParts(Part part, ArrayList parts) throws Exception {
		parts.add(part);
		if (part.isMimeType("multipart/*")) {
			Multipart mp = (Multipart)part.getContent();
			for (int i = 0; i < mp.getCount(); i++) collectParts(mp.getBodyPart(i), parts);
		}
	}
}
