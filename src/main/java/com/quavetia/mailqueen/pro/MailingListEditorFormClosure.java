/*
 * Turns each SWT selection on the widget it is attached to into a call on the editor form's
 * new-file tool item handler.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure(MailingListEditorForm form) {
		// Keeps the form that receives every forwarded event.
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.newFileToolItemWidgetSelected(evt);
	}
}
