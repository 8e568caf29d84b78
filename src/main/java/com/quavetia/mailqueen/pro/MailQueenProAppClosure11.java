/*
 * Forwards selection events to MailQueenProApp.serverSettingsToolItemWidgetSelected on the form
 * passed to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MailQueenProAppClosure11 extends SelectionAdapter {
	private final MailQueenProApp form;

	MailQueenProAppClosure11(MailQueenProApp form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.serverSettingsToolItemWidgetSelected(evt);
	}
}
