/*
 * Relays each SWT selection on its widget to the form's save-as-list menu item handler.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure16 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure16(MailingListEditorForm form1) {
		// Stores the form that receives every forwarded event.
		form = form1;
	}

	public void widgetSelected(SelectionEvent evt) {
		// Passes the original event through unchanged.
		form.saveAsListMenuItemWidgetSelected(evt);
	}
}
