/*
 * Modal dialog that adds a named column to the table given in dataTable. open builds and lays out
 * the widgets, then postInitGUI fills the position combo from the table's current headers. After
 * that open runs its own event loop until the shell is disposed. Insert creates the column at the
 * chosen position and sets modifyTable before closing, while Cancel only closes. Because open
 * blocks, a caller can read modifyTable right after open returns to learn whether the table
 * changed.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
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
import org.eclipse.swt.widgets.Text;

public class InsertColumnDialog extends org.eclipse.swt.widgets.Dialog {

	private Button cancelButton;
	private Group group1;
	private CLabel cLabel2;
	private CLabel cLabel1;
	private Text nameText;
	private Combo insertCombo;
	private Button insertButton;
	private Shell dialogShell;
        /**
         * Must be set before open, because postInitGUI reads its columns; if it is null, the
         * exception is caught and printed in open and no dialog is shown.
         */
        Table dataTable = null;
        /**
         * Reset to false each time the dialog is filled and set to true only by Insert, so it
         * stays false after Cancel or after closing the window frame.
         */
        public boolean modifyTable = false;
	
	public InsertColumnDialog(Shell parent, int style) {
		super(parent, style);
	}	

    /**
     * Returns only once the dialog shell is disposed; exceptions during setup are printed and not
     * passed on.
     */
    public void open() {
    	try {
    		preInitGUI();
    		Shell parent = getParent();
    		// APPLICATION_MODAL blocks input to the application's other windows while the dialog
    		// is open.
    		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    		dialogShell.setText(getText());
    		insertButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
    		group1 = new Group(dialogShell, SWT.NONE);
    		insertCombo = new Combo(group1, SWT.BORDER | SWT.READ_ONLY);
    		nameText = new Text(group1, SWT.BORDER);
    		cLabel1 = new CLabel(group1, SWT.RIGHT);
    		cLabel2 = new CLabel(group1, SWT.RIGHT);
    		cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);

    		//// Show gui;
    		dialogShell.setSize(new org.eclipse.swt.graphics.Point(355, 115));
    		{
    			FormData insertButtonLData = new FormData();
    			insertButtonLData.height = 21;
    			insertButtonLData.width = 91;
    			// FormAttachment(1000, 1000, offset) pins an edge to the far side of the shell, so
    			// Insert spans 100 to 5 pixels in from the right and 30 to 5 pixels above the
    			// bottom, staying in the lower right corner.
    			insertButtonLData.left = new FormAttachment(1000, 1000, -100);
    			insertButtonLData.right = new FormAttachment(1000, 1000, -5);
    			insertButtonLData.top = new FormAttachment(1000, 1000, -30);
    			insertButtonLData.bottom = new FormAttachment(1000, 1000, -5);
    			insertButton.setLayoutData(insertButtonLData);
    			insertButton.setText("Insert");
    			insertButton.setSize(new org.eclipse.swt.graphics.Point(91, 21));
    			insertButton.addSelectionListener(new InsertButtonListener(this));
    		}
    		{
    			FormData group1LData = new FormData();
    			group1LData.height = 183;
    			group1LData.width = 567;
    			group1LData.left = new FormAttachment(0, 1000, 5);
    			group1LData.right = new FormAttachment(1000, 1000, -5);
    			group1LData.top = new FormAttachment(0, 1000, 5);
    			// Inset 5 pixels on three sides and ending 35 pixels above the bottom, which
    			// leaves a strip for the buttons placed 30 to 5 pixels up.
    			group1LData.bottom = new FormAttachment(1000, 1000, -35);
    			group1.setLayoutData(group1LData);
    			group1.setText("Insert Column:");
    			group1.setSize(new org.eclipse.swt.graphics.Point(337, 53));
    			{
    				FormData insertComboLData = new FormData();
    				insertComboLData.height = 20;
    				insertComboLData.width = 230;
    				insertComboLData.left = new FormAttachment(0, 1000, 106);
    				insertComboLData.right = new FormAttachment(0, 1000, 336);
    				insertComboLData.top = new FormAttachment(0, 1000, 29);
    				insertComboLData.bottom = new FormAttachment(0, 1000, 49);
    				insertCombo.setLayoutData(insertComboLData);
    				insertCombo.setSize(new org.eclipse.swt.graphics.Point(230, 20));
    			}
    			{
    				FormData nameTextLData = new FormData();
    				nameTextLData.height = 16;
    				nameTextLData.width = 226;
    				nameTextLData.left = new FormAttachment(0, 1000, 106);
    				nameTextLData.right = new FormAttachment(0, 1000, 336);
    				nameTextLData.top = new FormAttachment(0, 1000, 4);
    				nameTextLData.bottom = new FormAttachment(0, 1000, 24);
    				nameText.setLayoutData(nameTextLData);
    				nameText.setSize(new org.eclipse.swt.graphics.Point(226, 16));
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
    			{
    				FormData cLabel2LData = new FormData();
    				cLabel2LData.height = 20;
    				cLabel2LData.width = 105;
    				cLabel2LData.left = new FormAttachment(0, 1000, 1);
    				cLabel2LData.right = new FormAttachment(0, 1000, 106);
    				cLabel2LData.top = new FormAttachment(0, 1000, 29);
    				cLabel2LData.bottom = new FormAttachment(0, 1000, 49);
    				cLabel2.setLayoutData(cLabel2LData);
    				cLabel2.setText("Insert Point:");
    				cLabel2.setSize(new org.eclipse.swt.graphics.Point(105, 20));
    			}
    			{
    				FormLayout group1Layout = new FormLayout();
    				group1.setLayout(group1Layout);
    				group1Layout.marginWidth = 0;
    				group1Layout.marginHeight = 0;
    				group1Layout.spacing = 0;
    			}
    			group1.layout();
    		}
    		{
    			FormData cancelButtonLData = new FormData();
    			cancelButtonLData.height = 21;
    			cancelButtonLData.width = 91;
    			// Placed from 200 to 105 pixels in from the right, which leaves a 5 pixel gap
    			// before Insert.
    			cancelButtonLData.left = new FormAttachment(1000, 1000, -200);
    			cancelButtonLData.right = new FormAttachment(1000, 1000, -105);
    			cancelButtonLData.top = new FormAttachment(1000, 1000, -30);
    			cancelButtonLData.bottom = new FormAttachment(1000, 1000, -5);
    			cancelButton.setLayoutData(cancelButtonLData);
    			cancelButton.setText("Cancel");
    			cancelButton.setSize(new org.eclipse.swt.graphics.Point(91, 21));
    			cancelButton.addSelectionListener(new CancelButtonListener(this));
    		}
    		{
    			FormLayout dialogShellLayout = new FormLayout();
    			dialogShell.setLayout(dialogShellLayout);
    			dialogShellLayout.marginWidth = 0;
    			dialogShellLayout.marginHeight = 0;
    			dialogShellLayout.spacing = 0;
    		}
    		dialogShell.layout();
    		// computeTrim turns the intended 355 by 115 client area into the outer shell size,
    		// including the title bar and borders.
    		Rectangle bounds = dialogShell.computeTrim(0, 0, 355, 115);
    		dialogShell.setSize(bounds.width, bounds.height);
    		///// Show gui end
    		postInitGUI();
    		dialogShell.open();
    		Display display = dialogShell.getDisplay();
    		// Dispatches events and sleeps when idle, so open returns only after the shell is
    		// disposed.
    		while (!dialogShell.isDisposed()) {
    			if (!display.readAndDispatch()) display.sleep();
    		}
    		
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
        }
    
        public void preInitGUI() {}
        /**
         * Adds one entry per existing column plus a final append entry, so combo index i matches
         * TableColumn insertion index i; headers A and B give Before A (0), Before B (1) and After
         * Last Column (2).
         */
        public void postInitGUI() {
            TableColumn[] col = dataTable.getColumns();
            for (int i=0;i<col.length;i++)
            	insertCombo.add("Before "+col[i].getText());
            insertCombo.add("After Last Column");
            // Index col.length is the last entry, so appending is the default; with no columns
            // this is index 0, the only entry.
            insertCombo.select(col.length);
            nameText.setText("");
            modifyTable = false;
        }
	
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
    		Display display = Display.getDefault();
    		Shell shell = new Shell(display);
    		InsertColumnDialog inst = new InsertColumnDialog(shell, SWT.NULL);
    		inst.open();
        
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
    }

    protected void insertButtonWidgetSelected(SelectionEvent evt) {
    	// The combo index is used directly as the position: in the A, B example index 1 puts the
    	// column between A and B, and index 2 appends it.
    	TableColumn col = new TableColumn(dataTable,SWT.NONE,insertCombo.getSelectionIndex());
    	col.setText(nameText.getText().trim());
    	col.setWidth(100);
    	// Set before close, so the flag is already in place when open returns to the caller.
    	modifyTable = true;
    	dialogShell.close();
    }

    protected void cancelButtonWidgetSelected(SelectionEvent evt) {
    	dialogShell.close();
    }

}
