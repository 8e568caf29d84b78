/*
 * Forwards SWT selection events from its widget to the editor form's open-list menu item handler,
 * adding no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailingListEditorFormClosure14 extends SelectionAdapter {
	private final MailingListEditorForm form;

	MailingListEditorFormClosure14(MailingListEditorForm form1) {
		form = form1;
	}

	public void widgetSelected(SelectionEvent evt) {
		// The event object is passed on unchanged.
		form.openListMenuItemWidgetSelected(evt);
	}
}
