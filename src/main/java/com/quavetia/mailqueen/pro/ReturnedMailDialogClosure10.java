/*
 * Passes each SWT selection event unchanged to
 * ReturnedMailDialog.stopCheckServerNowButtonWidgetSelected and adds no logic of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Handles selection events on the stopCheckServerNowButton
 *
 */
final class ReturnedMailDialogClosure10 extends SelectionAdapter {
	
	final ReturnedMailDialog dialog;
	
	ReturnedMailDialogClosure10(ReturnedMailDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Only this method is overridden, so default-selection events fall through to
	 * SelectionAdapter's empty handler.
	 */
	public void widgetSelected(SelectionEvent evt) {
		dialog.stopCheckServerNowButtonWidgetSelected(evt);
	}
}
