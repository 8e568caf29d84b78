/*
 * Passes each SWT selection event unchanged to
 * ReturnedMailDialog.stopClearViewMessagesButtonWidgetSelected and adds no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles selection events on the stopClearViewMessagesButton
 *
 */
final class ReturnedMailDialogClosure8 extends SelectionAdapter {
	
	final ReturnedMailDialog dialog;
	
	ReturnedMailDialogClosure8(ReturnedMailDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Only this method is overridden, so default-selection events fall through to
	 * SelectionAdapter's empty handler.
	 */
	public void widgetSelected(SelectionEvent evt) {
		dialog.stopClearViewMessagesButtonWidgetSelected(evt);
	}
}
