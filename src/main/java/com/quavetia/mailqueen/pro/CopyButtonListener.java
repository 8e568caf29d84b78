/*
 * Forwards a click on the Copy To Clipboard button to LogViewerDialog.copyButtonWidgetSelected,
 * which copies the whole log text.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CopyButtonListener extends SelectionAdapter {

	final LogViewerDialog owner;
	
	CopyButtonListener(LogViewerDialog owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		owner.copyButtonWidgetSelected(evt);
	}

}
