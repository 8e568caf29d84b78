/*
 * Sends each SWT selection on its widget to the editor form's save-file tool item handler.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure3 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure3(MailingListEditorForm form) {
		// Stores the form that receives every forwarded event.
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		// Passes the original event through unchanged.
		this.form.saveFileToolItemWidgetSelected(evt);
	}
}
