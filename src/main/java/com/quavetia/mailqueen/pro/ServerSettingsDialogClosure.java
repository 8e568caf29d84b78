/*
 * Forwards selection events to the dialog's useInternalSMTPServerRadioWidgetSelected, as a named
 * SelectionAdapter in place of an anonymous one.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *  Responds to widgetSelected events from
 *         useInternalSMTPServerRadio
 */
final class ServerSettingsDialogClosure
  extends SelectionAdapter
{ final ServerSettingsDialog dialog;

/**
 * The dialog receives every forwarded event.
 */
ServerSettingsDialogClosure(ServerSettingsDialog dialog){
this.dialog = dialog;
}

 public void widgetSelected(SelectionEvent evt)
    { 
      dialog.useInternalSMTPServerRadioWidgetSelected(evt);
    }
}
