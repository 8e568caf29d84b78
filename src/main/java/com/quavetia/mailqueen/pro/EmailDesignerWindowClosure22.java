/*
 * Forwards only default-selection events to htmlSourceTextWidgetDefaultSelected on the given
 * EmailDesignerWindow; plain selections reach SelectionAdapter's empty widgetSelected and do
 * nothing.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EmailDesignerWindowClosure22 extends SelectionAdapter {
	private final EmailDesignerWindow form;

	EmailDesignerWindowClosure22(EmailDesignerWindow form) {
		this.form = form;
	}

	public void widgetDefaultSelected(SelectionEvent evt) {
		this.form.htmlSourceTextWidgetDefaultSelected(evt);
	}
}
