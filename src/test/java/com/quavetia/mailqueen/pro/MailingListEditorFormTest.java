/*
 * Tests the mailing-list editor form with real SWT widgets and a list file in a temporary folder.
 * Each test calls openFormOn to write the list and load it into a form through an Email whose path
 * points at it. The first test edits a cell through the table's cell cursor, changes the
 * separator, delimiter and line ending on that same Email, saves, and reads the file back through
 * Email's own reader. The second test makes saving fail and answers the message boxes by posting
 * real input events on display timers.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailingListEditorFormTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Shell shell;

	@After
	public void disposeShell() {
		// The first test disposes the shell itself, and the second expects it to stay open after a
		// refused close, so both cases reach this guard.
		if (shell != null && !shell.isDisposed()) shell.dispose();
	}

	@Test
	public void cellEditedInTableIsSavedWithTheListSettingsAndReadsBack() throws Exception {
		Email email = new Email();
		// The list uses CRLF line endings with a header row, which the form reads with the Email's
		// default settings.
		MailingListEditorForm form = openFormOn(email, "email,name,city\r\n"
				+ "ann@example.org,Ann,Oslo\r\n"
				+ "bob@example.org,Bob,Rome\r\n"
				+ "cy@example.org,Cy,Lima\r\n");
		File list = new File(email.mailingListFilePath);

		Table table = (Table)findChild(form, Table.class);
		TableColumn[] cols = table.getColumns();
		String[] names = new String[cols.length];
		for (int i = 0; i < cols.length; i++) names[i] = cols[i].getText();
		assertEquals(Arrays.asList("email", "name", "city"), Arrays.asList(names));
		// The header row becomes the column titles, so three items remain and row 1 is Bob's.
		assertEquals(3, table.getItemCount());
		assertEquals("Bob", table.getItem(1).getText(1));
		assertFalse(form.isDataDirty);

		// Enter on the cell cursor opens the in-place editor; Enter in it writes the cell
		TableCursor cursor = (TableCursor)findChild(table, TableCursor.class);
		// Row 1, column 2 is Bob's city, "Rome".
		cursor.setSelection(1, 2);
		pressEnter(cursor);
		// The in-place editor is created as a direct child of the cursor, not of the table.
		Text editor = (Text)findChild(cursor, Text.class);
		assertEquals("Rome", editor.getText());
		editor.setText("Turin");
		pressEnter(editor);

		assertTrue(editor.isDisposed());
		assertEquals("Turin", table.getItem(1).getText(2));
		assertTrue(form.isDataDirty);

		// Save with other list settings on the form's current email
		email.mailingListFieldSeparator = "\t";
		email.mailingListFieldDelimiter = "\"";
		email.mailingListLineEnding = "\n";
		// Expected output: every field wrapped in the double-quote delimiter, fields joined by
		// tab, and every line, the header included, ended with a bare newline.
		form.saveListMenuItemWidgetSelected(null);

		assertFalse(form.isDataDirty);
		assertEquals("\"email\"\t\"name\"\t\"city\"\n"
				+ "\"ann@example.org\"\t\"Ann\"\t\"Oslo\"\n"
				+ "\"bob@example.org\"\t\"Bob\"\t\"Turin\"\n"
				+ "\"cy@example.org\"\t\"Cy\"\t\"Lima\"\n",
				new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));

		Email reread = new Email();
		reread.mailingListFilePath = list.getPath();
		reread.mailingListFieldSeparator = "\t";
		reread.mailingListFieldDelimiter = "\"";
		reread.mailingListLineEnding = "\n";
		// Reading with the same three settings must undo the quoting. getNextRecord returns null
		// after the last row, and the header lands in mailingListFieldList rather than in records.
		reread.openMailingList();
		List records = new ArrayList();
		ArrayList record;
		while ((record = reread.getNextRecord(false)) != null) records.add(record);
		reread.closeMailingList();

		assertEquals(Arrays.asList("email", "name", "city"), reread.mailingListFieldList);
		assertEquals(Arrays.asList(
				Arrays.asList("ann@example.org", "Ann", "Oslo"),
				Arrays.asList("bob@example.org", "Bob", "Turin"),
				Arrays.asList("cy@example.org", "Cy", "Lima")), records);

		shell.dispose();
	}

	@Test
	public void failedSaveKeepsTheEditsAndTheWindowOpen() throws Exception {
		Email email = new Email();
		MailingListEditorForm form = openFormOn(email, "email\r\nann@example.org\r\n");
		// Marked dirty so that closing the shell asks whether to save.
		form.isDataDirty = true;

		// A folder can't be written as a file: the save fails and its error box is answered with OK
		email.mailingListFilePath = folder.getRoot().getPath();
		// The error box blocks in its own event loop, so this timer fires while the save is still
		// inside the call below.
		answerLater(500, false);
		form.saveListMenuItemWidgetSelected(null);
		assertTrue(form.isDataDirty);

		// Yes to saving on close, then OK to the same error
		answerLater(500, true);
		answerLater(1500, false);
		shell.close();
		// Because the save failed, the close is refused and the shell survives.
		assertFalse(shell.isDisposed());
	}

	// Writes the list, then opens it in the editor as MailQueenProApp.createNewMailingList builds it
	private MailingListEditorForm openFormOn(Email email, String listText) throws Exception {
		File list = folder.newFile("list.csv");
		Files.write(list.toPath(), listText.getBytes(StandardCharsets.UTF_8));
		shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
		MailingListEditorForm form = new MailingListEditorForm(shell, SWT.NONE);
		shell.setLayout(new FillLayout());
		shell.open();
		email.mailingListFilePath = list.getPath();
		form.loadFromEmail(email);
		return form;
	}

	// Answers the message box that opens over the shell: Enter takes its default button,
	// a click right of its centre the last of its three (Cancel, No, Yes)
	private void answerLater(int ms, final boolean yes) {
		final Display display = shell.getDisplay();
		display.timerExec(ms, new Runnable() {
			public void run() {
				Event event = new Event();
				if (yes) {
					Rectangle bounds = shell.getBounds();
					event.type = SWT.MouseMove;
					// This targets a point offset from the shell's centre, where the centred box
					// is expected to show its third button. For example, a shell at x=100 with
					// width 800 gives x = 100 + 400 + 160 = 660.
					event.x = bounds.x + bounds.width / 2 + 160;
					event.y = bounds.y + bounds.height / 2 + 47;
					display.post(event);
					event.type = SWT.MouseDown;
					event.button = 1;
					display.post(event);
					event.type = SWT.MouseUp;
				} else {
					event.type = SWT.KeyDown;
					event.keyCode = SWT.CR;
					display.post(event);
					event.type = SWT.KeyUp;
				}
				// Both branches share this final post, which sends the MouseUp or the KeyUp.
				display.post(event);
			}
		});
	}

	/**
	 * Searches only the direct children of the parent and returns the first instance of the type.
	 */
	private static Control findChild(org.eclipse.swt.widgets.Composite parent, Class type) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) return children[i];
		}
		// The value checked is always null, so the assertion fails with the message and the return
		// below is never reached.
		assertNotNull("no " + type.getSimpleName() + " in " + parent, null);
		return null;
	}

	private static void pressEnter(Control control) {
		Event event = new Event();
		event.keyCode = SWT.CR;
		event.character = '\r';
		// notifyListeners calls the control's listeners directly without going through the OS, so
		// it works without focus. It sets both keyCode and character for listeners that check
		// either.
		control.notifyListeners(SWT.KeyDown, event);
	}
}
