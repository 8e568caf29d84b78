/*
 * Hands each SWT selection on its widget to the form's delete-row menu item handler, with no logic
 * of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure23 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure23(MailingListEditorForm form1) {
		form = form1;
	}

	public void widgetSelected(SelectionEvent evt) {
		// Forwards the event object unchanged.
		form.deleteRowMenuItemWidgetSelected(evt);
	}
}
