/*
 * Forwards a click on the Insert button to InsertColumnDialog.insertButtonWidgetSelected, which
 * adds the column and closes the dialog.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class InsertButtonListener extends SelectionAdapter {

	final InsertColumnDialog owner;
	
	InsertButtonListener(InsertColumnDialog owner) {
		this.owner = owner;
	}
	
	public void widgetSelected(SelectionEvent evt) {
		owner.insertButtonWidgetSelected(evt);
	}

}
