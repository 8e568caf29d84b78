/*
 * Modal dialog that lists the header texts of dataTable's columns in a read-only combo; Delete
 * disposes the chosen column and sets modifyTable. open builds and lays out the widgets, calls
 * postInitGUI to fill the combo from dataTable, then blocks in an event loop until the shell
 * closes. Callers therefore assign dataTable before open and read modifyTable after it returns.
 * Cancel only closes the shell and leaves modifyTable false.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DeleteColumnDialog extends org.eclipse.swt.widgets.Dialog {

	private Group group1;
	private Combo deleteCombo;
	private Button cancelButton;
	private Shell dialogShell;
	private CLabel cLabel1;
	private Button deleteButton;
	
	// Table whose columns are offered for deletion.
	Table dataTable = null; 

	// Use this to determine if table needs to be updated.
	public boolean modifyTable = false; 

	/**
	 * Main method to display this org.eclipse.swt.widgets.Dialog inside a
	 * new Shell.
	 */
	public static void main(String[] args) {
		showGUI();
	}

	/**
	 * Displays this org.eclipse.swt.widgets.Dialog inside a new Shell.
	 */
	public static void showGUI() {
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			DeleteColumnDialog inst = new DeleteColumnDialog(shell,
					SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog constructor
	 * 
	 * @see org.eclipse.swt.widgets.Dialog#Dialog(Shell, int).
	 */
	public DeleteColumnDialog(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Builds the dialog and runs its event loop until it is closed.
	 */
	public void open() {
		// Exceptions thrown while building the dialog or running its event loop are printed and
		// swallowed, so open returns normally either way.
		try {
			preInitGUI(); 			
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM
					| SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			deleteButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			group1 = new Group(dialogShell, SWT.NULL);
			deleteCombo = new Combo(group1, SWT.BORDER | SWT.READ_ONLY);
			cLabel1 = new CLabel(group1, SWT.RIGHT);
			cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);

			dialogShell.setSize(new org.eclipse.swt.graphics.Point(355, 95));
			{
				FormData deleteButtonLData = new FormData();
				deleteButtonLData.height = 21;
				deleteButtonLData.width = 91;
				// FormAttachment(1000, 1000, offset) pins an edge at 1000/1000 of the parent,
				// meaning its right or bottom edge, plus the offset. This button spans from 100 px
				// to 5 px left of the right edge, and from 30 px to 5 px above the bottom.
				deleteButtonLData.left = new FormAttachment(1000, 1000, -100);
				deleteButtonLData.right = new FormAttachment(1000, 1000, -5);
				deleteButtonLData.top = new FormAttachment(1000, 1000, -30);
				deleteButtonLData.bottom = new FormAttachment(1000, 1000, -5);
				deleteButton.setLayoutData(deleteButtonLData);
				deleteButton.setText("Delete");
				deleteButton.setSize(new org.eclipse.swt.graphics.Point(91, 21));
				deleteButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						deleteButtonWidgetSelected(evt);
					}
				});
			}
			{
				FormData group1LData = new FormData();
				group1LData.height = 33;
				group1LData.width = 337;
				// The group fills the shell with 5 px margins, except at the bottom, where it
				// stops 35 px up to leave room for the button row.
				group1LData.left = new FormAttachment(0, 1000, 5);
				group1LData.right = new FormAttachment(1000, 1000, -5);
				group1LData.top = new FormAttachment(0, 1000, 5);
				group1LData.bottom = new FormAttachment(1000, 1000, -35);
				group1.setLayoutData(group1LData);
				group1.setText("Delete Column:");
				group1.setSize(new org.eclipse.swt.graphics.Point(337, 33));
				{
					FormData deleteComboLData = new FormData();
					deleteComboLData.height = 20;
					deleteComboLData.width = 230;
					// A numerator of 0 attaches to the group's left or top edge, so these are
					// fixed pixel positions: the label covers x 1 to 106 and the combo x 106 to
					// 336.
					deleteComboLData.left = new FormAttachment(0, 1000, 106);
					deleteComboLData.right = new FormAttachment(0, 1000, 336);
					deleteComboLData.top = new FormAttachment(0, 1000, 4);
					deleteComboLData.bottom = new FormAttachment(0, 1000, 24);
					deleteCombo.setLayoutData(deleteComboLData);
					deleteCombo.setSize(new org.eclipse.swt.graphics.Point(230, 20));
				}
				{
					FormData cLabel1LData = new FormData();
					cLabel1LData.height = 20;
					cLabel1LData.width = 105;
					cLabel1LData.left = new FormAttachment(0, 1000, 1);
					cLabel1LData.right = new FormAttachment(0, 1000, 106);
					cLabel1LData.top = new FormAttachment(0, 1000, 4);
					cLabel1LData.bottom = new FormAttachment(0, 1000, 24);
					cLabel1.setLayoutData(cLabel1LData);
					cLabel1.setText("Column Name:");
					cLabel1.setSize(new org.eclipse.swt.graphics.Point(105, 20));
				}
				FormLayout group1Layout = new FormLayout();
				group1.setLayout(group1Layout);
				group1Layout.marginWidth = 0;
				group1Layout.marginHeight = 0;
				group1Layout.spacing = 0;
				group1.layout();
			}
			{
				FormData cancelButtonLData = new FormData();
				cancelButtonLData.height = 21;
				cancelButtonLData.width = 91;
				// Ends 105 px from the right edge, leaving a 5 px gap before Delete, which starts
				// 100 px from that edge.
				cancelButtonLData.left = new FormAttachment(1000, 1000, -200);
				cancelButtonLData.right = new FormAttachment(1000, 1000, -105);
				cancelButtonLData.top = new FormAttachment(1000, 1000, -30);
				cancelButtonLData.bottom = new FormAttachment(1000, 1000, -5);
				cancelButton.setLayoutData(cancelButtonLData);
				cancelButton.setText("Cancel");
				cancelButton.setSize(new org.eclipse.swt.graphics.Point(91, 21));
				cancelButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						cancelButtonWidgetSelected(evt);
					}
				});
			}
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();
			// computeTrim adds the window border to the 355 by 95 client area, so the client area
			// keeps that size.
			Rectangle dialogBounds = dialogShell.computeTrim(0, 0, 355, 95);
			dialogShell.setSize(dialogBounds.width, dialogBounds.height);
			postInitGUI(); 
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Runs until a button handler closes the shell or the user closes the window.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Do any pre-gui initialization here
	 */
	public void preInitGUI() {

	}

	/**
	 * Do any initialization here, which requires for the gui to
	 * exist.
	 */
	public void postInitGUI() {

		// getColumns returns columns in creation order, which is the order getColumn indexes, so
		// combo item i names column i.
		TableColumn[] columnItems = dataTable.getColumns(); 

		for(int i=0; i<columnItems.length; i++) {
			deleteCombo.add(columnItems[i].getText());
		}
		
		deleteCombo.select(0); 
		modifyTable = false; 


	}
	
	protected void deleteButtonWidgetSelected(SelectionEvent evt) {
		// The combo's selection index is used as the column index, which relies on postInitGUI
		// having added the names in column order.
		dataTable.getColumn(deleteCombo.getSelectionIndex()).dispose();
		modifyTable = true; 
		// Closing disposes the shell, which ends the event loop in open.
		dialogShell.close();
	}
	
	protected void cancelButtonWidgetSelected(SelectionEvent evt) {
			dialogShell.close();
	}
	
}
