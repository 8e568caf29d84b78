/*
 * Routes each SWT selection on its widget to the editor form's close-file tool item handler, with
 * no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure5 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure5(MailingListEditorForm form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		// The event object goes on unchanged.
		this.form.closeFileToolItemWidgetSelected(evt);
	}
}
