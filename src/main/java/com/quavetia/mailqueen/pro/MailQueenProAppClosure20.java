/*
 * Forwards selection events to MailQueenProApp.serverSettingsMenuItemWidgetSelected on the form
 * passed to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailQueenProAppClosure20 extends SelectionAdapter {
	private final MailQueenProApp form;

	MailQueenProAppClosure20(MailQueenProApp form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.serverSettingsMenuItemWidgetSelected(evt);
	}
}
