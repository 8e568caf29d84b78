/*
 * Forwards a click on the Cancel button to InsertColumnDialog.cancelButtonWidgetSelected, which
 * closes the dialog without adding a column.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CancelButtonListener extends SelectionAdapter {

	final InsertColumnDialog owner;
	
	CancelButtonListener(InsertColumnDialog owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		owner.cancelButtonWidgetSelected(evt);
	}

}
