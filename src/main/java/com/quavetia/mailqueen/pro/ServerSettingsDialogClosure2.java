/*
 * Forwards selection events to the dialog's useExternalSMTPServerRadioWidgetSelected, as a named
 * SelectionAdapter in place of an anonymous one.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 *  Responds to widgetSelected events from
 *         useExternalSMTPServerRadio
 */
final class ServerSettingsDialogClosure2
  extends SelectionAdapter
{ final ServerSettingsDialog dialog;

/**
 * The dialog receives every forwarded event.
 */
ServerSettingsDialogClosure2(ServerSettingsDialog dialog){
this.dialog = dialog;
}

 public void widgetSelected(SelectionEvent evt)
    { 
      dialog.useExternalSMTPServerRadioWidgetSelected(evt);
    }
}
