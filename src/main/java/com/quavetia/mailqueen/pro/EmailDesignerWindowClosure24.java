/*
 * Forwards selection events to EmailDesignerWindow.importHTMLButtonWidgetSelected on the window
 * passed to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EmailDesignerWindowClosure24 extends SelectionAdapter {
	private final EmailDesignerWindow form;

	EmailDesignerWindowClosure24(EmailDesignerWindow form) {
		this.form = form;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.form.importHTMLButtonWidgetSelected(evt);
	}
}
