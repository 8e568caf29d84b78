/*
 * Relays both focus gain and focus loss to the matching plainTextText handlers of the
 * EmailDesignerWindow given at construction, passing each event on unchanged.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class EmailDesignerWindowClosure18 extends FocusAdapter {
	private final EmailDesignerWindow form;

	EmailDesignerWindowClosure18(EmailDesignerWindow form) {
		this.form = form;
	}

	public void focusGained(FocusEvent evt) {
		this.form.plainTextTextFocusGained(evt);
	}

	public void focusLost(FocusEvent evt) {
		this.form.plainTextTextFocusLost(evt);
	}
}
