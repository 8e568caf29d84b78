/*
 * Shows a modal window where the user enters a registration code, reads a purchase notice and can
 * open the purchase site. open() builds the widgets, places them with FormLayout attachments and
 * fills them in postInitGUI from the AppPreferences passed to dlgInitialize. It then runs its own
 * event loop and returns only after the window is disposed. Save checks the trimmed code with
 * AppPreferences.isCodeValid; if it passes, Save logs, stores the code in the shared preferences,
 * saves them and closes, while Cancel just closes.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RegistrationDialog extends Dialog {

	private Button purchaseNowButton;

	private Button saveButton;

	private Button cancelButton;

	private Text descriptionText;

	private Text registrationCodeText;

	private CLabel cLabel1;

	private Group group1;

	private Shell dialogShell;
	
	/**
	 * Shared preferences object supplied by dlgInitialize and read and written by postInitGUI and
	 * the Save handler, so it must be set before open() is called.
	 */
	AppPreferences appPrefs;

	public RegistrationDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Blocks the caller until the dialog shell is disposed by Cancel, a successful Save or the
	 * window's close box. Any exception during construction or while events are dispatched is
	 * printed and swallowed, so the caller gets no error signal.
	 */
	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			{
				cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			{
				saveButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			{
				purchaseNowButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			{
				group1 = new Group(dialogShell, SWT.NONE);
				{
					cLabel1 = new CLabel(group1, SWT.RIGHT);
				}
				{
					registrationCodeText = new Text(group1, SWT.BORDER);
				}
				{
					descriptionText = new Text(group1, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.WRAP);
				}
			}
			dialogShell.setSize(470, 205);
			FormData cancelButtonLData = new FormData();
			cancelButtonLData.height = 21;
			cancelButtonLData.width = 76;
			// FormAttachment(1000, 1000, offset) pins an edge at the far side of the parent plus
			// the offset. On the 470 by 205 client area, Cancel spans x 385 to 465 and y 175 to
			// 200. Because both edges on each axis are attached, the attachments rather than the
			// width and height hints set its size.
			cancelButtonLData.left =  new FormAttachment(1000, 1000, -85);
			cancelButtonLData.right =  new FormAttachment(1000, 1000, -5);
			cancelButtonLData.top =  new FormAttachment(1000, 1000, -30);
			cancelButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
			cancelButton.setLayoutData(cancelButtonLData);
			cancelButton.setText("Cancel");
			cancelButton.setSize(76, 21);
			cancelButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					cancelButtonWidgetSelected(evt);
				}
			});
			FormData saveButtonLData = new FormData();
			saveButtonLData.height = 21;
			saveButtonLData.width = 76;
			saveButtonLData.left =  new FormAttachment(1000, 1000, -170);
			saveButtonLData.right =  new FormAttachment(1000, 1000, -90);
			saveButtonLData.top =  new FormAttachment(1000, 1000, -30);
			saveButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
			saveButton.setLayoutData(saveButtonLData);
			saveButton.setText("Save");
			saveButton.setSize(76, 21);
			saveButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					saveButtonWidgetSelected(evt);
				}
			});
			FormData purchaseNowButtonLData = new FormData();
			purchaseNowButtonLData.height = 21;
			purchaseNowButtonLData.width = 116;
			// A numerator of 0 measures from the left edge, so Purchase Now runs from x 5 to 125
			// on the same bottom row as Save and Cancel.
			purchaseNowButtonLData.left =  new FormAttachment(0, 1000, 5);
			purchaseNowButtonLData.right =  new FormAttachment(0, 1000, 125);
			purchaseNowButtonLData.top =  new FormAttachment(1000, 1000, -30);
			purchaseNowButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
			purchaseNowButton.setLayoutData(purchaseNowButtonLData);
			purchaseNowButton.setText("Purchase Now");
			purchaseNowButton.setSize(116, 21);
			purchaseNowButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					purchaseNowButtonWidgetSelected(evt);
				}
			});
			FormData group1LData = new FormData();
			group1LData.height = 138;
			group1LData.width = 452;
			group1LData.left =  new FormAttachment(0, 1000, 5);
			group1LData.right =  new FormAttachment(1000, 1000, -5);
			group1LData.top =  new FormAttachment(0, 1000, 5);
			// Ending the group 40 pixels above the bottom leaves room for the button row, whose
			// tops sit 30 pixels up.
			group1LData.bottom =  new FormAttachment(1000, 1000, -40);
			group1.setLayoutData(group1LData);
			group1.setText("Product Registration");
			group1.setSize(452, 138);
			FormData cLabel1LData = new FormData();
			cLabel1LData.height = 20;
			cLabel1LData.width = 110;
			cLabel1LData.left =  new FormAttachment(0, 1000, 1);
			cLabel1LData.right =  new FormAttachment(0, 1000, 111);
			cLabel1LData.top =  new FormAttachment(0, 1000, 4);
			cLabel1LData.bottom =  new FormAttachment(0, 1000, 24);
			cLabel1.setLayoutData(cLabel1LData);
			cLabel1.setText("Registration Code:");
			cLabel1.setSize(110, 20);
			cLabel1.setLayout(null);
			FormData registrationCodeTextLData = new FormData();
			registrationCodeTextLData.height = 16;
			registrationCodeTextLData.width = 336;
			registrationCodeTextLData.left =  new FormAttachment(0, 1000, 111);
			registrationCodeTextLData.right =  new FormAttachment(1000, 1000, -1);
			registrationCodeTextLData.top =  new FormAttachment(0, 1000, 4);
			registrationCodeTextLData.bottom =  new FormAttachment(0, 1000, 24);
			registrationCodeText.setLayoutData(registrationCodeTextLData);
			registrationCodeText.setSize(336, 16);
			FormData descriptionTextLData = new FormData();
			descriptionTextLData.height = 96;
			descriptionTextLData.width = 441;
			descriptionTextLData.left =  new FormAttachment(0, 1000, 6);
			descriptionTextLData.right =  new FormAttachment(1000, 1000, -1);
			descriptionTextLData.top =  new FormAttachment(0, 1000, 34);
			descriptionTextLData.bottom =  new FormAttachment(0, 1000, 134);
			descriptionText.setLayoutData(descriptionTextLData);
			descriptionText.setSize(441, 96);
			descriptionText.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					descriptionTextWidgetSelected(evt);
				}
			});
			
			FormLayout group1Layout = new FormLayout();
			group1.setLayout(group1Layout);
			group1Layout.marginWidth = 0;
			group1Layout.marginHeight = 0;
			group1Layout.spacing = 0;
			group1.layout();
			
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();
			// computeTrim turns the intended 470 by 205 client area into a full window size that
			// includes border and title bar, so the attachments resolve against exactly that area.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 470, 205);
			dialogShell.setSize(bounds.width, bounds.height);
			// Runs after layout and before the window is shown, so the content and final size are
			// in place when the window first appears.
			postInitGUI();
			
			dialogShell.open();
	        Display display = dialogShell.getDisplay();
	        // readAndDispatch runs pending events, including the button handlers, and sleep idles
	        // until more arrive. Disposing the shell ends the loop, and open() then returns.
	        while (!dialogShell.isDisposed())
	        {
	            if (!display.readAndDispatch())
	                display.sleep();
	        }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void preInitGUI()
	{
		
	}
	
	/**
	 * If dlgInitialize was not called first, reading appPrefs here throws. open() then catches and
	 * prints the exception, and the window is never shown.
	 */
	public void postInitGUI()
	{
		AppPreferences.cleanupWidgetsForOS(dialogShell);
		registrationCodeText.setText(appPrefs.appRegistrationCode);
		descriptionText.setText("You can purchase a license at http://www.vendor-site.example or by clicking on the \"Purchase Now\" button below.  You will be taken to a secure website to enter in your payment details.  Once the transaction is complete, your registration code will be sent via e-mail.");
		
		// Overrides the trim-based size set in open(), making the final outer window 455 by 240.
		dialogShell.setSize(455, 240);
	}
	
	public static void main(String[] args)
	{
		showGUI();
	}
	
	/**
	 * Opens the dialog over a new parent shell on the default display and blocks until the dialog
	 * closes.
	 */
	public static void showGUI()
	{
		try 
		{
		    Display display = Display.getDefault();
		    Shell shell = new Shell(display);
		    RegistrationDialog inst = new RegistrationDialog(shell, SWT.NULL);
		    inst.open();
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
	}

	public void dlgInitialize(AppPreferences prefs)
	{
		appPrefs = prefs;
	}
	
	/**
	 * Closing disposes the shell, which ends the loop in open() without touching the preferences.
	 */
	protected void cancelButtonWidgetSelected(SelectionEvent evt) 
	{
		dialogShell.close();
	}

	/**
	 * The code is trimmed both for the check and for the save, so surrounding spaces never reach
	 * the preferences. An invalid code only shows a message and leaves the dialog open for another
	 * try.
	 */
	protected void saveButtonWidgetSelected(SelectionEvent evt) 
	{
		if(!AppPreferences.isCodeValid(registrationCodeText.getText().trim()))
		{
			MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);
			msgBox.setText("MailQueen Pro 4.0.0: Incorrect Registration Code!");
			msgBox.setMessage("The registration code you have entered is invalid.  Please enter a valid registration code.");
			msgBox.open();
		}
		else
		{
			// MessageBox.open blocks until the box is dismissed. The log entry, the preference
			// save and the close therefore happen only after the user acknowledges the message.
			MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);
			msgBox.setText("MailQueen Pro 4.0.0");
			msgBox.setMessage("Thank you for registering MailQueen Pro 4.0.0.  Please restart the application.");
			msgBox.open();
			appPrefs.logEngine.appendToLog("Application registered successfully.");
			
			// Save the new code to the preferences.
			appPrefs.appRegistrationCode = registrationCodeText.getText().trim();
			appPrefs.savePrefs();
			
			// Close the dialog.
			dialogShell.close();
		}
	}
	
	protected void purchaseNowButtonWidgetSelected(SelectionEvent evt)
	{
		// Passes the purchase address to FileLauncher.launchFile and leaves the dialog open.
		FileLauncher.launchFile("http://www.vendor-site.example/");
	}
	
	protected void descriptionTextWidgetSelected(SelectionEvent evt)
	{
		FileLauncher.launchFile("http://www.vendor-site.example/");
	}
}
