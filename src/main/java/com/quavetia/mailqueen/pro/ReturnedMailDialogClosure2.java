/*
 * Passes each SWT selection event unchanged to
 * ReturnedMailDialog.clearBouncedListButtonWidgetSelected and adds no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles selection events on the clearBouncedListButton
 *
 */
final class ReturnedMailDialogClosure2 extends SelectionAdapter {
	
	final ReturnedMailDialog dialog;
	
	ReturnedMailDialogClosure2(ReturnedMailDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Only this method is overridden, so default-selection events fall through to
	 * SelectionAdapter's empty handler.
	 */
	public void widgetSelected(SelectionEvent evt) {
		dialog.clearBouncedListButtonWidgetSelected(evt);
	}
}
