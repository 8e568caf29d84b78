/*
 * Builds an SWT window for editing a mailing list as a table, where columns are field names and
 * rows are records, and reads and writes that list through an Email object holding the file path,
 * field separator, delimiter and line ending. initGUI lays out a toolbar, the table, a progress
 * bar, a record-count label and a close button, then a File and Data menu bar on the parent shell.
 * Tool items and menu items share one set of images, and each gets its own listener instance built
 * with this form. Actions that change the table set isDataDirty, and saveData clears it only after
 * a complete write. newList, openList and the shell's close handler can therefore offer to save
 * first and stop when the save did not finish.
 */
package com.quavetia.mailqueen.pro;

import com.cloudgarden.resource.SWTResourceManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MailingListEditorForm extends org.eclipse.swt.widgets.Composite {
	private CLabel recordCountLabel;
	private ToolItem toolItem4;
	private ToolItem toolItem3;
	private ToolItem deleteRecordToolItem;
	private ToolItem editRecordToolItem;
	private ToolItem addRecordToolItem;
	private ToolItem toolItem2;
	private ToolItem deleteColumnToolItem;
	private ToolItem renameColumnToolItem;
	private ToolItem addColumnToolItem;
	private ToolItem toolItem1;
	private ToolItem closeFileToolItem;
	private ToolItem saveAsFileToolItem;
	private ToolItem saveFileToolItem;
	private ToolItem openFileToolItem;
	private TableColumn column3;
	private TableColumn column2;
	private TableColumn column1;
	private ToolItem newFileToolItem;
	private ToolBar toolBar;
	private MenuItem editRowMenuItem;
	private ProgressBar progressBar;
	private MenuItem insertRowMenuItem;
	private MenuItem deleteRowMenuItem;
	private MenuItem menuItem3;
	private MenuItem deleteColumnMenuItem;
	private MenuItem renameColumnMenuItem;
	private MenuItem insertColumnMenuItem;
	private MenuItem menuItem2;
	private MenuItem menuItem1;
	private MenuItem closeMenuItem;
	private MenuItem saveAsListMenuItem;
	private MenuItem saveListMenuItem;
	private MenuItem openListMenuItem;
	private MenuItem newListMenuItem;
	private Menu menu2;
	private MenuItem dataMenuItem;
	private Menu menu1;
	private MenuItem fileMenuItem;
	private Menu mainMenu;
	private Button closeButton;
	private Table dataTable;
	
	/**
	 * The list being edited, with the file path and the separator, delimiter and line ending used
	 * when writing. It is null until a list is opened or a save-as completes, and while it is null
	 * saveData falls through to saveDataAs.
	 */
	private Email currentEmail;
	/**
	 * True once the table differs from what was last loaded or written. Column and record actions
	 * set it; loadFromEmail, newList and a successful saveData clear it. Package-private, so code
	 * in the same package can read or set it.
	 */
	boolean isDataDirty;

	/**
	* Auto-generated main method to display this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		// Runs the form on its own: showGUI creates a shell and blocks in the event loop until
		// that shell is disposed.
		MailingListEditorForm.showGUI();
	}
	
	/**
	* Auto-generated method to display this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void showGUI() {
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			// The form becomes the shell's only child before FillLayout is set, so the layout
			// stretches it over the whole client area.
			new MailingListEditorForm(shell, SWT.NULL);
			shell.setLayout(new FillLayout());
			//Titled shell
			Rectangle shellBounds = shell.computeTrim(0, 0, 590, 440);
			shell.setSize(shellBounds.width, shellBounds.height);
			
			shell.open();
			// Standard SWT loop: dispatch pending events and sleep when there are none, until the
			// shell is closed.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MailingListEditorForm(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		// Registers this composite with the resource manager library before any child widget is
		// built.
		SWTResourceManager.registerResourceUser(this);
		currentEmail = null;
		isDataDirty = false;
		// Both fields start clean before initGUI runs; its postInitGUI step attaches the close
		// handler that reads isDataDirty.
		initGUI();
	}
	
	public void initGUI() {
		try {
			// Hook that runs before any child widget exists; it is empty here.
			preInitGUI();
			
			// The form's child widgets are created before any is configured, and creation order
			// fixes their position in the toolbar and the default column order. The gaps between
			// toolbar groups are separate SEPARATOR items.
			recordCountLabel = new CLabel(this, SWT.NONE);
			toolBar = new ToolBar(this, SWT.NONE);
			newFileToolItem = new ToolItem(toolBar, SWT.NONE);
			openFileToolItem = new ToolItem(toolBar, SWT.NONE);
			toolItem3 = new ToolItem(toolBar, SWT.SEPARATOR);
			saveFileToolItem = new ToolItem(toolBar, SWT.NONE);
			saveAsFileToolItem = new ToolItem(toolBar, SWT.NONE);
			toolItem4 = new ToolItem(toolBar, SWT.SEPARATOR);
			closeFileToolItem = new ToolItem(toolBar, SWT.NONE);
			toolItem1 = new ToolItem(toolBar, SWT.SEPARATOR);
			addColumnToolItem = new ToolItem(toolBar, SWT.PUSH);
			renameColumnToolItem = new ToolItem(toolBar, SWT.NONE);
			deleteColumnToolItem = new ToolItem(toolBar, SWT.NONE);
			toolItem2 = new ToolItem(toolBar, SWT.SEPARATOR);
			addRecordToolItem = new ToolItem(toolBar, SWT.NONE);
			editRecordToolItem = new ToolItem(toolBar, SWT.NONE);
			deleteRecordToolItem = new ToolItem(toolBar, SWT.NONE);
			progressBar = new ProgressBar(this, SWT.NONE);
			dataTable = new Table(this, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
			column1 = new TableColumn(dataTable, SWT.NONE);
			column2 = new TableColumn(dataTable, SWT.NONE);
			column3 = new TableColumn(dataTable, SWT.NONE);
			closeButton = new Button(this, SWT.PUSH | SWT.CENTER);
			
			this.setSize(new org.eclipse.swt.graphics.Point(590, 460));
			{
				FormData recordCountLabelLData = new FormData();
				recordCountLabelLData.height = 20;
				recordCountLabelLData.width = 176;
				// FormAttachment(numerator, 1000, offset) puts an edge at numerator/1000 of the
				// parent plus offset pixels. Here (0,1000,284) is 284 px from the left and
				// (1000,1000,-130) is 130 px in from the right, placing the label in the bottom
				// strip between the progress bar and the close button.
				recordCountLabelLData.left = new org.eclipse.swt.layout.FormAttachment(0, 1000, 284);
				recordCountLabelLData.right = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -130);
				recordCountLabelLData.top = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -25);
				recordCountLabelLData.bottom = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				recordCountLabel.setLayoutData(recordCountLabelLData);
				recordCountLabel.setSize(new org.eclipse.swt.graphics.Point(176, 20));
			}
			{
				FormData toolBarLData = new FormData();
				toolBarLData.height = 25;
				toolBarLData.width = 580;
				toolBarLData.left = new org.eclipse.swt.layout.FormAttachment(0, 1000, 5);
				toolBarLData.right = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				toolBarLData.top = new org.eclipse.swt.layout.FormAttachment(0, 1000, 5);
				toolBar.setLayoutData(toolBarLData);
				// The top attachment is replaced and the data set again, so the toolbar ends up
				// flush with the top edge (offset 0) rather than 5 px down.
				toolBarLData.top = new FormAttachment(0, 1000, 0);
				toolBar.setLayoutData(toolBarLData);
			}
			newFileToolItem.setToolTipText("New Mailing List");
			// Each icon is read from the classpath as a stream and kept in a final local. The same
			// Image can then be shown on the matching menu item and disposed by the dispose
			// listener below.
			final Image newFileToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/new.gif"));
			newFileToolItem.setImage(newFileToolItemimage);
			// Each control gets its own listener instance, constructed with a reference to this
			// form.
			newFileToolItem.addSelectionListener(new MailingListEditorFormClosure(this));

			openFileToolItem.setToolTipText("Open Mailing List");
			final Image openFileToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/open.gif"));
			openFileToolItem.setImage(openFileToolItemimage);
			openFileToolItem.addSelectionListener(new MailingListEditorFormClosure2(this));

			saveFileToolItem.setToolTipText("Save Mailing List");
			final Image saveFileToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/save.gif"));
			saveFileToolItem.setImage(saveFileToolItemimage);
			saveFileToolItem.addSelectionListener(new MailingListEditorFormClosure3(this));

			saveAsFileToolItem.setToolTipText("Save Mailing List As...");
			final Image saveAsFileToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/saveas.gif"));
			saveAsFileToolItem.setImage(saveAsFileToolItemimage);
			saveAsFileToolItem.addSelectionListener(new MailingListEditorFormClosure4(this));

			closeFileToolItem.setToolTipText("Close Window");
			final Image closeFileToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/close.gif"));
			closeFileToolItem.setImage(closeFileToolItemimage);
			closeFileToolItem.addSelectionListener(new MailingListEditorFormClosure5(this));

			addColumnToolItem.setToolTipText("Add Column");
			final Image addColumnToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/add_column.gif"));
			addColumnToolItem.setImage(addColumnToolItemimage);
			addColumnToolItem.addSelectionListener(new MailingListEditorFormClosure6(this));

			renameColumnToolItem.setToolTipText("Rename Column");
			final Image renameColumnToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/edit_column.gif"));
			renameColumnToolItem.setImage(renameColumnToolItemimage);
			renameColumnToolItem.addSelectionListener(new MailingListEditorFormClosure7(this));

			deleteColumnToolItem.setToolTipText("Delete Column");
			final Image deleteColumnToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/delete_column.gif"));
			deleteColumnToolItem.setImage(deleteColumnToolItemimage);
			deleteColumnToolItem.addSelectionListener(new MailingListEditorFormClosure8(this));

			addRecordToolItem.setToolTipText("Insert New Record");
			final Image addRecordToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/add_record.gif"));
			addRecordToolItem.setImage(addRecordToolItemimage);
			addRecordToolItem.addSelectionListener(new MailingListEditorFormClosure9(this));

			editRecordToolItem.setToolTipText("Edit Selected Record");
			final Image editRecordToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/edit_record.gif"));
			editRecordToolItem.setImage(editRecordToolItemimage);
			editRecordToolItem.addSelectionListener(new MailingListEditorFormClosure10(this));

			deleteRecordToolItem.setToolTipText("Delete Selected Records");
			final Image deleteRecordToolItemimage = new Image(Display.getDefault(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/delete_record.gif"));
			deleteRecordToolItem.setImage(deleteRecordToolItemimage);
			deleteRecordToolItem.addSelectionListener(new MailingListEditorFormClosure11(this));
			{
				FormData progressBarLData = new FormData();
				progressBarLData.height = 20;
				progressBarLData.width = 270;
				progressBarLData.left = new org.eclipse.swt.layout.FormAttachment(0, 1000, 5);
				// The bar runs from 5 px off the left edge to 315 px in from the right, so it
				// widens and narrows with the window.
				progressBarLData.right = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -315);
				progressBarLData.top = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -25);
				progressBarLData.bottom = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				progressBar.setLayoutData(progressBarLData);
				// 250 is the scale that loadFromEmail and saveData both compute progress against.
				progressBar.setMaximum(250);
				progressBar.setSize(new org.eclipse.swt.graphics.Point(270, 20));
			}
			{
				FormData dataTableLData = new FormData();
				dataTableLData.height = 370;
				dataTableLData.width = 555;
				dataTableLData.left = new org.eclipse.swt.layout.FormAttachment(0, 1000, 5);
				dataTableLData.right = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				// The table fills the space between the toolbar (25 px from the top) and the
				// bottom strip (40 px above the bottom), and stretches with the window on every
				// side.
				dataTableLData.top = new org.eclipse.swt.layout.FormAttachment(0, 1000, 25);
				dataTableLData.bottom = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -40);
				dataTable.setLayoutData(dataTableLData);
				dataTable.setHeaderVisible(true);
				dataTable.setLinesVisible(true);
			}
			{
				// These three default columns show only until a list is loaded or a new one is
				// started; loadFromEmail and newList dispose them.
				column1.setText("E-mail");
				column1.setWidth(100);
			}
			{
				column2.setText("Name");
				column2.setWidth(100);
			}
			{
				column3.setText("Address");
				column3.setWidth(100);
			}
			{
				FormData closeButtonLData = new FormData();
				closeButtonLData.height = 21;
				closeButtonLData.width = 116;
				// The close button is pinned to the bottom-right corner, 120 px wide between its
				// left and right attachments.
				closeButtonLData.left = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -125);
				closeButtonLData.right = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				closeButtonLData.top = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -30);
				closeButtonLData.bottom = new org.eclipse.swt.layout.FormAttachment(1000, 1000, -5);
				closeButton.setLayoutData(closeButtonLData);
				closeButton.setText("Close");
				closeButton.setSize(new org.eclipse.swt.graphics.Point(116, 21));
				closeButton.addSelectionListener(new MailingListEditorFormClosure12(this));
			}
			{
				FormLayout thisLayout = new FormLayout();
				// The FormLayout is installed after every FormData is set. Margins and spacing are
				// zero, so the pixel offsets in the attachments are measured from the composite's
				// own edges.
				this.setLayout(thisLayout);
				thisLayout.marginWidth = 0;
				thisLayout.marginHeight = 0;
				thisLayout.spacing = 0;
			}
			// Applies the attachments now, so the widgets take their places before the window is
			// first shown.
			this.layout();
			
			// The menu bar is created on the parent shell, not on this composite, and setMenuBar
			// below installs it there.
			mainMenu = new Menu(getShell(), SWT.BAR);
			fileMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
			menu1 = new Menu(fileMenuItem);
			newListMenuItem = new MenuItem(menu1, SWT.PUSH);
			openListMenuItem = new MenuItem(menu1, SWT.PUSH);
			menuItem1 = new MenuItem(menu1, SWT.SEPARATOR);
			saveListMenuItem = new MenuItem(menu1, SWT.PUSH);
			saveAsListMenuItem = new MenuItem(menu1, SWT.PUSH);
			menuItem2 = new MenuItem(menu1, SWT.SEPARATOR);
			closeMenuItem = new MenuItem(menu1, SWT.PUSH);
			dataMenuItem = new MenuItem(mainMenu, SWT.CASCADE);
			menu2 = new Menu(dataMenuItem);
			insertColumnMenuItem = new MenuItem(menu2, SWT.PUSH);
			renameColumnMenuItem = new MenuItem(menu2, SWT.PUSH);
			deleteColumnMenuItem = new MenuItem(menu2, SWT.PUSH);
			menuItem3 = new MenuItem(menu2, SWT.SEPARATOR);
			insertRowMenuItem = new MenuItem(menu2, SWT.PUSH);
			editRowMenuItem = new MenuItem(menu2, SWT.PUSH);
			deleteRowMenuItem = new MenuItem(menu2, SWT.PUSH);

			getShell().setMenuBar(mainMenu);
			fileMenuItem.setText("File");
			fileMenuItem.setMenu(menu1);
			// The text after the tab is only the shortcut label shown in the menu; the actual key
			// bindings are set with setAccelerator in postInitGUI.
			newListMenuItem.setText("New Mailing List\tCtrl+N");
			// Menu items reuse the toolbar's Image objects, so each image is created once and
			// disposed once.
			newListMenuItem.setImage(newFileToolItemimage);
			newListMenuItem.addSelectionListener(new MailingListEditorFormClosure13(this));
			openListMenuItem.setText("Open Mailing List\tCtrl+O");
			openListMenuItem.setImage(openFileToolItemimage);
			openListMenuItem.addSelectionListener(new MailingListEditorFormClosure14(this));
			menuItem1.setText("menuItem1");
			saveListMenuItem.setText("Save Mailing List\tCtrl+S");
			saveListMenuItem.setImage(saveFileToolItemimage);
			saveListMenuItem.addSelectionListener(new MailingListEditorFormClosure15(this));
			saveAsListMenuItem.setText("Save as...\tCtrl+Shift+S");
			saveAsListMenuItem.setImage(saveAsFileToolItemimage);
			saveAsListMenuItem.addSelectionListener(new MailingListEditorFormClosure16(this));
			menuItem2.setText("menuItem2");
			closeMenuItem.setText("Close Window\tCtrl+W");
			closeMenuItem.setImage(closeFileToolItemimage);
			closeMenuItem.addSelectionListener(new MailingListEditorFormClosure17(this));
			dataMenuItem.setText("Data");
			dataMenuItem.setMenu(menu2);
			insertColumnMenuItem.setText("Add Column");
			insertColumnMenuItem.setImage(addColumnToolItemimage);
			insertColumnMenuItem.addSelectionListener(new MailingListEditorFormClosure18(this));
			renameColumnMenuItem.setText("Rename Column");
			renameColumnMenuItem.setImage(renameColumnToolItemimage);
			renameColumnMenuItem.addSelectionListener(new MailingListEditorFormClosure19(this));
			deleteColumnMenuItem.setText("Delete Column");
			deleteColumnMenuItem.setImage(deleteColumnToolItemimage);
			deleteColumnMenuItem.addSelectionListener(new MailingListEditorFormClosure20(this));
			menuItem3.setText("menuItem3");
			insertRowMenuItem.setText("Insert New Record\tCtrl+I");
			insertRowMenuItem.setImage(addRecordToolItemimage);
			insertRowMenuItem.addSelectionListener(new MailingListEditorFormClosure21(this));
			editRowMenuItem.setText("Edit Selected Record\tCtrl+E");
			editRowMenuItem.setImage(editRecordToolItemimage);
			editRowMenuItem.addSelectionListener(new MailingListEditorFormClosure22(this));
			deleteRowMenuItem.setText("Delete Selected Records\tCtrl+D");
			deleteRowMenuItem.setImage(deleteRecordToolItemimage);
			deleteRowMenuItem.addSelectionListener(new MailingListEditorFormClosure23(this));
			// Images are operating-system resources that SWT does not free with the widgets that
			// show them, so they are disposed when this composite is disposed.
			this.addDisposeListener(new DisposeListener() { 
				public void widgetDisposed(DisposeEvent e) {
					newFileToolItemimage.dispose();
					openFileToolItemimage.dispose();
					saveFileToolItemimage.dispose();
					saveAsFileToolItemimage.dispose();
					closeFileToolItemimage.dispose();
					addColumnToolItemimage.dispose();
					renameColumnToolItemimage.dispose();
					deleteColumnToolItemimage.dispose();
					addRecordToolItemimage.dispose();
					editRecordToolItemimage.dispose();
					deleteRecordToolItemimage.dispose();
				}
			});
			
			// Runs last because setupTableEditing attaches a cursor to the table, which must
			// already exist.
			postInitGUI();
		} catch (Exception e) {
			// A failure while building is only printed; the constructor still returns, with
			// whatever widgets were created before the failure.
			e.printStackTrace();
		}
	}
	
	/** Add your pre-init code in here 	*/
	public void preInitGUI() {
	}
	
	/** Add your post-init code in here 	*/
	public void postInitGUI() {
		setupTableEditing();
		isDataDirty = false;
		Image icon = new Image(getDisplay(), this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/icon.gif"));
		getShell().setImage(icon);
		
		// MOD1 is Ctrl on most platforms and Command on macOS, and MOD2 is Shift, so Save As is
		// Ctrl+Shift+S.
		newListMenuItem.setAccelerator(SWT.MOD1 | 'N');
		openListMenuItem.setAccelerator(SWT.MOD1 | 'O');
		saveListMenuItem.setAccelerator(SWT.MOD1 | 'S');
		saveAsListMenuItem.setAccelerator(SWT.MOD1 | SWT.MOD2 | 'S');
		closeMenuItem.setAccelerator(SWT.MOD1 | 'W');
		insertRowMenuItem.setAccelerator(SWT.MOD1 | 'I');
		editRowMenuItem.setAccelerator(SWT.MOD1 | 'E');
		deleteRowMenuItem.setAccelerator(SWT.MOD1 | 'D');
		
		// Prevent accidental shutdown if data is modified...
		final Shell shell = getShell();
		// Runs on every close request for the shell. That includes the Close button, the Close
		// menu item and the toolbar item, because they all call getShell().close().
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {  
				if (isDataDirty) {
					MessageBox box = new MessageBox(shell, SWT.YES | SWT.NO | SWT.CANCEL);
					box.setText("Save Changes...");
					box.setMessage("Changes have been made to the current mailing list.  Do you want to save the current data?");
					int ret = box.open();
					if (ret == SWT.YES) saveData();
					// The close goes ahead on No, or on Yes when saving cleared the flag. Cancel,
					// or Yes followed by a failed write or a cancelled save-as, leaves doit false
					// and the window open. Example: with no file yet, Yes leads through
					// saveDataAs; cancelling its file dialog keeps isDataDirty true, so the close
					// is vetoed.
					event.doit = (ret == SWT.NO || (ret == SWT.YES && !isDataDirty));
				} else
					event.doit = true;
			}
		});
	}
	
	public void loadFromEmail(Email email) {
		// This prompt has only Yes and No, and loading continues whether or not the save
		// succeeded.
		if (isDataDirty) {
			MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO);
			box.setText("Save Changes...");
			box.setMessage("Changes have been made to the current mailing list.  Do you want to save the current data?");
			if (box.open() == SWT.YES) saveData();
		}
		
		// Items and every existing column are removed, so the new list's field names define the
		// columns from scratch.
		dataTable.removeAll();
		TableColumn[] cols = dataTable.getColumns();
		for (int i = cols.length - 1; i >= 0; i--) cols[i].dispose();
		
		// The Email is opened before its field list and records are read, and is closed after the
		// last record.
		email.openMailingList();
		
		// Field names become columns in order, and each record's values fill the cells by
		// position.
		Iterator it = email.mailingListFieldList.iterator();
		while (it.hasNext()) {
			TableColumn col = new TableColumn(dataTable, SWT.NONE);
			col.setText((String)it.next());
			col.setWidth(100);
		}
		
		// Invalid record count... makes sure that we warn the user if there are invalid records that won't be used...
		
		int count = 0, invalidRecordCount = 0; ArrayList record;
		// getNextRecord returns null after the last record. The total is not known in advance, so
		// the bar cycles modulo 250: record 251 sets it to 1 and record 500 sets it to 0.
		while ((record = email.getNextRecord(false)) != null) {
			count++;
			progressBar.setSelection(count % 250);
			TableItem item = new TableItem(dataTable, SWT.NONE);
			item.setText((String[])record.toArray(new String[0]));
			
			// Check and change color of invalid records...
			if (!email.validateRecord(record)) {
				invalidRecordCount++;
				item.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_RED));
			}
		}
		
		email.closeMailingList();
		progressBar.setSelection(0);
		
		// currentEmail and the clean flag are set only after the whole list has been read. Later
		// saves then write back to this file with its separator, delimiter and line ending.
		currentEmail = email;
		isDataDirty = false;
		
		// The user is warned once with the total, not once per invalid record.
		if (invalidRecordCount > 0) {
			MessageBox box = new MessageBox(getShell(), SWT.OK);
			box.setText("Invalid Records In Data...");
			box.setMessage("MailQueen Pro 4.0.0 has detected that there are " + invalidRecordCount + " invalid records in the mailing list.  These are denoted in red.  Please correct these " + "records before attempting to use this mailing list.  Otherwise, mail will not be sent to " + "recipients in these records.");
			box.open();
		}
		
		// The count comes from the table itself, which after the loop holds one item per record
		// read.
		recordCountLabel.setText(dataTable.getItemCount() + " records loaded...");
	}
	
	public void setupTableEditing() {
		// The TableCursor gives the table a movable single-cell focus. The ControlEditor on it,
		// with both grab flags set, sizes any attached edit control to fill the cursor's cell.
		final TableCursor cursor = new TableCursor(dataTable, SWT.NONE);
		final ControlEditor editor = new ControlEditor(cursor);
		editor.grabHorizontal = true;
		editor.grabVertical = true;
		
		// In-place cell editing is driven by key presses on the cursor
		cursor.addKeyListener(new MailingListEditorFormClosure26(this, cursor, dataTable, editor));
	}
	
	void newList() {
		//------------------------------------------------------------------------------
		/* Propagate NewList triggered by GUI */
		//------------------------------------------------------------------------------
		if (isDataDirty) {
			// Choosing Yes saves first. If the write failed or the save-as was cancelled, the flag
			// stays set and the new list is abandoned, so the unsaved data stays. Choosing No
			// discards the changes.
			MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO);
			box.setText("Save Changes...");
			box.setMessage("Changes have been made to the current mailing list.  Do you want to save the current data?");
			if (box.open() == SWT.YES) {
				saveData();
				if (isDataDirty) return;
			}
		}
		
		// With no current Email, the next save has no file path and goes through save-as.
		currentEmail = null;
		dataTable.removeAll();
		TableColumn[] cols = dataTable.getColumns();
		for (int i = cols.length - 1; i >= 0; i--) cols[i].dispose();
		
		isDataDirty = false;
	}
	
	public void openList() {
		//------------------------------------------------------------------------------
		/* Propagate OpenList triggered by GUI */
		//------------------------------------------------------------------------------
		if (isDataDirty) {
			MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO);
			box.setText("Save Changes...");
			box.setMessage("Changes have been made to the current mailing list.  Do you want to save the current data?");
			if (box.open() == SWT.YES) {
				saveData();
				if (isDataDirty) return;
			}
		}
		
		FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
		fileDialog.setText("Pick a Mailing List...");
		
		String file = fileDialog.open();
		// FileDialog.open returns null when the user cancels, and nothing changes then.
		if (file == null) return;
		
		// The Email given to the settings dialog starts with only the chosen path. The dialog is
		// shown before loading, so the file is read with whatever settings that Email holds when
		// the dialog closes.
		MailingListSettingsDialog dialog = new  MailingListSettingsDialog(getShell(), SWT.NONE);
		dialog.setText("Mailing List Settings...");
		
		Email email = new Email();
		email.mailingListFilePath = file;
		dialog.initialize(email);
		dialog.open();
		
		loadFromEmail(email);
		currentEmail = email;
	}
	
	private void saveData() {
		// With no target file, saveDataAs picks one, sets currentEmail and calls back into
		// saveData, so this recursion ends after one round. If the save-as is cancelled, nothing
		// is written and the flag stays set.
		if (currentEmail == null) {
			saveDataAs();
			return;
		}
		
		try {
			// FileWriter creates the file or replaces its contents, so the whole table is written
			// every time.
			FileWriter writer = new FileWriter(currentEmail.mailingListFilePath);
			
			// The header row comes from the current column texts, so inserted, renamed or deleted
			// columns are saved as they now stand.
			TableColumn[] cols = dataTable.getColumns();
			// One row array is reused for every line, because the header and every record have
			// exactly cols.length cells.
			String[] row = new String[cols.length];
			
			// Write Column Names...
			for (int i = 0; i < cols.length; i++) row[i] = cols[i].getText();
			writeRow(row, writer);
			
			// Write Data...
			for (int i = 0; i < dataTable.getItemCount(); i++) {
				for (int j = 0; j < cols.length; j++) row[j] = dataTable.getItem(i).getText(j);
				writeRow(row, writer);
				// (i * 250) / count maps the row index onto the bar's 0 to 250 range: with 1000
				// rows, row 500 sets 125. The loop body runs only when count is at least 1, so the
				// division never divides by zero.
				progressBar.setSelection((i * 250) / dataTable.getItemCount());
			}
			
			writer.close();
			// Cleared only after close succeeds. An IOException skips this line, so callers that
			// check isDataDirty treat the save as failed.
			isDataDirty = false;
		} catch (IOException e) {
			MessageBox box = new MessageBox(getShell(), SWT.OK);
			box.setText("Error writing file...");
			box.setMessage("There was an error while writing the mailing list.  \n\nDescription: " + e.getMessage());
			box.open();
		}
		
		// Reset whether the write succeeded or failed.
		progressBar.setSelection(0);
	}
	
	private void writeRow(String[] row, FileWriter writer) throws IOException {
		StringBuffer bfr = new StringBuffer("");
		for (int i = 0; i < row.length; i++) {
			// Example with delimiter " and separator comma: the row {a, b} becomes "a","b"
			// followed by the line ending. Values are inserted as they are.
			String column = row[i];
			
			// wrap each value in the field delimiter...
			bfr.append(currentEmail.mailingListFieldDelimiter + column + currentEmail.mailingListFieldDelimiter);
			// The separator goes only between values, never after the last one.
			if (i < row.length - 1) bfr.append(currentEmail.mailingListFieldSeparator);
		}
		bfr.append(currentEmail.mailingListLineEnding);
		writer.write(bfr.toString());
	}
	
	private void saveDataAs() {
		//------------------------------------------------------------------------------
		/* Propagate SaveAs triggered by GUI */
		//------------------------------------------------------------------------------
		FileDialog fileDialog = new FileDialog(getShell(), SWT.SAVE);
		fileDialog.setText("Save Mailing List...");
		
		String file = fileDialog.open();
		// Cancelling the file dialog leaves currentEmail and the dirty flag as they were.
		if (file == null) return;
		
		MailingListExportSettingsDialog dialog = new MailingListExportSettingsDialog(getShell(), SWT.NONE);
		dialog.setText("Mailing List Export Settings...");
		
		Email email = new Email();
		email.mailingListFilePath = file;
		
		// When a list is open, its separator, delimiter and line ending become the starting
		// values, so an unchanged save-as keeps the existing format.
		if (currentEmail != null) {
			email.mailingListFieldSeparator = currentEmail.mailingListFieldSeparator;
			email.mailingListFieldDelimiter = currentEmail.mailingListFieldDelimiter;
			email.mailingListLineEnding = currentEmail.mailingListLineEnding;
		}
		
		dialog.initialize(email);
		dialog.open();
		
		// A cancelled export leaves the previous currentEmail in place and writes nothing.
		if (dialog.cancelExport) return;
		
		// The new Email becomes current before saveData runs, which keeps saveData from calling
		// back into saveDataAs.
		currentEmail = email;
		saveData();
	}
	
	//------------------------------------------------------------------------------
	/* GUI Actions Handlers */
	//------------------------------------------------------------------------------
	
	protected void newListMenuItemWidgetSelected(SelectionEvent evt) {
		// Menu and toolbar handlers only forward to the shared action methods, so both routes
		// behave the same.
		newList();
	}
	
	protected void openListMenuItemWidgetSelected(SelectionEvent evt) {
		openList();
	}
	
	protected void saveListMenuItemWidgetSelected(SelectionEvent evt) {
		saveData();
	}
	
	protected void saveAsListMenuItemWidgetSelected(SelectionEvent evt) {
		saveDataAs();
	}
	
	protected void closeMenuItemWidgetSelected(SelectionEvent evt) {
		// close() raises the shell's Close event, so the unsaved-changes prompt added in
		// postInitGUI still applies.
		getShell().close();
	}
	
	protected void closeButtonWidgetSelected(SelectionEvent evt) {
		getShell().close();
	}
	
	void insertColumn() {
		InsertColumnDialog dialog = new InsertColumnDialog(getShell(), SWT.NONE);
		dialog.setText("Insert Column...");
		// Each column dialog receives the live table and changes it itself. modifyTable reports
		// whether it did, and that flag is the only thing here that marks the data dirty.
		dialog.dataTable = dataTable;
		dialog.open();
		
		if (dialog.modifyTable) {
			isDataDirty = true;
		}
	}
	
	void renameColumn() {
		// With no columns there is nothing to rename or delete, so no dialog opens.
		if (dataTable.getColumnCount() <= 0) return;
		RenameColumnDialog dialog = new RenameColumnDialog(getShell(), SWT.NONE);
		dialog.setText("Rename Column...");
		dialog.dataTable = dataTable;
		dialog.open();
		
		if (dialog.modifyTable) {
			isDataDirty = true;
		}
	}
	
	void deleteColumn() {
		if (dataTable.getColumnCount() <= 0) return;
		DeleteColumnDialog dialog = new DeleteColumnDialog(getShell(), SWT.NONE);
		dialog.setText("Delete Column...");
		dialog.dataTable = dataTable;
		dialog.open();
		
		if (dialog.modifyTable) {
			isDataDirty = true;
		}
	}
	
	void insertRecord() {
		String[] columnList = new String[dataTable.getColumnCount()];
		for (int i = 0; i < columnList.length; i++) columnList[i] = dataTable.getColumn(i).getText();
		// The dialog gets the column names and an empty record of the same length, every entry
		// null, to fill in.
		String[] record = new String[columnList.length];
		
		EditRecordDialog dialog = new EditRecordDialog(getShell(), SWT.NONE);
		dialog.setText("Insert New Record...");
		dialog.setColumnList(columnList);
		dialog.setRecord(record);
		dialog.open();
		
		if (dialog.isCancelled()) return;
		// New records are always appended at the end of the table.
		TableItem item = new TableItem(dataTable, SWT.NONE);
		item.setText(dialog.getRecord());
		
		isDataDirty = true;
	}
	
	void editSelectedRecord() {
		int index = dataTable.getSelectionIndex();
		// getSelectionIndex returns -1 when no row is selected, and then no dialog opens.
		if (index < 0) return;
		
		String[] columnList = new String[dataTable.getColumnCount()];
		for (int i = 0; i < columnList.length; i++) columnList[i] = dataTable.getColumn(i).getText();
		String[] record = new String[columnList.length];
		// The row's current cell texts are copied in, so the dialog starts from the existing
		// values.
		for (int i = 0; i < record.length; i++) record[i] = dataTable.getItem(index).getText(i);
		
		EditRecordDialog dialog = new EditRecordDialog(getShell(), SWT.NONE);
		dialog.setText("Edit Selected Record...");
		dialog.setColumnList(columnList);
		dialog.setRecord(record);
		dialog.open();
		
		if (dialog.isCancelled()) return;
		// The edited values go back into the same row, found again by its index.
		dataTable.getItem(index).setText(dialog.getRecord());
		
		isDataDirty = true;
	}
	
	void deleteSelectedRecords() {
		MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO);
		box.setText("Delete Selected Rows...");
		box.setMessage("You are about to delete the selected rows.  Do you want to continue?");
		// Only an explicit No stops here.
		if (SWT.NO == box.open()) return;
		
		// Every selected row is removed in one call using the array of selected indices.
		dataTable.remove(dataTable.getSelectionIndices());
		
		isDataDirty = true;
	}
	
	//------------------------------------------------------------------------------
	/* GUI Event Handlers */
	//------------------------------------------------------------------------------
	
	protected void insertColumnMenuItemWidgetSelected(SelectionEvent evt) {
		insertColumn();
	}
	
	protected void renameColumnMenuItemWidgetSelected(SelectionEvent evt) {
		renameColumn();
	}
	
	protected void deleteColumnMenuItemWidgetSelected(SelectionEvent evt) {
		deleteColumn();
	}
	
	protected void deleteRowMenuItemWidgetSelected(SelectionEvent evt) {
		deleteSelectedRecords();
	}
	
	protected void insertRowMenuItemWidgetSelected(SelectionEvent evt) {
		insertRecord();
	}
	
	protected void editRowMenuItemWidgetSelected(SelectionEvent evt) {
		editSelectedRecord();
	}
	
	/**
	 * Toolbar handlers mirror the File and Data menu handlers above and call the same action
	 * methods.
	 */
	protected void newFileToolItemWidgetSelected(SelectionEvent evt) {
		newList();
	}
	
	protected void openFileToolItemWidgetSelected(SelectionEvent evt) {
		openList();
	}

	protected void saveFileToolItemWidgetSelected(SelectionEvent evt) {
		saveData();
	}

	protected void saveAsFileToolItemWidgetSelected(SelectionEvent evt) {
		saveDataAs();
	}

	protected void closeFileToolItemWidgetSelected(SelectionEvent evt) {
		getShell().close();
	}

	protected void addColumnToolItemWidgetSelected(SelectionEvent evt) {
		insertColumn();
	}
	
	protected void renameColumnToolItemWidgetSelected(SelectionEvent evt) {
		renameColumn();
	}
	
	protected void deleteColumnToolItemWidgetSelected(SelectionEvent evt) {
		deleteColumn();
	}
	
	protected void addRecordToolItemWidgetSelected(SelectionEvent evt) {
		insertRecord();
	}

	protected void editRecordToolItemWidgetSelected(SelectionEvent evt) {
		editSelectedRecord();
	}

	protected void deleteRecordToolItemWidgetSelected(SelectionEvent evt) {
		deleteSelectedRecords();
	}
}
