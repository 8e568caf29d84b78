/*
 * Bridges SWT selection events from its widget to the editor form's insert-column menu item
 * handler.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure18 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure18(MailingListEditorForm form1) {
		// Keeps the form that receives every forwarded event.
		form = form1;
	}

	public void widgetSelected(SelectionEvent evt) {
		// The event object goes on unchanged.
		form.insertColumnMenuItemWidgetSelected(evt);
	}
}
