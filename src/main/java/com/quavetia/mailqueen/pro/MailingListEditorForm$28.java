package com.quavetia.mailqueen.pro;

import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class MailingListEditorForm$28 extends FocusAdapter {
	private final TableCursor cursor;
	private final MailingListEditorFormClosure26 parent;
	private final Text textEditor;

	MailingListEditorForm$28(MailingListEditorFormClosure26 form1,
			TableCursor cursor, Text textEditor) {
		parent = form1;
		this.cursor = cursor;
		this.textEditor = textEditor;
	}

	public void focusLost(FocusEvent e) {
		cursor.getRow();
		cursor.getColumn();
		
		textEditor.dispose();
		cursor.setFocus();
	}
}
