/*
 * An SWT modal dialog where the user sets how a mailing list file is parsed: column separator,
 * text delimiter, line ending and which field holds e-mail addresses. It also previews up to 20
 * records from that file. initialize(e) must run before open(), because postInitGUI and loadData
 * read the shared Email object. open() builds and lays out the widgets, then postInitGUI fills the
 * combos and calls loadData, and then open() runs an event loop until the shell is disposed.
 * Handlers write the combo choices back with saveData and rebuild the view with loadData, and Okay
 * saves and closes.
 */
package com.quavetia.mailqueen.pro;

import java.util.ArrayList;
import java.util.Iterator;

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
import org.eclipse.swt.widgets.TableItem;

public class MailingListSettingsDialog extends org.eclipse.swt.widgets.Dialog {
	private Combo lineEndingCombo;
	private CLabel cLabel4;
	private Combo textDelimiterCombo;
	private CLabel cLabel1;
	private Button okayButton;
	private CLabel cLabel3;
	private Combo columnSeparatorCombo;
	private Combo emailAddressFieldCombo;
	private Group fileSettingsGroup;
	private Group filePreviewGroup;
	private CLabel cLabel2;
	private CLabel mailingListFieldLabel;
	private Table previewDataTable;
	private Shell dialogShell;
	
	/**
	 * Shared with the caller: saveData writes the chosen settings into it, and loadData reads them
	 * back, so the caller sees the results after open() returns.
	 */
	Email email;
	
	public MailingListSettingsDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Must be called before open(), since postInitGUI dereferences email right after the widgets
	 * are built.
	 */
	public void initialize(Email e)
	{
		email = e;
	}	
	
	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			// APPLICATION_MODAL blocks input to the application's other windows while this dialog
			// is open.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			filePreviewGroup = new Group(dialogShell, SWT.NONE);
			previewDataTable = new Table(filePreviewGroup, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			fileSettingsGroup = new Group(dialogShell, SWT.NONE);
			emailAddressFieldCombo = new Combo(fileSettingsGroup, SWT.READ_ONLY | SWT.BORDER);
			cLabel2 = new CLabel(fileSettingsGroup, SWT.NONE);
			mailingListFieldLabel = new CLabel(fileSettingsGroup, SWT.NONE);
			columnSeparatorCombo = new Combo(fileSettingsGroup, SWT.READ_ONLY | SWT.BORDER);
			cLabel3 = new CLabel(fileSettingsGroup, SWT.RIGHT);
			okayButton = new Button(fileSettingsGroup, SWT.PUSH | SWT.CENTER);
			cLabel1 = new CLabel(fileSettingsGroup, SWT.NONE);
			textDelimiterCombo = new Combo(fileSettingsGroup, SWT.READ_ONLY | SWT.BORDER);
			cLabel4 = new CLabel(fileSettingsGroup, SWT.NONE);
			lineEndingCombo = new Combo(fileSettingsGroup, SWT.READ_ONLY | SWT.BORDER);
			// Provisional size only; it is replaced after layout by the trimmed size computed from
			// the same 515x420 client area.
			dialogShell.setSize(new org.eclipse.swt.graphics.Point(515, 420));
			
			{
				FormData filePreviewGroupLData = new FormData();
				filePreviewGroupLData.height = 168;
				filePreviewGroupLData.width = 497;
				// FormAttachment(numerator, 1000, offset) places an edge at numerator/1000 of the
				// parent plus offset pixels, so (0,1000,5) is 5px from the left and (1000,1000,-5)
				// is 5px short of the right edge.
				filePreviewGroupLData.left =  new FormAttachment(0, 1000, 5);
				filePreviewGroupLData.right =  new FormAttachment(1000, 1000, -5);
				// The top is pinned 225px down and the bottom follows the shell's bottom edge, so
				// the preview group takes whatever height remains below the settings group.
				filePreviewGroupLData.top =  new FormAttachment(0, 1000, 225);
				filePreviewGroupLData.bottom =  new FormAttachment(1000, 1000, -5);
				filePreviewGroup.setLayoutData(filePreviewGroupLData);
				filePreviewGroup.setText("File Preview (First 20 Records):");
				filePreviewGroup.setSize(new org.eclipse.swt.graphics.Point(497, 168));
				{
					FormData previewDataTableLData = new FormData();
					previewDataTableLData.height = 136;
					previewDataTableLData.width = 468;
					previewDataTableLData.left =  new FormAttachment(0, 1000, 2);
					previewDataTableLData.right =  new FormAttachment(1000, 1000, -2);
					previewDataTableLData.top =  new FormAttachment(0, 1000, 7);
					previewDataTableLData.bottom =  new FormAttachment(1000, 1000, -2);
					previewDataTable.setLayoutData(previewDataTableLData);
					previewDataTable.setHeaderVisible(true);
					previewDataTable.setLinesVisible(true);
					previewDataTable.setSize(new org.eclipse.swt.graphics.Point(468, 136));
					// The table holds no child widgets, so no layout is set for it.
					previewDataTable.setLayout(null);
					
				}
				{
					FormLayout filePreviewGroupLayout = new FormLayout();
					filePreviewGroup.setLayout(filePreviewGroupLayout);
					filePreviewGroupLayout.marginWidth = 0;
					filePreviewGroupLayout.marginHeight = 0;
					filePreviewGroupLayout.spacing = 0;
					filePreviewGroup.layout();
				}
			}
			{
				FormData fileSettingsGroupLData = new FormData();
				fileSettingsGroupLData.height = 188;
				fileSettingsGroupLData.width = 497;
				fileSettingsGroupLData.left =  new FormAttachment(0, 1000, 5);
				fileSettingsGroupLData.right =  new FormAttachment(1000, 1000, -5);
				fileSettingsGroupLData.top =  new FormAttachment(0, 1000, 5);
				// The bottom is a fixed 215px from the top rather than following the shell, so the
				// settings group keeps a constant height and leaves a 10px gap above the preview
				// group at 225.
				fileSettingsGroupLData.bottom =  new FormAttachment(0, 1000, 215);
				fileSettingsGroup.setLayoutData(fileSettingsGroupLData);
				fileSettingsGroup.setText("Mailing List File Settings:");
				fileSettingsGroup.setSize(new org.eclipse.swt.graphics.Point(497, 188));
				{
					FormData emailAddressFieldComboLData = new FormData();
					emailAddressFieldComboLData.height = 25;
					emailAddressFieldComboLData.width = 180;
					// Every combo starts at x=316, where the 1-316 label column ends, and each
					// shares its top and bottom with the label of its row.
					emailAddressFieldComboLData.left =  new FormAttachment(0, 1000, 316);
					emailAddressFieldComboLData.right =  new FormAttachment(0, 1000, 496);
					// Rows sit at tops 29 (separator), 59 (delimiter), 89 (line ending) and 129
					// (e-mail field), and the Okay button is at 164.
					emailAddressFieldComboLData.top =  new FormAttachment(0, 1000, 129);
					emailAddressFieldComboLData.bottom =  new FormAttachment(0, 1000, 154);
					emailAddressFieldCombo.setLayoutData(emailAddressFieldComboLData);
					emailAddressFieldCombo.setSize(new org.eclipse.swt.graphics.Point(180, 25));
					emailAddressFieldCombo.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							emailAddressFieldComboWidgetSelected(evt);
						}
					});
				}
				{
					FormData cLabel2LData = new FormData();
					cLabel2LData.height = 25;
					cLabel2LData.width = 315;
					cLabel2LData.left =  new FormAttachment(0, 1000, 1);
					cLabel2LData.right =  new FormAttachment(0, 1000, 316);
					cLabel2LData.top =  new FormAttachment(0, 1000, 89);
					cLabel2LData.bottom =  new FormAttachment(0, 1000, 114);
					cLabel2.setLayoutData(cLabel2LData);
					cLabel2.setText("Choose your line ending:");
					cLabel2.setAlignment(SWT.RIGHT);
					cLabel2.setSize(new org.eclipse.swt.graphics.Point(315, 25));
					cLabel2.setLayout(null);
				}
				{
					// Spans the group's top row; postInitGUI replaces this placeholder text with
					// the mailing list file path.
					FormData mailingListFieldLabelLData = new FormData();
					mailingListFieldLabelLData.height = 20;
					mailingListFieldLabelLData.width = 490;
					mailingListFieldLabelLData.left =  new FormAttachment(0, 1000, 2);
					mailingListFieldLabelLData.right =  new FormAttachment(0, 1000, 492);
					mailingListFieldLabelLData.top =  new FormAttachment(0, 1000, 2);
					mailingListFieldLabelLData.bottom =  new FormAttachment(0, 1000, 22);
					mailingListFieldLabel.setLayoutData(mailingListFieldLabelLData);
					mailingListFieldLabel.setText("Set up your mailing list file:");
					mailingListFieldLabel.setSize(new org.eclipse.swt.graphics.Point(490, 20));
					mailingListFieldLabel.setLayout(null);
				}
				{
					FormData columnSeparatorComboLData = new FormData();
					columnSeparatorComboLData.height = 25;
					columnSeparatorComboLData.width = 130;
					columnSeparatorComboLData.left =  new FormAttachment(0, 1000, 316);
					columnSeparatorComboLData.right =  new FormAttachment(0, 1000, 446);
					columnSeparatorComboLData.top =  new FormAttachment(0, 1000, 29);
					columnSeparatorComboLData.bottom =  new FormAttachment(0, 1000, 54);
					columnSeparatorCombo.setLayoutData(columnSeparatorComboLData);
					columnSeparatorCombo.setSize(new org.eclipse.swt.graphics.Point(130, 25));
					columnSeparatorCombo.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							columnSeparatorComboWidgetSelected(evt);
						}
					});
				}
				{
					FormData cLabel3LData = new FormData();
					cLabel3LData.height = 25;
					cLabel3LData.width = 315;
					cLabel3LData.left =  new FormAttachment(0, 1000, 1);
					cLabel3LData.right =  new FormAttachment(0, 1000, 316);
					cLabel3LData.top =  new FormAttachment(0, 1000, 29);
					cLabel3LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel3.setLayoutData(cLabel3LData);
					cLabel3.setText("Choose your column separator:");
					cLabel3.setSize(new org.eclipse.swt.graphics.Point(315, 25));
					cLabel3.setLayout(null);
				}
				{
					FormData okayButtonLData = new FormData();
					okayButtonLData.height = 21;
					okayButtonLData.width = 56;
					okayButtonLData.left =  new FormAttachment(0, 1000, 436);
					okayButtonLData.right =  new FormAttachment(0, 1000, 496);
					okayButtonLData.top =  new FormAttachment(0, 1000, 164);
					okayButtonLData.bottom =  new FormAttachment(0, 1000, 189);
					okayButton.setLayoutData(okayButtonLData);
					okayButton.setText("Okay");
					okayButton.setSize(new org.eclipse.swt.graphics.Point(56, 21));
					okayButton.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							okayButtonWidgetSelected(evt);
						}
					});
				}
				{
					FormData cLabel1LData = new FormData();
					cLabel1LData.height = 25;
					cLabel1LData.width = 315;
					cLabel1LData.left =  new FormAttachment(0, 1000, 1);
					cLabel1LData.right =  new FormAttachment(0, 1000, 316);
					cLabel1LData.top =  new FormAttachment(0, 1000, 59);
					cLabel1LData.bottom =  new FormAttachment(0, 1000, 84);
					cLabel1.setLayoutData(cLabel1LData);
					cLabel1.setText("Choose your text delimiter:");
					cLabel1.setAlignment(SWT.RIGHT);
					cLabel1.setSize(new org.eclipse.swt.graphics.Point(315, 25));
					cLabel1.setLayout(null);
				}
				{
					FormData textDelimiterComboLData = new FormData();
					textDelimiterComboLData.height = 25;
					textDelimiterComboLData.width = 130;
					textDelimiterComboLData.left =  new FormAttachment(0, 1000, 316);
					textDelimiterComboLData.right =  new FormAttachment(0, 1000, 446);
					textDelimiterComboLData.top =  new FormAttachment(0, 1000, 59);
					textDelimiterComboLData.bottom =  new FormAttachment(0, 1000, 84);
					textDelimiterCombo.setLayoutData(textDelimiterComboLData);
					textDelimiterCombo.setSize(new org.eclipse.swt.graphics.Point(130, 25));
					textDelimiterCombo.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							textDelimiterComboWidgetSelected(evt);
						}
					});
				}
				{
					FormData cLabel4LData = new FormData();
					cLabel4LData.height = 25;
					cLabel4LData.width = 315;
					cLabel4LData.left =  new FormAttachment(0, 1000, 1);
					cLabel4LData.right =  new FormAttachment(0, 1000, 316);
					cLabel4LData.top =  new FormAttachment(0, 1000, 129);
					cLabel4LData.bottom =  new FormAttachment(0, 1000, 154);
					cLabel4.setLayoutData(cLabel4LData);
					cLabel4.setText("Choose the field that contains e-mail addresses:");
					cLabel4.setAlignment(SWT.RIGHT);
					cLabel4.setSize(new org.eclipse.swt.graphics.Point(315, 25));
					cLabel4.setLayout(null);
				}
				{
					FormData lineEndingComboLData = new FormData();
					lineEndingComboLData.height = 25;
					lineEndingComboLData.width = 130;
					lineEndingComboLData.left =  new FormAttachment(0, 1000, 316);
					lineEndingComboLData.right =  new FormAttachment(0, 1000, 446);
					lineEndingComboLData.top =  new FormAttachment(0, 1000, 89);
					lineEndingComboLData.bottom =  new FormAttachment(0, 1000, 114);
					lineEndingCombo.setLayoutData(lineEndingComboLData);
					lineEndingCombo.setSize(new org.eclipse.swt.graphics.Point(130, 25));
					lineEndingCombo.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent evt) {
							lineEndingComboWidgetSelected(evt);
						}
					});
				}
				{
					FormLayout fileSettingsGroupLayout = new FormLayout();
					fileSettingsGroup.setLayout(fileSettingsGroupLayout);
					fileSettingsGroupLayout.marginWidth = 0;
					fileSettingsGroupLayout.marginHeight = 0;
					fileSettingsGroupLayout.spacing = 0;
					fileSettingsGroup.layout();
				}
			}
			{
				// The shell's own FormLayout is set after every child has its FormData, and
				// layout() then places the two groups.
				FormLayout dialogShellLayout = new FormLayout();
				dialogShell.setLayout(dialogShellLayout);
				dialogShellLayout.marginWidth = 0;
				dialogShellLayout.marginHeight = 0;
				dialogShellLayout.spacing = 0;
				dialogShell.layout();
			}
			// computeTrim turns the wanted 515x420 client area into an outer window size that
			// includes borders and title bar, so the content keeps the pixel positions used above.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 515, 420);
            dialogShell.setSize(bounds.width, bounds.height);
            
            // Runs after every widget exists but before the shell is shown, so the dialog first
            // appears with combos and preview already filled.
            postInitGUI();
            
            dialogShell.open();
            Display display = dialogShell.getDisplay();
			// Standard SWT loop: open() does not return until the shell is disposed, which closing
			// it with Okay or the window trim does.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			// Any exception during construction or the loop is printed, and open() then returns
			// normally.
			e.printStackTrace();
		}
	}
	public void preInitGUI() {} //called at the beginning of open(), before any widgets exist
	/**
	 * The order in which items are added fixes the indices that loadData and saveData rely on.
	 * Separator: 0 comma, 1 colon, 2 semicolon, 3 tab. Delimiter: 0 none, 1 single, 2 double. Line
	 * ending: 0 CRLF, 1 LF, 2 CR.
	 */
	public void postInitGUI() {
		AppPreferences.cleanupWidgetsForOS(dialogShell);
		
		mailingListFieldLabel.setText(email.mailingListFilePath);
		
		columnSeparatorCombo.add("Comma {,}");
		columnSeparatorCombo.add("Colon {:}");
		columnSeparatorCombo.add("Semicolon {;}");
		columnSeparatorCombo.add("Tab");
		// Index 0 is only a default; loadData then selects the entry that matches the Email
		// object's stored value.
		columnSeparatorCombo.select(0);
		
		textDelimiterCombo.add("None");
		textDelimiterCombo.add("Single Quotes {'}");
		textDelimiterCombo.add("Double Quotes {\"}");
		textDelimiterCombo.select(0);
		
		lineEndingCombo.add("Windows {CR}{LF}");
		lineEndingCombo.add("OSX/UNIX {LF}");
		lineEndingCombo.add("Mac Classic {CR}");
		lineEndingCombo.select(0);
		
		loadData();
	}
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	 * Opens the dialog on a fresh parent Shell on the default Display with style SWT.NULL;
	 * inst.open() blocks until the dialog closes.
	 */
	public static void showGUI() {
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			MailingListSettingsDialog inst = new MailingListSettingsDialog(shell, SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing, so a new line ending reaches the Email object only when saveData runs from
	 * another handler or from Okay.
	 */
	public void lineEndingComboWidgetSelected(SelectionEvent evt) {}
	
	/**
	 * saveData first stores every current combo value, including the separator, delimiter and line
	 * ending, and loadData then reopens the file with those settings. The field combo is
	 * reselected from email.mailingListEmailFieldNumber.
	 */
	public void emailAddressFieldComboWidgetSelected(SelectionEvent evt) {
		//first save changes to email object no matter what...
		saveData();
		
		//THEN just always reload the data (suppose you changed something like the delimiter or separator and now the entire mapping is wrong)
		loadData();
	}
	
	/**
	 * Rebuilds the field combo, the table columns and the preview rows from the Email object's
	 * current settings. It opens and closes the mailing list once per call, so it can run again on
	 * every selection change.
	 */
	private void loadData()
	{		
		//First clear the UI
		emailAddressFieldCombo.removeAll();		
		previewDataTable.removeAll();			
		
		// Table.removeAll only drops rows, so columns are disposed one by one here. Without this,
		// each reload would append a further set of columns.
		TableColumn[] c = previewDataTable.getColumns();
		for(int i=0;i<c.length;i++)
		{
				c[i].dispose();
		}
		
		//Then use the data in the email object to populate the UI. 
		email.loadMailingListFieldList();
		// Each field name becomes both a combo item and a table column in the same order, so combo
		// index n names the table's column n.
		Iterator listIt = email.mailingListFieldList.iterator();
		while(listIt.hasNext())
		{
			String str = (String)listIt.next();
			emailAddressFieldCombo.add(str);
			
			TableColumn tableColumn = new TableColumn(previewDataTable, SWT.NONE );
			tableColumn.setText(str);
			tableColumn.setWidth(100);
		}
		
		// SWT's Combo.select ignores an out-of-range index. A field number beyond the current
		// field list therefore leaves the freshly cleared combo with no selection.
		emailAddressFieldCombo.select(email.mailingListEmailFieldNumber);
		
		//Under the assumption that any previously set value is a valid selection, we can select the combos based on value
		columnSeparatorCombo.select(0);
		// Each stored string is matched against the item order from postInitGUI. A separator that
		// matches none of them stays on index 0 because of the reset just above.
		if(email.mailingListFieldSeparator.equals(","))
			columnSeparatorCombo.select(0);
		if(email.mailingListFieldSeparator.equals(":"))
			columnSeparatorCombo.select(1);
		if(email.mailingListFieldSeparator.equals(";"))
			columnSeparatorCombo.select(2);
		if(email.mailingListFieldSeparator.equals("\t"))
			columnSeparatorCombo.select(3);
		
		// The empty string stands for "None". The delimiter and line-ending combos get no reset,
		// so an unmatched value keeps their previous selection.
		if(email.mailingListFieldDelimiter.equals(""))
			textDelimiterCombo.select(0);
		if(email.mailingListFieldDelimiter.equals("'"))
			textDelimiterCombo.select(1);
		if(email.mailingListFieldDelimiter.equals("\""))
			textDelimiterCombo.select(2);
		
		// Maps back to items 0-2. For example, "\n" selects "OSX/UNIX {LF}" at index 1.
		if(email.mailingListLineEnding.equals("\r\n"))
			lineEndingCombo.select(0);
		if(email.mailingListLineEnding.equals("\n"))
			lineEndingCombo.select(1);
		if(email.mailingListLineEnding.equals("\r"))
			lineEndingCombo.select(2);
		
		//And finally we also need to display the first 20 records in the preview 
		email.openMailingList();				
		// Reads at most 20 records. A null record adds no row, so a file with 7 records yields 7
		// rows even though the loop still runs 20 times.
		for(int i = 0; i < 20; i++)
		{
			ArrayList record = email.getNextRecord();
			if(record!=null)
			{
				TableItem tableItem = new TableItem(previewDataTable, SWT.NONE);			
				int colCount = 0;
				Iterator recordIt = record.iterator();
				while(recordIt.hasNext())
				{
					String str = (String)recordIt.next();
					// Values are placed by position, so the record's first value goes under column
					// 0, the first field name.
					tableItem.setText(colCount, str);					
					colCount++;
				}			
			}
		}
		
		// pack() resizes each column to fit its header and the loaded rows, replacing the initial
		// width of 100.
		c = previewDataTable.getColumns();
		for(int i=0;i<c.length;i++)
		{
			c[i].pack();
		}
		
		// Pairs with the openMailingList call above once the preview rows are built.
		email.closeMailingList();
	}
	
	/**
	 * Converts each combo's selection index back into the string stored on the Email object. The
	 * value assigned before each if-chain is the fallback when nothing is selected (index -1): ","
	 * for the separator, "" for the delimiter and "\n" for the line ending. For example, separator
	 * index 3 stores "\t".
	 */
	private void saveData()
	{
		int index = 0;
		
		int sepIndex = columnSeparatorCombo.getSelectionIndex();
		email.mailingListFieldSeparator = ",";
		if(sepIndex == 0)
			email.mailingListFieldSeparator = ",";
		if(sepIndex == 1)
			email.mailingListFieldSeparator = ":";
		if(sepIndex == 2)
			email.mailingListFieldSeparator = ";";
		if(sepIndex == 3)
			email.mailingListFieldSeparator = "\t";
		
		int delimIndex = textDelimiterCombo.getSelectionIndex();
		email.mailingListFieldDelimiter = "";
		if(delimIndex ==0)
			email.mailingListFieldDelimiter = "";
		if(delimIndex ==1)
			email.mailingListFieldDelimiter = "'";
		if(delimIndex ==2)
			email.mailingListFieldDelimiter = "\"";
		
		int lineIndex =  lineEndingCombo.getSelectionIndex();
		email.mailingListLineEnding = "\n";
		if(lineIndex == 0)
			email.mailingListLineEnding = "\r\n";
		if(lineIndex == 1)
			email.mailingListLineEnding = "\n";
		if(lineIndex == 2)
			email.mailingListLineEnding = "\r";
		
		// getSelectionIndex returns -1 when the field combo is empty or has no selection, and
		// field 0 is stored in that case.
		index = emailAddressFieldCombo.getSelectionIndex();
		if(index !=-1)
			email.mailingListEmailFieldNumber =index;
		else
			email.mailingListEmailFieldNumber =0;
	}
	
	/**
	 * Disposing the shell through close() ends the event loop in open(), which returns control to
	 * the caller with the Email settings already written.
	 */
	protected void okayButtonWidgetSelected(SelectionEvent evt) {		
		//Save the settings to the email object
		saveData();
		
		//and close the window
		dialogShell.close();
	}
	
	/**
	 * The reset to 0 comes after saveData and so overrides the index it just stored. A new
	 * separator can split each line into a different number of fields, for example fewer columns
	 * after switching from comma to semicolon.
	 */
	protected void columnSeparatorComboWidgetSelected(SelectionEvent evt) {
		//first save changes to email object no matter what...
		saveData();
		
		//then reset the field selection to zero which is always valid
		email.mailingListEmailFieldNumber = 0;
		
		//THEN just always reload the data (suppose you changed something like the delimiter or separator and now the entire mapping is wrong)
		loadData();
	}	
	
	/**
	 * Empty as well: a new delimiter is neither saved nor previewed until another handler or Okay
	 * calls saveData.
	 */
	protected void textDelimiterComboWidgetSelected(SelectionEvent evt) {}
}
