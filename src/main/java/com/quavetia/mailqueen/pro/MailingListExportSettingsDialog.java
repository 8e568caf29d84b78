/*
 * Shows a modal SWT dialog where the user picks the column separator, text delimiter and line
 * ending for a mailing list export, and stores the choices as strings on an Email object. Callers
 * call initialize with the Email first, then open, which builds and lays out the widgets.
 * postInitGUI then fills the combos, and loadData selects the entries matching the Email's current
 * strings. open then runs an event loop until the shell is disposed. Continue writes the
 * selections back through saveData and clears cancelExport. Cancel, or closing the window, leaves
 * both the Email and cancelExport untouched.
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

public class MailingListExportSettingsDialog extends org.eclipse.swt.widgets.Dialog {

  private Button cancelButton;
  private Button okayButton;
  private Combo lineEndingCombo;
  private Combo textDelimiterCombo;
  private CLabel cLabel1;
  private CLabel cLabel3;
  private Combo columnSeparatorCombo;
  private Group fileSettingsGroup;
  private CLabel cLabel2;
  private CLabel mailingListFieldLabel;
  private Shell dialogShell;
  /**
   * Read by loadData and written by saveData; postInitGUI dereferences it during open, so it must
   * be set through initialize before open is called.
   */
  Email email;
  /**
   * Stays true unless Continue is pressed, so callers can read it after open returns to decide
   * whether to export.
   */
  public boolean cancelExport = true;
	
  public MailingListExportSettingsDialog(Shell parent, int style) {
    super(parent, style);
  }
  /**
   * Resets cancelExport so a reused dialog does not keep the result of an earlier Continue.
   */
  public void initialize(Email e) {
    email = e;
    cancelExport = true;
  }
  /**
   * Blocks the caller until the dialog shell is disposed. Any exception during setup is printed,
   * not rethrown, so the caller then sees cancelExport still true.
   */
  public void open() {
    try {
      preInitGUI();
      Shell parent = getParent();
      // APPLICATION_MODAL blocks input to the application's other windows while this dialog is
      // open.
      dialogShell = new Shell(parent, SWT.DIALOG_TRIM
          | SWT.APPLICATION_MODAL);
      // The title is whatever text was set on this Dialog with setText before open.
      dialogShell.setText(getText());
      {
        // Children are created before any layout data is set; their creation order is also their
        // default keyboard tab order.
        fileSettingsGroup = new Group(dialogShell, SWT.NONE);
        cLabel2 = new CLabel(fileSettingsGroup, SWT.NONE);
        mailingListFieldLabel = new CLabel(fileSettingsGroup, SWT.NONE);
        columnSeparatorCombo = new Combo(fileSettingsGroup, SWT.BORDER | SWT.READ_ONLY);
        cLabel3 = new CLabel(fileSettingsGroup, SWT.RIGHT);
        cLabel1 = new CLabel(fileSettingsGroup, SWT.NONE);
        textDelimiterCombo = new Combo(fileSettingsGroup, SWT.BORDER | SWT.READ_ONLY);
        lineEndingCombo = new Combo(fileSettingsGroup, SWT.BORDER | SWT.READ_ONLY);
      }
      {
        okayButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
      }
      {
        cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
      }

      // Provisional size only; it is replaced after layout by the trim-adjusted size near the end
      // of open.
      dialogShell.setSize(new org.eclipse.swt.graphics.Point(515, 180));
      {
        FormData fileSettingsGroupLData = new FormData();
        fileSettingsGroupLData.height = 118;
        fileSettingsGroupLData.width = 497;
        // FormAttachment(numerator, 1000, offset) places an edge at numerator/1000 of the parent
        // plus offset pixels. So 0 with +5 is 5 px from the left, 1000 with -5 is 5 px from the
        // right, and a bottom of -35 leaves a 35 px strip for the buttons.
        fileSettingsGroupLData.left = new FormAttachment(0, 1000, 5);
        fileSettingsGroupLData.right = new FormAttachment(1000, 1000, -5);
        fileSettingsGroupLData.top = new FormAttachment(0, 1000, 5);
        fileSettingsGroupLData.bottom = new FormAttachment(1000, 1000, -35);
        fileSettingsGroup.setLayoutData(fileSettingsGroupLData);
        fileSettingsGroup.setText("Mailing List Export File Settings:");
        fileSettingsGroup.setSize(new org.eclipse.swt.graphics.Point(497, 118));
        {
          FormData cLabel2LData = new FormData();
          cLabel2LData.height = 25;
          cLabel2LData.width = 315;
          cLabel2LData.left = new FormAttachment(0, 1000, 1);
          // Every label spans x 1..316 inside the group and every combo spans 316..446. The rows
          // sit at y 29-54, 59-84 and 89-114: 25 px tall with a 5 px gap.
          cLabel2LData.right = new FormAttachment(0, 1000, 316);
          cLabel2LData.top = new FormAttachment(0, 1000, 89);
          cLabel2LData.bottom = new FormAttachment(0, 1000, 114);
          cLabel2.setLayoutData(cLabel2LData);
          cLabel2.setText("Choose your line ending:");
          cLabel2.setAlignment(SWT.RIGHT);
          cLabel2.setSize(new org.eclipse.swt.graphics.Point(315, 25));
          cLabel2.setLayout(null);
        }
        {
          FormData mailingListFieldLabelLData = new FormData();
          mailingListFieldLabelLData.height = 20;
          mailingListFieldLabelLData.width = 490;
          mailingListFieldLabelLData.left = new FormAttachment(0, 1000, 2);
          mailingListFieldLabelLData.right = new FormAttachment(0, 1000, 492);
          mailingListFieldLabelLData.top = new FormAttachment(0, 1000, 2);
          // The top row, y 2..22, holds the label that postInitGUI overwrites with the export file
          // path.
          mailingListFieldLabelLData.bottom = new FormAttachment(0, 1000, 22);
          mailingListFieldLabel.setLayoutData(mailingListFieldLabelLData);
          mailingListFieldLabel.setText("Set up your mailing list file export:");
          mailingListFieldLabel.setSize(new org.eclipse.swt.graphics.Point(490, 20));
          mailingListFieldLabel.setLayout(null);
        }

        {
          FormData columnSeparatorComboLData = new FormData();
          columnSeparatorComboLData.height = 25;
          columnSeparatorComboLData.width = 130;
          columnSeparatorComboLData.left = new FormAttachment(0, 1000, 316);
          columnSeparatorComboLData.right = new FormAttachment(0, 1000, 446);
          columnSeparatorComboLData.top = new FormAttachment(0, 1000, 29);
          columnSeparatorComboLData.bottom = new FormAttachment(0, 1000, 54);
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
          cLabel3LData.left = new FormAttachment(0, 1000, 1);
          cLabel3LData.right = new FormAttachment(0, 1000, 316);
          cLabel3LData.top = new FormAttachment(0, 1000, 29);
          cLabel3LData.bottom = new FormAttachment(0, 1000, 54);
          cLabel3.setLayoutData(cLabel3LData);
          cLabel3.setText("Choose your column separator:");
          cLabel3.setSize(new org.eclipse.swt.graphics.Point(315, 25));
          cLabel3.setLayout(null);
        }
        {
          FormData cLabel1LData = new FormData();
          cLabel1LData.height = 25;
          cLabel1LData.width = 315;
          cLabel1LData.left = new FormAttachment(0, 1000, 1);
          cLabel1LData.right = new FormAttachment(0, 1000, 316);
          cLabel1LData.top = new FormAttachment(0, 1000, 59);
          cLabel1LData.bottom = new FormAttachment(0, 1000, 84);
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
          textDelimiterComboLData.left = new FormAttachment(0, 1000, 316);
          textDelimiterComboLData.right = new FormAttachment(0, 1000, 446);
          textDelimiterComboLData.top = new FormAttachment(0, 1000, 59);
          textDelimiterComboLData.bottom = new FormAttachment(0, 1000, 84);
          textDelimiterCombo.setLayoutData(textDelimiterComboLData);
          textDelimiterCombo.setSize(new org.eclipse.swt.graphics.Point(130, 25));
          textDelimiterCombo.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent evt) {
              textDelimiterComboWidgetSelected(evt);
            }
          });
        }
        {
          FormData lineEndingComboLData = new FormData();
          lineEndingComboLData.height = 25;
          lineEndingComboLData.width = 130;
          lineEndingComboLData.left = new FormAttachment(0, 1000, 316);
          lineEndingComboLData.right = new FormAttachment(0, 1000, 446);
          lineEndingComboLData.top = new FormAttachment(0, 1000, 89);
          lineEndingComboLData.bottom = new FormAttachment(0, 1000, 114);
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
          // Applies the FormData attachments to the group's children now, before the shell itself
          // is laid out.
          fileSettingsGroup.layout();
        }
      }
      {
        FormData okayButtonLData = new FormData();
        okayButtonLData.height = 21;
        okayButtonLData.width = 91;
        // Continue spans -100..-5 from the right edge (95 px) and Cancel spans -200..-105, so a 5
        // px gap separates them. Both use the bottom strip, -30..-5.
        okayButtonLData.left = new FormAttachment(1000, 1000, -100);
        okayButtonLData.right = new FormAttachment(1000, 1000, -5);
        okayButtonLData.top = new FormAttachment(1000, 1000, -30);
        okayButtonLData.bottom = new FormAttachment(1000, 1000, -5);
        okayButton.setLayoutData(okayButtonLData);
        okayButton.setText("Continue");
        okayButton.setSize(new org.eclipse.swt.graphics.Point(91, 21));
        okayButton.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent evt) {
            okayButtonWidgetSelected(evt);
          }
        });

      }
      {
        FormData cancelButtonLData = new FormData();
        cancelButtonLData.height = 21;
        cancelButtonLData.width = 91;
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
      {
        FormLayout dialogShellLayout = new FormLayout();
        dialogShell.setLayout(dialogShellLayout);
        dialogShellLayout.marginWidth = 0;
        dialogShellLayout.marginHeight = 0;
        dialogShellLayout.spacing = 0;
        dialogShell.layout();
        // computeTrim turns the wanted 515x180 client area into an outer size that includes the
        // window decorations, so the FormData offsets fit inside.
        Rectangle bounds = dialogShell.computeTrim(0, 0, 515, 180);
        dialogShell.setSize(bounds.width, bounds.height);
      }
      // Runs after layout and before the shell is shown, so the combos are filled and preselected
      // when the user first sees them.
      postInitGUI();
      dialogShell.open();
      Display display = dialogShell.getDisplay();
      // readAndDispatch returns false when the event queue is empty; sleep then waits for the next
      // event instead of spinning.
      while (!dialogShell.isDisposed()) {
        if (!display.readAndDispatch())
          display.sleep();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Empty hook, called before the dialog shell exists.
   */
  public void preInitGUI() {
  }
  
  public void postInitGUI() {
    AppPreferences.cleanupWidgetsForOS(dialogShell);
    // Replaces the label's placeholder text with the export file path held by the Email.
    mailingListFieldLabel.setText(email.mailingListFilePath);
    
    // Item order is significant: indexes 0-3 here must match the index mappings in loadData and
    // saveData.
    columnSeparatorCombo.add("Comma {,}");
    columnSeparatorCombo.add("Colon {:}");
    columnSeparatorCombo.add("Semicolon {;}");
    columnSeparatorCombo.add("Tab");
    // Preselecting index 0 means every combo shows a choice even when loadData finds no matching
    // string.
    columnSeparatorCombo.select(0);
    
    // Index 0, None, corresponds to an empty delimiter string.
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
  
  /**
   * Standalone entry point that opens the dialog through showGUI.
   */
  public static void main(String[] args) {
    showGUI();
  }
  
  /**
   * Creates or reuses the default Display and a parent Shell, then opens the dialog on it.
   */
  public static void showGUI() {
    try {
      Display display = Display.getDefault();
      Shell shell = new Shell(display);
      MailingListExportSettingsDialog inst = new MailingListExportSettingsDialog(shell, SWT.NULL);
      inst.open();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void lineEndingComboWidgetSelected(SelectionEvent evt) {
  }

  /**
   * Each Email field is tested with independent equals checks, and the last match wins. A value
   * that matches nothing keeps the earlier select(0): for example, a separator of "|" shows Comma,
   * and pressing Continue would then save ",".
   */
  private void loadData() {
    columnSeparatorCombo.select(0);
    if (email.mailingListFieldSeparator.equals(",")) {
      columnSeparatorCombo.select(0);
    }
    if (email.mailingListFieldSeparator.equals(":")) {
       columnSeparatorCombo.select(1);
    }
    if (email.mailingListFieldSeparator.equals(";")) {
      columnSeparatorCombo.select(2);
    }
    if (email.mailingListFieldSeparator.equals("\t")) {
      columnSeparatorCombo.select(3);
    }
    // An empty delimiter string maps to index 0, None; quote characters map to indexes 1 and 2.
    if (email.mailingListFieldDelimiter.equals("")) {
      textDelimiterCombo.select(0);
    }
    if (email.mailingListFieldDelimiter.equals("'")) {
      textDelimiterCombo.select(1);
    }
    if (email.mailingListFieldDelimiter.equals("\"")) {
      textDelimiterCombo.select(2);
    }
    // "\r\n" maps to index 0, "\n" to 1 and "\r" to 2, the same order as the lineEndingCombo
    // items.
    if (email.mailingListLineEnding.equals("\r\n")) {
      lineEndingCombo.select(0);
    }
    if (email.mailingListLineEnding.equals("\n")) {
      lineEndingCombo.select(1);
    }
    if (email.mailingListLineEnding.equals("\r")) {
      lineEndingCombo.select(2);
    }
  }
  /**
   * Each field first receives a fallback value, so a selection index of -1 (nothing selected)
   * still leaves a defined string. For the line ending that fallback is "\n", while index 0 gives
   * "\r\n".
   */
  private void saveData() {
    int sepIndex = columnSeparatorCombo.getSelectionIndex();
    email.mailingListFieldSeparator = ",";
    if (sepIndex == 0) {
      email.mailingListFieldSeparator = ",";
    }
    if (sepIndex == 1) {
      email.mailingListFieldSeparator = ":";
    }
    if (sepIndex == 2) {
      email.mailingListFieldSeparator = ";";
    }
    if (sepIndex == 3) {
      email.mailingListFieldSeparator = "\t";
    }
    
    // Index 0 and the fallback both produce an empty delimiter; index 2 gives a double quote.
    int delimIndex = textDelimiterCombo.getSelectionIndex();
    email.mailingListFieldDelimiter = "";
    if (delimIndex == 0) {
      email.mailingListFieldDelimiter = "";
    }
    if (delimIndex == 1) {
      email.mailingListFieldDelimiter = "'";
    }
    if (delimIndex == 2) {
      email.mailingListFieldDelimiter = "\"";
    }
    
    // Example: with Mac Classic selected, lineIndex is 2; the fallback "\n" is overwritten with
    // "\r".
    int lineIndex = lineEndingCombo.getSelectionIndex();
    email.mailingListLineEnding = "\n";
    if (lineIndex == 0) {
      email.mailingListLineEnding = "\r\n";
    }
    if (lineIndex == 1) {
      email.mailingListLineEnding = "\n";
    }
    if (lineIndex == 2) {
      email.mailingListLineEnding = "\r";
    }
  }
  
  /**
   * Closing disposes the shell, which ends the event loop in open. cancelExport keeps the true
   * value set by initialize or the field default.
   */
  protected void cancelButtonWidgetSelected(SelectionEvent evt) {
    dialogShell.close();
  }
  /**
   * Selections are not tracked as they change; they are read only in saveData, so changing a combo
   * and then cancelling leaves the Email unchanged.
   */
  protected void columnSeparatorComboWidgetSelected(SelectionEvent evt) {
  }
  protected void textDelimiterComboWidgetSelected(SelectionEvent evt) {
  }
  /**
   * saveData must run before close, because close disposes the combos and reading a selection
   * index from a disposed widget throws an SWTException.
   */
  protected void okayButtonWidgetSelected(SelectionEvent evt) {
    saveData();
    cancelExport = false;
    dialogShell.close();
  }
}
