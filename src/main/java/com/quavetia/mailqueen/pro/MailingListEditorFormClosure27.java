/*
 * Handles keys typed into the cell's text field. Enter copies the field's text into the cursor's
 * current cell, marks the form's data as changed, removes the field and returns focus to the
 * cursor; Escape removes the field without writing and cancels the key's default handling.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

final class MailingListEditorFormClosure27 extends KeyAdapter {
	private final TableCursor cursor;
	private final MailingListEditorFormClosure26 parent;
	private final Text textEditor;

	MailingListEditorFormClosure27(MailingListEditorFormClosure26 parent,
			TableCursor cursor, Text textEditor) {
		this.parent = parent;
		this.cursor = cursor;
		this.textEditor = textEditor;
	}

	public void keyPressed(KeyEvent e) {
		if (e.keyCode == SWT.CR) {
			TableItem row = cursor.getRow();
			int column = cursor.getColumn();
			row.setText(column,textEditor.getText());
			// Set only on the Enter path, so a cancelled edit leaves the dirty flag as it was.
			parent.form.isDataDirty = true;
			textEditor.dispose();
			cursor.setFocus();
		} else if (e.character == SWT.ESC) {
			textEditor.dispose();
			cursor.setFocus();
			e.doit = false;
		} 
	}
}
