/*
 * Starts in-place cell editing from a table cursor: a key press selects the cursor's row in the
 * table, and Enter lays a text field over the current cell, prefilled with its text and fully
 * selected. Two further listeners on that field commit, cancel or drop the edit, sharing this
 * cursor and field.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

final class MailingListEditorFormClosure26 extends KeyAdapter {
	private final TableCursor cursor;
	/**
	 * Package-visible so the field's Enter listener can reach the form and set its dirty flag.
	 */
	final MailingListEditorForm form;
	private final Table table;
	private final ControlEditor editor;

	MailingListEditorFormClosure26(MailingListEditorForm form1,
			TableCursor cursor, Table table, ControlEditor editor) {
		form = form1;
		this.cursor = cursor;
		this.table = table;
		this.editor = editor;
	}

	public void keyPressed(KeyEvent e) {

		// With no row under the cursor, as in an empty table, nothing is selected or edited.
		if (cursor.getRow() == null) {
			return;
		}

		table.setSelection(new TableItem[] { cursor.getRow() });
		if (e.keyCode == SWT.CR) {
			TableItem row = cursor.getRow();
			int column = cursor.getColumn();
			final Text textEditor = new Text(cursor, SWT.NONE);
			textEditor.setText(row.getText(column));
			editor.setEditor(textEditor);
			textEditor.setFocus();
			textEditor.selectAll();

			// Enter writes the text to the cell, Escape discards it
			textEditor.addKeyListener(new MailingListEditorFormClosure27(this,
					cursor, textEditor));
			// If focus moves away, don't change the cell
			textEditor.addFocusListener(new MailingListEditorFormClosure28(this,
					cursor, textEditor));

		}

	}
}
