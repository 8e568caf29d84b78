/*
 * Forwards a click on the Clear Logs button to LogViewerDialog.clearLogsButtonWidgetSelected,
 * which empties the log file and reloads the text shown.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ClearLogsButtonListener extends SelectionAdapter {

	final LogViewerDialog owner;
	
	ClearLogsButtonListener(LogViewerDialog owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		owner.clearLogsButtonWidgetSelected(evt);
	}

}
