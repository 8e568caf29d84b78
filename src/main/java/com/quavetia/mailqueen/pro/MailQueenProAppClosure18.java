/*
 * Forwards selection events to MailQueenProApp.openListMenuItemWidgetSelected on the form passed
 * to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailQueenProAppClosure18 extends SelectionAdapter {
	private final MailQueenProApp form;

	MailQueenProAppClosure18(MailQueenProApp form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.openListMenuItemWidgetSelected(evt);
	}
}
