/*
 * Passes each SWT selection event unchanged to ReturnedMailDialog.viewMessagesButtonWidgetSelected
 * and adds no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles selection events on the viewMessagesButton
 *
 */
final class ReturnedMailDialogClosure9 extends SelectionAdapter {
	
	/**
	 * Set once in the constructor; a null dialog would throw NullPointerException on the first
	 * selection.
	 */
	final ReturnedMailDialog dialog;
	
	ReturnedMailDialogClosure9(ReturnedMailDialog dialog) {
		this.dialog = dialog;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		dialog.viewMessagesButtonWidgetSelected(evt);
	}
}
