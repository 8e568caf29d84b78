/*
 * Relays both focus gain and focus loss to the matching htmlSourceText handlers of the
 * EmailDesignerWindow given at construction, passing each event on unchanged.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class EmailDesignerWindowClosure21 extends FocusAdapter {
	private final EmailDesignerWindow form;

	EmailDesignerWindowClosure21(EmailDesignerWindow form) {
		this.form = form;
	}

	public void focusGained(FocusEvent evt) {
		this.form.htmlSourceTextFocusGained(evt);
	}

	public void focusLost(FocusEvent evt) {
		this.form.htmlSourceTextFocusLost(evt);
	}
}
