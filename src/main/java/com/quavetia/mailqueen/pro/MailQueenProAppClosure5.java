/*
 * Forwards selection events to MailQueenProApp.deleteButtonWidgetSelected on the form passed to
 * the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailQueenProAppClosure5 extends SelectionAdapter {
	private final MailQueenProApp form;

	MailQueenProAppClosure5(MailQueenProApp form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.deleteButtonWidgetSelected(evt);
	}
}
