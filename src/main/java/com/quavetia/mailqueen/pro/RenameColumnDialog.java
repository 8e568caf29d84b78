/*
 * Lets the user pick one column of a given SWT Table and give it a new header text in a modal
 * window. The caller must set dataTable before open(). postInitGUI lists the table's headers in
 * the combo in column order, so a combo index is also a column index. open() builds and lays out
 * the widgets, then runs an event loop until the shell is disposed. Rename writes the trimmed name
 * into the chosen column and sets modifyTable, which the caller can read once open() returns.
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
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class RenameColumnDialog extends Dialog {

	private Button cancelButton;

	private Button renameButton;

	private Combo columnCombo;

	private Text nameText;

	private CLabel cLabel2;

	private CLabel cLabel1;

	private Group group1;

	private Shell dialogShell;
	/**
	 * The table whose column headers are listed and renamed. It must be non-null and have at least
	 * one column before open() is called, because Rename uses the combo selection as a column
	 * index.
	 */
	Table dataTable = null;
	/**
	 * Reset to false in postInitGUI and set true only by Rename, so after open() returns it tells
	 * whether a header changed during this run.
	 */
	public boolean modifyTable = false;

	public RenameColumnDialog(Shell parent, int style) {
		super(parent, style);
	}

	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			{
				renameButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			{
				group1 = new Group(dialogShell, SWT.NONE);
				{
					columnCombo = new Combo(group1, SWT.BORDER | SWT.READ_ONLY);
				}
				{
					nameText = new Text(group1, SWT.BORDER);
				}
				{
					cLabel1 = new CLabel(group1, SWT.RIGHT);
				}
				{
					cLabel2 = new CLabel(group1, SWT.RIGHT);
				}
			}
			{
				cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			dialogShell.setSize(355, 115);
			FormData renameButtonLData = new FormData();
			renameButtonLData.height = 21;
			renameButtonLData.width = 91;
			// Rename spans from 100 to 5 pixels left of the right edge, 95 pixels wide, and sits
			// in the strip from 30 to 5 pixels above the bottom.
			renameButtonLData.left =  new FormAttachment(1000, 1000, -100);
			renameButtonLData.right =  new FormAttachment(1000, 1000, -5);
			renameButtonLData.top =  new FormAttachment(1000, 1000, -30);
			renameButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
			renameButton.setLayoutData(renameButtonLData);
			renameButton.setText("Rename");
			renameButton.setSize(91, 21);
			renameButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					renameButtonWidgetSelected(evt);
				}
			});
			FormData group1LData = new FormData();
			group1LData.height = 53;
			group1LData.width = 337;
			group1LData.left =  new FormAttachment(0, 1000, 5);
			group1LData.right =  new FormAttachment(1000, 1000, -5);
			group1LData.top =  new FormAttachment(0, 1000, 5);
			// The group stops 35 pixels above the bottom, just above the button row.
			group1LData.bottom =  new FormAttachment(1000, 1000, -35);
			group1.setLayoutData(group1LData);
			group1.setText("Rename Column:");
			group1.setSize(337, 53);
			FormData columnComboLData = new FormData();
			columnComboLData.height = 20;
			columnComboLData.width = 230;
			// The combo and the text field share x 106 to 336, to the right of the labels at x 1
			// to 106, on rows y 4 to 24 and y 29 to 49.
			columnComboLData.left =  new FormAttachment(0, 1000, 106);
			columnComboLData.right =  new FormAttachment(0, 1000, 336);
			columnComboLData.top =  new FormAttachment(0, 1000, 4);
			columnComboLData.bottom =  new FormAttachment(0, 1000, 24);
			columnCombo.setLayoutData(columnComboLData);
			columnCombo.setSize(230, 20);
			FormData nameTextLData = new FormData();
			nameTextLData.height = 16;
			nameTextLData.width = 226;
			nameTextLData.left =  new FormAttachment(0, 1000, 106);
			nameTextLData.right =  new FormAttachment(0, 1000, 336);
			nameTextLData.top =  new FormAttachment(0, 1000, 29);
			nameTextLData.bottom =  new FormAttachment(0, 1000, 49);
			nameText.setLayoutData(nameTextLData);
			nameText.setSize(226, 16);
			FormData cLabel1LData = new FormData();
			cLabel1LData.height = 20;
			cLabel1LData.width = 105;
			cLabel1LData.left =  new FormAttachment(0, 1000, 1);
			cLabel1LData.right =  new FormAttachment(0, 1000, 106);
			cLabel1LData.top =  new FormAttachment(0, 1000, 4);
			cLabel1LData.bottom =  new FormAttachment(0, 1000, 24);
			cLabel1.setLayoutData(cLabel1LData);
			cLabel1.setText("Column:");
			cLabel1.setSize(105, 20);
			FormData cLabel2LData = new FormData();
			cLabel2LData.height = 20;
			cLabel2LData.width = 105;
			cLabel2LData.left =  new FormAttachment(0, 1000, 1);
			cLabel2LData.right =  new FormAttachment(0, 1000, 106);
			cLabel2LData.top =  new FormAttachment(0, 1000, 29);
			cLabel2LData.bottom =  new FormAttachment(0, 1000, 49);
			cLabel2.setLayoutData(cLabel2LData);
			cLabel2.setText("New Name:");
			cLabel2.setSize(105, 20);
			
			FormLayout group1Layout = new FormLayout();
			group1.setLayout(group1Layout);
			group1Layout.marginWidth = 0;
			group1Layout.marginHeight = 0;
			group1Layout.spacing = 0;
			group1.layout();
			FormData cancelButtonLData = new FormData();
			cancelButtonLData.height = 21;
			cancelButtonLData.width = 91;
			// Cancel takes the span from right minus 200 to right minus 105, leaving a 5 pixel gap
			// to the left of Rename.
			cancelButtonLData.left =  new FormAttachment(1000, 1000, -200);
			cancelButtonLData.right =  new FormAttachment(1000, 1000, -105);
			cancelButtonLData.top =  new FormAttachment(1000, 1000, -30);
			cancelButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
			cancelButton.setLayoutData(cancelButtonLData);
			cancelButton.setText("Cancel");
			cancelButton.setSize(91, 21);
			cancelButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent evt) {
					cancelButtonWidgetSelected(evt);
				}
			});
			
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();
			// Sizes the window so its client area is 355 by 115, the area the attachments above
			// were planned against.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 355, 115);
			dialogShell.setSize(bounds.width, bounds.height);
			postInitGUI();
			
			dialogShell.open();
	        Display display = dialogShell.getDisplay();
	        // Keeps dispatching events, including the button handlers, until a button or the close
	        // box disposes the shell.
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
	 * Called once per open(), after layout. Entries are added in getColumns() order, which matches
	 * the getColumn indices used by Rename. select(0) preselects the first column, and the name
	 * field starts empty.
	 */
	public void postInitGUI()
	{
		TableColumn[] col = dataTable.getColumns();
		
		for(int i = 0; i < col.length; i++)
		{
			columnCombo.add(col[i].getText());
		}
		
		columnCombo.select(0);
		nameText.setText("");
		
		modifyTable = false;
	}
	
	public static void main(String[] args)
	{
		showGUI();
	}
	
	public static void showGUI()
	{
		try 
		{
		    Display display = Display.getDefault();
		    Shell shell = new Shell(display);
		    RenameColumnDialog inst = new RenameColumnDialog(shell, SWT.NULL);
		    inst.open();
		} 
		catch (Exception e) 
		{
		    e.printStackTrace();
		}
	}
	
	protected void renameButtonWidgetSelected(SelectionEvent evt) 
	{
		// An empty trimmed name is applied as it is, which leaves a blank header.
		dataTable.getColumn(columnCombo.getSelectionIndex()).setText(nameText.getText().trim());
		modifyTable = true;
		dialogShell.close();
	}

	protected void cancelButtonWidgetSelected(SelectionEvent evt) 
	{
		// Closes without touching the table, so modifyTable stays false.
		dialogShell.close();
	}
}
