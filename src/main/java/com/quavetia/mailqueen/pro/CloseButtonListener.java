/*
 * Forwards a click on the Close button to LogViewerDialog.closeButtonWidgetSelected, which closes
 * the log viewer shell and ends its event loop.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CloseButtonListener extends SelectionAdapter {

	final LogViewerDialog owner;
	
	CloseButtonListener(LogViewerDialog owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		owner.closeButtonWidgetSelected(evt);
	}

}
