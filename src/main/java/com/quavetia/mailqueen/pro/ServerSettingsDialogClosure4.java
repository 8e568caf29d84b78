/*
 * Forwards selection events to the dialog's cancelButtonWidgetSelected, as a named
 * SelectionAdapter in place of an anonymous one.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *  Responds to widgetSelected events from
 *         cancelButton
 */
final class ServerSettingsDialogClosure4
  extends SelectionAdapter
{ final ServerSettingsDialog dialog;

/**
 * The dialog receives every forwarded event.
 */
ServerSettingsDialogClosure4(ServerSettingsDialog dialog){
this.dialog = dialog;
}

 public void widgetSelected(SelectionEvent evt)
    { 
      dialog.cancelButtonWidgetSelected(evt);
    }
}
