/*
 * Forwards selection events to EmailPreviewDialog.lastRecordButtonWidgetSelected on the dialog
 * passed to the constructor, and keeps no other state.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EmailPreviewDialogClosure5 extends SelectionAdapter {
	private final EmailPreviewDialog dialog;

	EmailPreviewDialogClosure5(EmailPreviewDialog dialog) {
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent evt) {
		this.dialog.lastRecordButtonWidgetSelected(evt);
	}
}
