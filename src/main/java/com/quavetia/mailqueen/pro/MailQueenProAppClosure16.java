/*
 * Forwards selection events to MailQueenProApp.openFileMenuItemWidgetSelected on the form passed
 * to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailQueenProAppClosure16 extends SelectionAdapter {
	private final MailQueenProApp form;

	MailQueenProAppClosure16(MailQueenProApp form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.openFileMenuItemWidgetSelected(evt);
	}
}
