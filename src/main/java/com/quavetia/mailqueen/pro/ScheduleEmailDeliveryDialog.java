/*
 * A modal SWT dialog where the user picks a date and a 12-hour clock time for email delivery.
 * open() builds the widgets and lays them out with absolute pixel offsets. postInitGUI fills the
 * combos with the current time and installs a Close listener that builds scheduledStartDate.
 * open() then runs its own event loop, so it returns only once the shell is disposed. Callers then
 * read cont and scheduledStartDate. The OK button sets cont and closes the shell, which fires that
 * same Close listener.
 */
package com.quavetia.mailqueen.pro;

import com.tiff.common.ui.datepicker.DatePickerCombo;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ScheduleEmailDeliveryDialog extends Dialog {

	private CLabel cLabel4;
	private DatePickerCombo scheduledDatePickerCombo;
	private Combo ampmCombo;
	private Combo minuteCombo;
	private CLabel cLabel3;
	private Combo hourCombo;
	private CLabel cLabel2;
	private Button okayButton;
	private CLabel cLabel1;
	private Group group1;
	private Shell dialogShell;
	
	/**
	 * Holds the moment the dialog was constructed until the Close listener overwrites it with the
	 * chosen date and time.
	 */
	public Date scheduledStartDate = new Date();
	/**
	 * Becomes true only through the OK button; closing from the title bar leaves it false, yet
	 * scheduledStartDate is still rebuilt by the Close listener.
	 */
	public boolean cont = false;
	/**
	* Main method to display this 
	* org.eclipse.swt.widgets.Dialog inside a new Shell.
	*/
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	* Displays this 
	* org.eclipse.swt.widgets.Dialog inside a new Shell.
	*/
	public static void showGUI() {
		try {
			// Creates a throwaway parent shell on the default display; any exception is printed
			// rather than passed to the caller.
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			ScheduleEmailDeliveryDialog inst = new ScheduleEmailDeliveryDialog(shell, SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ScheduleEmailDeliveryDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Blocks until the dialog shell is disposed. The steps run in order: create the widgets,
	 * attach layout data, size with trim, populate through postInitGUI, then open and pump events.
	 */
	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			// APPLICATION_MODAL blocks input to the application's other shells while this one is
			// open.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			{
				group1 = new Group(dialogShell, SWT.NONE);
				scheduledDatePickerCombo = new DatePickerCombo(group1, SWT.BORDER);
				ampmCombo = new Combo(group1, SWT.READ_ONLY);
				minuteCombo = new Combo(group1, SWT.READ_ONLY);
				cLabel3 = new CLabel(group1, SWT.CENTER);
				hourCombo = new Combo(group1, SWT.READ_ONLY);
				cLabel2 = new CLabel(group1, SWT.RIGHT);
				cLabel1 = new CLabel(group1, SWT.RIGHT);
				okayButton = new Button(group1, SWT.PUSH | SWT.CENTER);
				cLabel4 = new CLabel(group1, SWT.CENTER);
			}
			// This provisional size is replaced below by the trim-adjusted size from computeTrim.
			dialogShell.setSize(new org.eclipse.swt.graphics.Point(380, 90));
			{
				FormData group1LData = new FormData();
				group1LData.height = 58;
				group1LData.width = 362;
			
				// With a denominator of 1000, numerator 0 means the parent's left or top edge and
				// 1000 its right or bottom edge; offsets of 5 and -5 make the group fill the shell
				// with a 5-pixel border.
				group1LData.left =  new FormAttachment(0, 1000, 5);
				group1LData.right =  new FormAttachment(1000, 1000, -5);
				group1LData.top =  new FormAttachment(0, 1000, 5);
				group1LData.bottom =  new FormAttachment(1000, 1000, -5);
				group1.setLayoutData(group1LData);
				group1.setText("Email Delivery Schedule");
				group1.setSize(new org.eclipse.swt.graphics.Point(362, 58));
				{
					FormData scheduledDatePickerComboLData = new FormData();
					scheduledDatePickerComboLData.height = 20;
					scheduledDatePickerComboLData.width = 138;
				
					// With numerator 0, every child is pinned at fixed pixel offsets inside the
					// group. Here the picker spans x=101..321, which is 220 pixels wide, and
					// y=9..29 on the first row.
					scheduledDatePickerComboLData.left =  new FormAttachment(0, 1000, 101);
					scheduledDatePickerComboLData.right =  new FormAttachment(0, 1000, 321);
					scheduledDatePickerComboLData.top =  new FormAttachment(0, 1000, 9);
					scheduledDatePickerComboLData.bottom =  new FormAttachment(0, 1000, 29);
					scheduledDatePickerCombo.setLayoutData(scheduledDatePickerComboLData);
					scheduledDatePickerCombo.setSize(new org.eclipse.swt.graphics.Point(138, 20));
				}
				{
					FormData ampmComboLData = new FormData();
					ampmComboLData.height = 20;
					ampmComboLData.width = 60;
				
					// The second row runs at y=34..54: hour 101..161, colon 161..171, minute
					// 171..231, colon 231..241, AM/PM 241..301.
					ampmComboLData.left =  new FormAttachment(0, 1000, 241);
					ampmComboLData.right =  new FormAttachment(0, 1000, 301);
					ampmComboLData.top =  new FormAttachment(0, 1000, 34);
					ampmComboLData.bottom =  new FormAttachment(0, 1000, 54);
					ampmCombo.setLayoutData(ampmComboLData);
					ampmCombo.setSize(new org.eclipse.swt.graphics.Point(60, 20));
					ampmCombo.setLayout(null);
				}
				{
					FormData minuteComboLData = new FormData();
					minuteComboLData.height = 20;
					minuteComboLData.width = 60;
				
					minuteComboLData.left =  new FormAttachment(0, 1000, 171);
					minuteComboLData.right =  new FormAttachment(0, 1000, 231);
					minuteComboLData.top =  new FormAttachment(0, 1000, 34);
					minuteComboLData.bottom =  new FormAttachment(0, 1000, 54);
					minuteCombo.setLayoutData(minuteComboLData);
					minuteCombo.setSize(new org.eclipse.swt.graphics.Point(60, 20));
					minuteCombo.setLayout(null);
				}
				{
					FormData cLabel3LData = new FormData();
					cLabel3LData.height = 20;
					cLabel3LData.width = 10;
				
					cLabel3LData.left =  new FormAttachment(0, 1000, 161);
					cLabel3LData.right =  new FormAttachment(0, 1000, 171);
					cLabel3LData.top =  new FormAttachment(0, 1000, 34);
					cLabel3LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel3.setLayoutData(cLabel3LData);
					cLabel3.setText(":");
					cLabel3.setSize(new org.eclipse.swt.graphics.Point(10, 20));
					cLabel3.setLayout(null);
				}
				{
					FormData hourComboLData = new FormData();
					hourComboLData.height = 20;
					hourComboLData.width = 60;
				
					hourComboLData.left =  new FormAttachment(0, 1000, 101);
					hourComboLData.right =  new FormAttachment(0, 1000, 161);
					hourComboLData.top =  new FormAttachment(0, 1000, 34);
					hourComboLData.bottom =  new FormAttachment(0, 1000, 54);
					hourCombo.setLayoutData(hourComboLData);
					hourCombo.setSize(new org.eclipse.swt.graphics.Point(60, 20));
					hourCombo.setLayout(null);
				}
				{
					FormData cLabel2LData = new FormData();
					cLabel2LData.height = 20;
					cLabel2LData.width = 95;
				
					cLabel2LData.left =  new FormAttachment(0, 1000, 1);
					cLabel2LData.right =  new FormAttachment(0, 1000, 96);
					cLabel2LData.top =  new FormAttachment(0, 1000, 34);
					cLabel2LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel2.setLayoutData(cLabel2LData);
					cLabel2.setText("Delivery Time:");
					cLabel2.setSize(new org.eclipse.swt.graphics.Point(95, 20));
					cLabel2.setLayout(null);
				}
				{
					FormData cLabel1LData = new FormData();
					cLabel1LData.height = 20;
					cLabel1LData.width = 95;
				
					cLabel1LData.left =  new FormAttachment(0, 1000, 1);
					cLabel1LData.right =  new FormAttachment(0, 1000, 96);
					cLabel1LData.top =  new FormAttachment(0, 1000, 9);
					cLabel1LData.bottom =  new FormAttachment(0, 1000, 29);
					cLabel1.setLayoutData(cLabel1LData);
					cLabel1.setText("Scheduled Date:");
					cLabel1.setSize(new org.eclipse.swt.graphics.Point(95, 20));
					cLabel1.setLayout(null);
				}
				{
					FormData okayButtonLData = new FormData();
					okayButtonLData.height = 21;
					okayButtonLData.width = 51;
				
					// The button sits at x=306..361, to the right of the AM/PM combo, and extends
					// to y=59, making it 5 pixels taller than the combos.
					okayButtonLData.left =  new FormAttachment(0, 1000, 306);
					okayButtonLData.right =  new FormAttachment(0, 1000, 361);
					okayButtonLData.top =  new FormAttachment(0, 1000, 34);
					okayButtonLData.bottom =  new FormAttachment(0, 1000, 59);
					okayButton.setLayoutData(okayButtonLData);
					okayButton.setText("OK");
					okayButton.setSize(new org.eclipse.swt.graphics.Point(51, 21));
					okayButton.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							okayButtonWidgetSelected(evt);
						}
					});
				}
				{
					FormData cLabel4LData = new FormData();
					cLabel4LData.height = 20;
					cLabel4LData.width = 10;
				
					cLabel4LData.left =  new FormAttachment(0, 1000, 231);
					cLabel4LData.right =  new FormAttachment(0, 1000, 241);
					cLabel4LData.top =  new FormAttachment(0, 1000, 34);
					cLabel4LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel4.setLayoutData(cLabel4LData);
					cLabel4.setText(":");
					cLabel4.setSize(new org.eclipse.swt.graphics.Point(10, 20));
					cLabel4.setLayout(null);
				}
				// The group's FormLayout is installed after every child has its FormData, and
				// layout() then applies those attachments.
				FormLayout group1Layout = new FormLayout();
				group1.setLayout(group1Layout);
				group1Layout.marginWidth = 0;
				group1Layout.marginHeight = 0;
				group1Layout.spacing = 0;
				group1.layout();
			}
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();
			
			// computeTrim turns the 380x90 client area into the outer shell size, including title
			// bar and borders.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 380, 90);
			dialogShell.setSize(bounds.width, bounds.height);
			postInitGUI();
			
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Local event loop: open() does not return until dialogShell is disposed, for example
			// after close() from the OK button.
			while (!dialogShell.isDisposed())
			{
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void preInitGUI() {
	
	}
	
	public void postInitGUI() {
		AppPreferences.cleanupWidgetsForOS(dialogShell);
		
		// Build the scheduled date from the selected date and time when the dialog closes
		dialogShell.addListener(SWT.Close, new Listener() {
								public void handleEvent(Event event) {
									
									Calendar cal = GregorianCalendar.getInstance();
									cal.setTime(scheduledDatePickerCombo.getDate());
									// Calendar.HOUR runs 0-11, so the "12" entry maps to 0
									cal.set(Calendar.HOUR,(hourCombo.getSelectionIndex() + 1) % 12);
									cal.set(Calendar.AM_PM,ampmCombo.getSelectionIndex() == 0 ? Calendar.AM : Calendar.PM);
									// The minute list holds 0..59 in order, so the selection index
									// equals the minute value.
									cal.set(Calendar.MINUTE,minuteCombo.getSelectionIndex());
									scheduledStartDate = cal.getTime();
									// Leaving doit true lets the shell go on to dispose, which
									// ends the loop in open().
									event.doit = true;
								}
							});

		
		// The current time preselects the combos, so an unchanged dialog yields the current hour
		// and minute on the date shown in the picker.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(new Date());
		scheduledDatePickerCombo.setDate(new Date());

		for (int i = 1; i <= 12; i++)
		{
			hourCombo.add(String.valueOf(i));
		}
		// This is the inverse of the Close listener's mapping: Calendar.HOUR 0 (12 o'clock)
		// selects index 11 ("12"), and HOUR 3 selects index 2 ("3").
		int hr = cal.get(Calendar.HOUR);
		hourCombo.select(hr == 0 ? 11 : hr  - 1);
		
		for (int i = 0; i < 60; i++)
		{
			minuteCombo.add(String.valueOf(i));
		}
		int min = cal.get(Calendar.MINUTE);
		minuteCombo.select(min);
		

		ampmCombo.add("AM");
		ampmCombo.add("PM");

		// Index 0 is AM and index 1 is PM, the same order the Close listener reads.
		if (cal.get(Calendar.AM_PM) == Calendar.AM)
			ampmCombo.select(0);
		else
			ampmCombo.select(1);
		
		
		// Sets the keyboard tab order through the editable controls and ends on OK.
		group1.setTabList( new Control[] { scheduledDatePickerCombo, hourCombo, minuteCombo, ampmCombo, okayButton});
	}
	
	protected void okayButtonWidgetSelected(SelectionEvent evt) {
		// cont is set before close() so that it is already true when the Close listener runs and
		// when open() returns.
		this.cont = true;
		dialogShell.close();
	}

}
