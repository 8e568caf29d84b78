/*
 * Removes the cell's text field as soon as it loses focus, without copying its text into the cell,
 * and hands keyboard focus back to the table cursor.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class MailingListEditorFormClosure28 extends FocusAdapter {
	private final TableCursor cursor;
	private final MailingListEditorFormClosure26 parent;
	private final Text textEditor;

	MailingListEditorFormClosure28(MailingListEditorFormClosure26 parent,
			TableCursor cursor, Text textEditor) {
		this.parent = parent;
		this.cursor = cursor;
		this.textEditor = textEditor;
	}

	public void focusLost(FocusEvent e) {
		textEditor.dispose();
		cursor.setFocus();
	}
}
