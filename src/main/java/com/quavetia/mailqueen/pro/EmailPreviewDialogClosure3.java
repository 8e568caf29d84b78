/*
 * Forwards selection events to EmailPreviewDialog.previousRecordButtonWidgetSelected on the dialog
 * passed to the constructor, and keeps no other state of its own.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EmailPreviewDialogClosure3 extends SelectionAdapter {
	private final EmailPreviewDialog dialog;

	EmailPreviewDialogClosure3(EmailPreviewDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.dialog.previousRecordButtonWidgetSelected(evt);
	}
}
