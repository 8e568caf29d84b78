/*
 * Shows a modal form for editing one row of string values. open() builds a shell with a scrolled
 * two-column grid and Save and Cancel buttons, then loadTable fills the grid with a label and a
 * text field for each column name. open() then waits in an event loop until the shell is closed.
 * Callers set columnList and record before open() and read isCancelled() and getRecord()
 * afterwards. Save copies the text fields back into the same record array by child position, so
 * saveData depends on the order of controls that loadTable creates.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditRecordDialog extends org.eclipse.swt.widgets.Dialog {

	private Composite dataForm;
	private Button cancelButton;
	private Button saveButton;
	private ScrolledComposite scrollForm;

	private Shell dialogShell;
	
	
	/** 
	 * where column names are stored to populate first
	 * column of table
	 */
	private String[] columnList = null;
	/** 
	 * where orignal values of recording
	 * which we lookup and modify
	 */
	private String[] record = null;
	/**
	 * was cancel pressed or save
	 */
	private boolean cancelled = true;
	
	/**
	 * @return Returns the cancelled.
	 */
	public boolean isCancelled() {
		return cancelled;
	}
	/**
	 * @return Returns the columnList.
	 */
	public String[] getColumnList() {
		return columnList;
	}
	/**
	 * @param columnList The columnList to set.
	 */
	public void setColumnList(String[] columnList) {
		this.columnList = columnList;
	}
	/**
	 * @return Returns the record.
	 */
	public String[] getRecord() {
		return record;
	}
	/**
	 * @param record The record to set.
	 */
	public void setRecord(String[] record) {
		// Stores the caller's array itself. loadTable replaces nulls in it and saveData writes
		// edits into it, so the caller sees the changes through its own reference.
		this.record = record;
	}
	public EditRecordDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Blocks until the dialog shell is disposed, whether by either button or the window's close
	 * control. Any exception, including one from loadTable when columnList or record is unset, is
	 * printed and open returns.
	 */
	public void open() {
		try {
			preInitGUI();

			Shell parent = getParent();
			dialogShell = new Shell(parent, 
					SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			dialogShell.setSize(new Point(440, 435));
			{
				saveButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				FormData savebuttonLData = new FormData();
				savebuttonLData.height = 21;
				savebuttonLData.width = 86;
				// Numerator and denominator of 1000 place the attachment at the shell's right or
				// bottom edge, so Save sits 5 pixels in from the bottom-right corner and measures
				// 90 by 25 pixels.
				savebuttonLData.left = 
					new FormAttachment(1000, 1000, -95);
				savebuttonLData.right = 
					new FormAttachment(1000, 1000, -5);
				savebuttonLData.top = 
					new FormAttachment(1000, 1000, -30);
				savebuttonLData.bottom = 
					new FormAttachment(1000, 1000, -5);
				saveButton.setLayoutData(savebuttonLData);
				saveButton.setText("Save");
				saveButton.setSize(new org.eclipse.swt.graphics.Point(86,21));
				saveButton.addSelectionListener(
						new SelectionAdapter() {
							public void widgetSelected(
									SelectionEvent evt) {
								saveButtonWidgetSelected(evt);
							}
						});
			}
			{
				
				scrollForm = new ScrolledComposite(dialogShell, 
						SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				FormData scrollFormLData = new FormData();
				scrollFormLData.height = 153;
				scrollFormLData.width = 278;
				scrollFormLData.left = 
					new FormAttachment(0, 1000, 5);
				scrollFormLData.right = 
					new FormAttachment(1000, 1000, -5);
				scrollFormLData.top = 
					new FormAttachment(0, 1000, 5);
				// Stops 35 pixels above the bottom, leaving room for the buttons, whose tops sit
				// 30 pixels up.
				scrollFormLData.bottom = 
					new FormAttachment(1000, 1000, -35);
				scrollForm.setLayoutData(scrollFormLData);
				scrollForm.setSize(new org.eclipse.swt.graphics.Point(413,378));
				dataForm = new Composite(scrollForm, SWT.NONE);
				GridLayout formLayout = new GridLayout(2, true);
				dataForm.setLayout(formLayout);
				formLayout.verticalSpacing = 5;
				formLayout.horizontalSpacing = 5;
				formLayout.marginHeight = 5;
				formLayout.numColumns = 2;
				formLayout.marginWidth = 5;
				// Overrides the equal-width flag passed to the constructor, so the label column
				// sizes to its text and the field column takes the rest.
				formLayout.makeColumnsEqualWidth = false;
				dataForm.layout();
				
				FillLayout scrollFormLayout = new FillLayout(
                		SWT.HORIZONTAL);
        		scrollForm.setLayout(scrollFormLayout);
        		scrollFormLayout.spacing = 0;
                scrollFormLayout.marginHeight = 0;
                scrollFormLayout.marginWidth = 0;
                scrollFormLayout.type = SWT.HORIZONTAL;
                
                scrollForm.setContent(dataForm);
                scrollForm.layout();
			}
			{
				cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				FormData cancelbuttonLData = new FormData();
				cancelbuttonLData.height = 21;
				cancelbuttonLData.width = 86;
				// Cancel spans right-190 to right-100, which leaves a 10 pixel gap to the left of
				// Save at right-95.
				cancelbuttonLData.left = 
					new FormAttachment(1000, 1000, -190);
				cancelbuttonLData.right = 
					new FormAttachment(1000, 1000, -100);
				cancelbuttonLData.top = 
					new FormAttachment(1000, 1000, -30);
				cancelbuttonLData.bottom = 
					new FormAttachment(1000, 1000, -5);
				cancelButton.setLayoutData(cancelbuttonLData);
				cancelButton.setText("Cancel");
				cancelButton.setSize(new org.eclipse.swt.graphics.Point(86,21));
				cancelButton.addSelectionListener(
						new SelectionAdapter() {
							public void widgetSelected(
									SelectionEvent evt) {
								cancelButtonWidgetSelected(evt);
							}
						});
			}
			FormLayout thisLayout = new FormLayout();
			dialogShell.setLayout(thisLayout);
			thisLayout.marginHeight = 0;
			thisLayout.marginWidth = 0;
			thisLayout.spacing = 0;
			dialogShell.layout();
			// Computes the outer size whose client area is 440 by 435, replacing the earlier
			// setSize, which counted the window trim as part of that size.
			org.eclipse.swt.graphics.Rectangle shellBounds = 
				dialogShell.computeTrim(0, 0, 440, 435);
			dialogShell.setSize(shellBounds.width, shellBounds.height);
			
			postInitGUI();
			
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void preInitGUI() {
	}
	
	public void postInitGUI() {
		// Reset here so the dialog reports cancelled unless Save is pressed during this opening.
		cancelled = true;
		loadTable();
	}
	
	public static void main(String[] args) {
				showGUI();
	}
	
	public static void showGUI() {
		
		try {
		
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			
			EditRecordDialog inst = new EditRecordDialog(shell, SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
}
	
	/**
	 * Requires record to have at least as many entries as columnList, and at least one column,
	 * because child index 3 must exist for the focus call. Controls are created in a fixed order:
	 * two heading labels, then a label and a text field for each column, so grid row i+1 holds
	 * column i.
	 */
	void loadTable() {
		// make sure column names and values are not null
		for (int i = 0; i < columnList.length; i++) {
			if (columnList[i] == null) {
				columnList[i] = "";
			}
		}
		for (int i = 0; i < record.length; i++) {
			if (record[i] == null) {
				record[i] = "";
			}
		}
		
		// make sure we always have the scrollbars
		scrollForm.setAlwaysShowScrollBars(true);
		
		// lets create forms for this shi'
		CLabel nameLabel = null;
		Text dataText = null;
		// table headings
		
		nameLabel = new CLabel(dataForm, SWT.NONE);
		nameLabel.setText("Column");
		
		nameLabel = new CLabel(dataForm, SWT.NONE);
		nameLabel.setText("Data");
		// With three columns the children are heading, heading, label0, text0, label1, text1,
		// label2, text2, so text field i sits at index 3 + 2i.
		for (int i = 0; i < columnList.length; i++) {
			nameLabel = new CLabel(dataForm, SWT.NONE);
			
			
			
			dataText = new Text(dataForm, SWT.NONE);
			dataText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			
			
			nameLabel.setText(columnList[i]);
			dataText.setText(record[i]);
			
		}
		
		// focus the first data field
		dataForm.getChildren()[3].setFocus();

		Rectangle clientArea = scrollForm.getClientArea();
		
		// The scrolled composite does not resize its content, so the content is sized by hand. It
		// takes the visible area's width and the height all rows need, and rows beyond the visible
		// height become reachable by the vertical scroll bar.
		dataForm.setSize(dataForm.computeSize(clientArea.width, SWT.DEFAULT));
		dataForm.layout(true);
		dialogShell.layout(true);

	}
	
	/**
	 * Reads the text fields at indexes 3, 5, 7 and so on, matching the order loadTable created.
	 * Any other control added to dataForm would shift these positions and make the cast fail.
	 */
	void saveData() {
		
		// copy the edited values back into the record
		Control[] controls = dataForm.getChildren();
		
		// data fields start after the two headings and the first name label
		int controlPos = 3;
		for (int i = 0; i < columnList.length; i++) {
			record[i] = ((Text)controls[controlPos]).getText();
			controlPos += 2;
		}
		
		
	}
	
	protected void saveButtonWidgetSelected(SelectionEvent evt) {
		// Set before closing so that isCancelled returns false once open returns.
		cancelled = false;
		saveData();
		dialogShell.close();
	}

	protected void cancelButtonWidgetSelected(SelectionEvent evt) {
		// Leaves record unchanged and cancelled still true.
		dialogShell.close();
	}

}
