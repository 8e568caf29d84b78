/*
 * Modal viewer for the log file, which it reads through the LogEngine held by an AppPreferences
 * object. initialize must supply that object before open is called. open builds and lays out the
 * widgets, loads the log text in postInitGUI, then blocks in its own event loop until the shell is
 * disposed. The buttons work through listener classes: Copy puts the whole text on the clipboard,
 * Clear Logs empties the file and reloads it, and Close disposes the dialog.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LogViewerDialog extends org.eclipse.swt.widgets.Dialog {

	private Text logText;
	private Button clearLogsButton;
	private Button copyButton;
	private Button closeButton;
	private Group logViewerGroup;
	private Shell dialogShell;
        /**
         * Set only by initialize and read when the dialog opens and on Clear Logs, so it must be
         * non-null by then.
         */
        AppPreferences appPrefs;
	
	public LogViewerDialog(Shell parent, int style) {
		super(parent, style);
	}	

    public void open() {
    	try {
    		preInitGUI();
    		Shell parent = getParent();
    		dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
    		dialogShell.setText(getText());
    		logViewerGroup = new Group(dialogShell, SWT.NONE);
    		// READ_ONLY stops the user editing the log shown, but selecting and copying still
    		// work, and the Copy button relies on both.
    		logText = new Text(logViewerGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP | SWT.MULTI | SWT.READ_ONLY);
    		closeButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
    		copyButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
    		clearLogsButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);

    		//// Show gui;
    		dialogShell.setSize(new org.eclipse.swt.graphics.Point(450, 445));
    		{
    			FormData logViewerGroupLData = new FormData();
    			logViewerGroupLData.height = 413;
    			logViewerGroupLData.width = 432;
    			logViewerGroupLData.left = new FormAttachment(0, 1000, 5);
    			logViewerGroupLData.right = new FormAttachment(1000, 1000, -5);
    			logViewerGroupLData.top = new FormAttachment(0, 1000, 5);
    			// Inset 5 pixels on three sides and ending 35 pixels above the bottom, which
    			// leaves the button strip 30 to 5 pixels up.
    			logViewerGroupLData.bottom = new FormAttachment(1000, 1000, -35);
    			logViewerGroup.setLayoutData(logViewerGroupLData);
    			logViewerGroup.setText("MailQueen Pro Logs:");
    			logViewerGroup.setSize(new org.eclipse.swt.graphics.Point(432, 383));
    			{
    				FormData logTextLData = new FormData();
    				logTextLData.height = 356;
    				logTextLData.width = 406;
    				logTextLData.left = new FormAttachment(0, 1000, 1);
    				// Tied to all four sides of the group with a 6 pixel margin on the right and
    				// bottom, so the text grows when the dialog is resized.
    				logTextLData.right = new FormAttachment(1000, 1000, -6);
    				logTextLData.top = new FormAttachment(0, 1000, 4);
    				logTextLData.bottom = new FormAttachment(1000, 1000, -6);
    				logText.setLayoutData(logTextLData);
    				logText.setSize(new org.eclipse.swt.graphics.Point(406, 356));
    			}
    			{
    				FormLayout logViewerGroupLayout = new FormLayout();
    				logViewerGroup.setLayout(logViewerGroupLayout);
    				logViewerGroupLayout.marginWidth = 0;
    				logViewerGroupLayout.marginHeight = 0;
    				logViewerGroupLayout.spacing = 0;
    			}
    			logViewerGroup.layout();
    		}
    		{
    			FormData closeButtonLData = new FormData();
    			closeButtonLData.height = 21;
    			closeButtonLData.width = 76;
    			// Anchored on the right, 85 to 5 pixels in from the edge, so Close stays in the
    			// lower right corner.
    			closeButtonLData.left = new FormAttachment(1000, 1000, -85);
    			closeButtonLData.right = new FormAttachment(1000, 1000, -5);
    			closeButtonLData.top = new FormAttachment(1000, 1000, -30);
    			closeButtonLData.bottom = new FormAttachment(1000, 1000, -5);
    			closeButton.setLayoutData(closeButtonLData);
    			closeButton.setText("Close");
    			closeButton.setSize(new org.eclipse.swt.graphics.Point(76, 21));
    			closeButton.addSelectionListener(new CloseButtonListener(this));
    		}
    		{
    			FormData copyButtonLData = new FormData();
    			copyButtonLData.height = 21;
    			copyButtonLData.width = 136;
    			// Fixed at x 5 to 145, with Clear Logs at 150 to 260, so these two stay put when
    			// the shell widens.
    			copyButtonLData.left = new FormAttachment(0, 1000, 5);
    			copyButtonLData.right = new FormAttachment(0, 1000, 145);
    			copyButtonLData.top = new FormAttachment(1000, 1000, -30);
    			copyButtonLData.bottom = new FormAttachment(1000, 1000, -5);
    			copyButton.setLayoutData(copyButtonLData);
    			copyButton.setText("Copy To Clipboard");
    			copyButton.setSize(new org.eclipse.swt.graphics.Point(136, 21));
    			copyButton.addSelectionListener(new CopyButtonListener(this));
    		}
    		{
    			FormData clearLogsButtonLData = new FormData();
    			clearLogsButtonLData.height = 21;
    			clearLogsButtonLData.width = 106;
    			clearLogsButtonLData.left = new FormAttachment(0, 1000, 150);
    			clearLogsButtonLData.right = new FormAttachment(0, 1000, 260);
    			clearLogsButtonLData.top = new FormAttachment(1000, 1000, -30);
    			clearLogsButtonLData.bottom = new FormAttachment(1000, 1000, -5);
    			clearLogsButton.setLayoutData(clearLogsButtonLData);
    			clearLogsButton.setText("Clear Logs");
    			clearLogsButton.setSize(new org.eclipse.swt.graphics.Point(106, 21));
    			clearLogsButton.addSelectionListener(new ClearLogsButtonListener(this));
    		}
    		{
    			FormLayout dialogShellLayout = new FormLayout();
    			dialogShell.setLayout(dialogShellLayout);
    			dialogShellLayout.marginWidth = 0;
    			dialogShellLayout.marginHeight = 0;
    			dialogShellLayout.spacing = 0;
    		}
    		dialogShell.layout();
    		// computeTrim converts the 450 by 445 client area into the outer size, including the
    		// window frame.
    		Rectangle bounds = dialogShell.computeTrim(0, 0, 450, 445);
    		dialogShell.setSize(bounds.width, bounds.height);
    		///// Show gui end
    		postInitGUI();
    		dialogShell.open();
    		Display display = dialogShell.getDisplay();
    		while (!dialogShell.isDisposed()) {
    			if (!display.readAndDispatch()) display.sleep();
    		}
    		
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
        }
    
        public void preInitGUI() {}
        /**
         * Runs after all widgets exist and needs appPrefs already set by initialize.
         */
        public void postInitGUI() {
        	AppPreferences.cleanupWidgetsForOS(dialogShell);
              logText.setText (appPrefs.logEngine.getLog());
              // Sets the outer size to 450 by 445, replacing the trim-adjusted size from open, so
              // the client area ends up smaller by the size of the frame.
              dialogShell.setSize(450, 445);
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
    		LogViewerDialog inst = new LogViewerDialog(shell, SWT.NULL);
    		inst.open();
        
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
    }

    /**
     * Call before open; the dialog keeps only this reference and reads the log through it.
     */
    public void initialize(AppPreferences ap) {
    	appPrefs = ap;
    }

    protected void closeButtonWidgetSelected(SelectionEvent evt) {
    	dialogShell.close();
    }

    protected void clearLogsButtonWidgetSelected(SelectionEvent evt) {
    	// clearLog overwrites the file with a single timestamped Log cleared! line, and reading
    	// the file again shows that line in place of the old text.
    	appPrefs.logEngine.clearLog();
       logText.setText(appPrefs.logEngine.getLog());
    }

    protected void copyButtonWidgetSelected(SelectionEvent evt) {
    	// Selecting everything first makes copy put the whole log on the clipboard rather than
    	// only the user's selection.
    	logText.selectAll();
    	logText.copy();
    }

}
