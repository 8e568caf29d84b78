/*
 * Shows a modal preview of an email built from a list of records, one record at a time: the header
 * values, the plain text body, the HTML source and a rendered HTML view, plus a way to send the
 * current record as a test. A caller passes the record list, the Email template and the
 * preferences to initialize, then calls open. open builds the widgets, runs postInitGUI and blocks
 * in the SWT event loop until the shell is disposed. Every display refresh goes through
 * loadPreparedEmailFromList, which turns the record at recordListIndex into a PreparedEmail
 * through the Email object and keeps it in currentPreparedEmail. The four navigation handlers only
 * move recordListIndex and reload. The test-send handler borrows currentPreparedEmail, swapping
 * its recipient for the typed address and restoring it afterwards.
 */
package com.quavetia.mailqueen.pro;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Uses the SWT Dialog base only for its parent shell and title text; open creates and owns a
 * separate dialogShell for the actual window.
 */
public class EmailPreviewDialog extends Dialog {

    private Composite htmlPreviewTabForm;
    private CTabItem htmlPreviewTabItem;
    private Text plainTextText;
    private Text htmlSourceText;
    private CTabItem htmlSourceTab;
    private CTabItem plainTextTab;
    private Button closeButton;
    private CLabel statusLabel;
    private Button lastRecordButton;
    private Button nextRecordButton;
    private Button previousRecordButton;
    private Button firstRecordButton;
    private Text testEmailAddressText;
    private CLabel sendTestLabel;
    private Button sendTestEmailButton;
    private CTabFolder bodyContentTabFolder;
    private Group emailContentGroup;
    private CLabel replyToCaptionLabel;
    private CLabel replyToLabel;
    private CLabel toLabel;
    private CLabel toCaptionLabel;
    private CLabel subjectCaptionLabel;
    private CLabel subjectLabel;
    private CLabel fromCaptionLabel;
    private CLabel fromLabel;
    private Group headerGroup;
    /**
     * Created anew on each open call; disposing it ends the event loop in open, so closing this
     * shell is what makes open return.
     */
    private Shell dialogShell;
    /**
     * Stays null if the platform cannot create a Browser, and loadPreparedEmailFromList checks for
     * null before rendering HTML.
     */
    Browser htmlPreviewBrowser = null;

    /**
     * Template that each record is merged into, replaced by initialize. Its sendPlainTextBody and
     * sendHTMLSourceBody flags decide which body boxes stay enabled, and its embeddedImageList
     * drives the image path rewriting.
     */
    Email previewEmail = new Email();
    /**
     * Changes only when a record prepares successfully, so after a failed load it still holds the
     * previously shown record.
     */
    PreparedEmail currentPreparedEmail = null;
    /**
     * Raw list; each element is cast to ArrayList and handed to the Email as one record.
     */
    ArrayList recordList = new ArrayList();
    /**
     * Zero-based position in recordList; the navigation handlers clamp it before each reload, and
     * the status line shows it plus one.
     */
    int recordListIndex = 0;

    /**
     * Null until initialize runs; the test-send handler reads its registration code and log
     * engine.
     */
    AppPreferences appPrefs;

    public EmailPreviewDialog(Shell parent, int style) {
	super(parent, style);
    }

    /**
     * Builds the widget tree, lays it out, then blocks in the event loop until the shell is
     * disposed, so it returns only after the dialog has closed. Any exception during setup or
     * dispatch is printed and swallowed, and open then returns normally.
     */
    public void open() {
	try {

	    // Hook run before any widget exists; it is empty here.
	    preInitGUI();

	    Shell parent = getParent();
	    // Application modal, so the application's other windows take no input while the preview is
	    // open.
	    dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	    dialogShell.setText(getText());
	    // Every control is created before any layout data is set; in SWT the creation order also
	    // fixes sibling order for stacking and tab traversal.
	    headerGroup = new Group(dialogShell, SWT.NONE);
	    sendTestEmailButton = new Button(headerGroup, SWT.PUSH | SWT.CENTER);
	    sendTestLabel = new CLabel(headerGroup, SWT.NONE);
	    subjectLabel = new CLabel(headerGroup, SWT.LEFT);
	    subjectCaptionLabel= new CLabel(headerGroup, SWT.NONE);
	    toCaptionLabel= new CLabel(headerGroup, SWT.NONE);
	    toLabel = new CLabel(headerGroup, SWT.LEFT);
	    replyToLabel = new CLabel(headerGroup, SWT.LEFT);
	    replyToCaptionLabel= new CLabel(headerGroup, SWT.NONE);
	    fromLabel = new CLabel(headerGroup, SWT.LEFT);
	    fromCaptionLabel= new CLabel(headerGroup, SWT.NONE);
	    testEmailAddressText= new Text(headerGroup, SWT.BORDER);
	    emailContentGroup= new Group(dialogShell, SWT.NONE);
	    firstRecordButton = new Button(emailContentGroup, SWT.PUSH | SWT.CENTER);
	    previousRecordButton= new Button(emailContentGroup, SWT.PUSH | SWT.CENTER);
	    nextRecordButton= new Button(emailContentGroup, SWT.PUSH | SWT.CENTER);
	    lastRecordButton= new Button(emailContentGroup, SWT.PUSH | SWT.CENTER);
	    bodyContentTabFolder= new CTabFolder(emailContentGroup, SWT.BORDER);
	    // Tabs get indexes in creation order: plain text 0, HTML source 1, HTML preview 2. Each
	    // Text or Composite is a child of the folder so it can serve as a tab control below.
	    plainTextTab= new CTabItem(bodyContentTabFolder, SWT.NONE);
	    plainTextText = new Text(bodyContentTabFolder, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
	    htmlSourceTab= new CTabItem(bodyContentTabFolder, SWT.NONE);
	    htmlSourceText= new Text(bodyContentTabFolder, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
	    htmlPreviewTabItem= new CTabItem(bodyContentTabFolder, SWT.NONE);
	    htmlPreviewTabForm= new Composite(bodyContentTabFolder, SWT.NONE);
	    statusLabel= new CLabel(emailContentGroup, SWT.SHADOW_OUT);
	    closeButton= new Button(emailContentGroup, SWT.PUSH | SWT.CENTER);

	    // Provisional outer size, replaced at the end once computeTrim gives the outer size needed
	    // for a 595 by 550 client area.
	    dialogShell.setSize(new org.eclipse.swt.graphics.Point(595, 550));
	    FormData headerGroupLData = new FormData();
	    headerGroupLData.height = 113;
	    headerGroupLData.width = 577;
	    // FormAttachment(numerator, denominator, offset) puts an edge at numerator/1000 of the
	    // parent plus offset pixels. For example, 0/1000 with 5 is 5 px from the left or top, and
	    // 1000/1000 with -5 is 5 px in from the right or bottom.
	    headerGroupLData.left =  new FormAttachment(0, 1000, 5);
	    headerGroupLData.right =  new FormAttachment(1000, 1000, -5);
	    headerGroupLData.top =  new FormAttachment(0, 1000, 5);
	    // The header is a fixed band from y=5 to y=140; the body group starts at y=145, leaving a
	    // 5 px gap.
	    headerGroupLData.bottom =  new FormAttachment(0, 1000, 140);
	    headerGroup.setLayoutData(headerGroupLData);
	    headerGroup.setText("Header Information");
	    headerGroup.setSize(new org.eclipse.swt.graphics.Point(577, 113));
	    FormData sendTestEmailButtonLData = new FormData();
	    sendTestEmailButtonLData.height = 21;
	    sendTestEmailButtonLData.width = 131;
	    // Both edges hang off the right side. In a group 577 wide the button runs from 436 to 571,
	    // and it keeps that 135 px span as the group width changes.
	    sendTestEmailButtonLData.left =  new FormAttachment(1000, 1000, -141);
	    sendTestEmailButtonLData.right =  new FormAttachment(1000, 1000, -6);
	    sendTestEmailButtonLData.top =  new FormAttachment(0, 1000, 89);
	    sendTestEmailButtonLData.bottom =  new FormAttachment(0, 1000, 114);
	    sendTestEmailButton.setLayoutData(sendTestEmailButtonLData);
	    sendTestEmailButton.setText("Send Test Email");
	    sendTestEmailButton.setSize(new org.eclipse.swt.graphics.Point(131, 21));
	    // The listener receives this dialog instance. The navigation and close buttons below are
	    // wired the same way, each with its own listener class.
	    sendTestEmailButton.addSelectionListener(new EmailPreviewDialogClosure(this));
	    FormData sendTestLabelLData = new FormData();
	    sendTestLabelLData.height = 20;
	    sendTestLabelLData.width = 140;
	    sendTestLabelLData.left =  new FormAttachment(0, 1000, 1);
	    sendTestLabelLData.right =  new FormAttachment(0, 1000, 141);
	    sendTestLabelLData.top =  new FormAttachment(0, 1000, 87);
	    sendTestLabelLData.bottom =  new FormAttachment(0, 1000, 107);
	    sendTestLabel.setLayoutData(sendTestLabelLData);
	    sendTestLabel.setText("Send Test Email To:");
	    sendTestLabel.setAlignment(SWT.RIGHT);
	    sendTestLabel.setSize(new org.eclipse.swt.graphics.Point(140, 20));
	    sendTestLabel.setLayout(null);
	    // Header rows stack in 20 px bands from the top: From at 2 to 22, Reply To at 22 to 42, To
	    // at 42 to 62 and Subject at 62 to 82. Captions sit left of x=96 and values run from x=96
	    // to the right edge.
	    FormData subjectLabelLData = new FormData();
	    subjectLabelLData.height = 20;
	    subjectLabelLData.width = 475;
	    subjectLabelLData.left =  new FormAttachment(0, 1000, 96);
	    subjectLabelLData.right =  new FormAttachment(1000, 1000, -6);
	    subjectLabelLData.top =  new FormAttachment(0, 1000, 62);
	    subjectLabelLData.bottom =  new FormAttachment(0, 1000, 82);
	    subjectLabel.setLayoutData(subjectLabelLData);
	    subjectLabel.setAlignment(SWT.LEFT);
	    subjectLabel.setSize(new org.eclipse.swt.graphics.Point(475, 20));
	    subjectLabel.setLayout(null);
	    FormData subjectCaptionLabelLData = new FormData();
	    subjectCaptionLabelLData.height = 20;
	    subjectCaptionLabelLData.width = 90;
	    subjectCaptionLabelLData.left =  new FormAttachment(0, 1000, 6);
	    subjectCaptionLabelLData.right =  new FormAttachment(0, 1000, 96);
	    subjectCaptionLabelLData.top =  new FormAttachment(0, 1000, 62);
	    subjectCaptionLabelLData.bottom =  new FormAttachment(0, 1000, 82);
	    subjectCaptionLabel.setLayoutData(subjectCaptionLabelLData);
	    subjectCaptionLabel.setText("Subject:");
	    subjectCaptionLabel.setAlignment(SWT.RIGHT);
	    subjectCaptionLabel.setSize(new org.eclipse.swt.graphics.Point(90, 20));
	    subjectCaptionLabel.setLayout(null);
	    FormData toCaptionLabelLData = new FormData();
	    toCaptionLabelLData.height = 20;
	    toCaptionLabelLData.width = 90;
	    toCaptionLabelLData.left =  new FormAttachment(0, 1000, 6);
	    toCaptionLabelLData.right =  new FormAttachment(0, 1000, 96);
	    toCaptionLabelLData.top =  new FormAttachment(0, 1000, 42);
	    toCaptionLabelLData.bottom =  new FormAttachment(0, 1000, 62);
	    toCaptionLabel.setLayoutData(toCaptionLabelLData);
	    toCaptionLabel.setText("To:");
	    toCaptionLabel.setAlignment(SWT.RIGHT);
	    toCaptionLabel.setSize(new org.eclipse.swt.graphics.Point(90, 20));
	    toCaptionLabel.setLayout(null);
	    FormData toLabelLData = new FormData();
	    toLabelLData.height = 20;
	    toLabelLData.width = 480;
	    toLabelLData.left =  new FormAttachment(0, 1000, 96);
	    toLabelLData.right =  new FormAttachment(1000, 1000, -1);
	    toLabelLData.top =  new FormAttachment(0, 1000, 42);
	    toLabelLData.bottom =  new FormAttachment(0, 1000, 62);
	    toLabel.setLayoutData(toLabelLData);
	    toLabel.setAlignment(SWT.LEFT);
	    toLabel.setSize(new org.eclipse.swt.graphics.Point(480, 20));
	    toLabel.setLayout(null);
	    FormData replyToLabelLData = new FormData();
	    replyToLabelLData.height = 20;
	    replyToLabelLData.width = 480;
	    replyToLabelLData.left =  new FormAttachment(0, 1000, 96);
	    replyToLabelLData.right =  new FormAttachment(1000, 1000, -1);
	    replyToLabelLData.top =  new FormAttachment(0, 1000, 22);
	    replyToLabelLData.bottom =  new FormAttachment(0, 1000, 42);
	    replyToLabel.setLayoutData(replyToLabelLData);
	    replyToLabel.setAlignment(SWT.LEFT);
	    replyToLabel.setSize(new org.eclipse.swt.graphics.Point(480, 20));
	    replyToLabel.setLayout(null);
	    FormData replyToCaptionLabelLData = new FormData();
	    replyToCaptionLabelLData.height = 20;
	    replyToCaptionLabelLData.width = 95;
	    replyToCaptionLabelLData.left =  new FormAttachment(0, 1000, 1);
	    replyToCaptionLabelLData.right =  new FormAttachment(0, 1000, 96);
	    replyToCaptionLabelLData.top =  new FormAttachment(0, 1000, 22);
	    replyToCaptionLabelLData.bottom =  new FormAttachment(0, 1000, 42);
	    replyToCaptionLabel.setLayoutData(replyToCaptionLabelLData);
	    replyToCaptionLabel.setText("Reply To:");
	    replyToCaptionLabel.setAlignment(SWT.RIGHT);
	    replyToCaptionLabel.setSize(new org.eclipse.swt.graphics.Point(95, 20));
	    replyToCaptionLabel.setLayout(null);
	    FormData fromLabelLData = new FormData();
	    fromLabelLData.height = 20;
	    fromLabelLData.width = 480;
	    fromLabelLData.left =  new FormAttachment(0, 1000, 96);
	    fromLabelLData.right =  new FormAttachment(1000, 1000, -1);
	    fromLabelLData.top =  new FormAttachment(0, 1000, 2);
	    fromLabelLData.bottom =  new FormAttachment(0, 1000, 22);
	    fromLabel.setLayoutData(fromLabelLData);
	    fromLabel.setAlignment(SWT.LEFT);
	    fromLabel.setSize(new org.eclipse.swt.graphics.Point(480, 20));
	    fromLabel.setLayout(null);
	    FormData fromCaptionLabelLData = new FormData();
	    fromCaptionLabelLData.height = 20;
	    fromCaptionLabelLData.width = 90;
	    fromCaptionLabelLData.left =  new FormAttachment(0, 1000, 6);
	    fromCaptionLabelLData.right =  new FormAttachment(0, 1000, 96);
	    fromCaptionLabelLData.top =  new FormAttachment(0, 1000, 2);
	    fromCaptionLabelLData.bottom =  new FormAttachment(0, 1000, 22);
	    fromCaptionLabel.setLayoutData(fromCaptionLabelLData);
	    fromCaptionLabel.setText("From:");
	    fromCaptionLabel.setAlignment(SWT.RIGHT);
	    fromCaptionLabel.setSize(new org.eclipse.swt.graphics.Point(90, 20));
	    fromCaptionLabel.setLayout(null);
	    FormData testEmailAddressTextLData = new FormData();
	    testEmailAddressTextLData.height = 16;
	    testEmailAddressTextLData.width = 286;
	    // Fills the space between the caption, which ends at x=141, and the send button, which
	    // starts 141 px from the right, leaving a 5 px gap before the button.
	    testEmailAddressTextLData.left =  new FormAttachment(0, 1000, 141);
	    testEmailAddressTextLData.right =  new FormAttachment(1000, 1000, -146);
	    testEmailAddressTextLData.top =  new FormAttachment(0, 1000, 89);
	    testEmailAddressTextLData.bottom =  new FormAttachment(0, 1000, 109);
	    testEmailAddressText.setLayoutData(testEmailAddressTextLData);
	    testEmailAddressText.setSize(new org.eclipse.swt.graphics.Point(286, 16));
	    FormLayout headerGroupLayout = new FormLayout();
	    // The layout is assigned before its margins are zeroed. This still takes effect because
	    // the fields are read when layout() runs.
	    headerGroup.setLayout(headerGroupLayout);
	    headerGroupLayout.marginWidth = 0;
	    headerGroupLayout.marginHeight = 0;
	    headerGroupLayout.spacing = 0;
	    headerGroup.layout();
	    FormData emailContentGroupLData = new FormData();
	    emailContentGroupLData.height = 378;
	    emailContentGroupLData.width = 577;
	    emailContentGroupLData.left =  new FormAttachment(0, 1000, 5);
	    emailContentGroupLData.right =  new FormAttachment(1000, 1000, -5);
	    // The body group runs from y=145 to 5 px above the shell's bottom, so its height follows
	    // the shell's client area.
	    emailContentGroupLData.top =  new FormAttachment(0, 1000, 145);
	    emailContentGroupLData.bottom =  new FormAttachment(1000, 1000, -5);
	    emailContentGroup.setLayoutData(emailContentGroupLData);
	    emailContentGroup.setText("Body Content");
	    emailContentGroup.setSize(new org.eclipse.swt.graphics.Point(577, 378));
	    FormData firstRecordButtonLData = new FormData();
	    firstRecordButtonLData.height = 21;
	    firstRecordButtonLData.width = 46;
	    // The navigation row fills the bottom 25 px of the body group, measured from the right
	    // edge: << at -291 to -241, < at -236 to -191, > at -186 to -141, >> at -136 to -86, and
	    // Close at -71 to -1.
	    firstRecordButtonLData.left =  new FormAttachment(1000, 1000, -291);
	    firstRecordButtonLData.right =  new FormAttachment(1000, 1000, -241);
	    firstRecordButtonLData.top =  new FormAttachment(1000, 1000, -26);
	    firstRecordButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
	    firstRecordButton.setLayoutData(firstRecordButtonLData);
	    firstRecordButton.setText("<<");
	    firstRecordButton.setSize(new org.eclipse.swt.graphics.Point(46, 21));
	    firstRecordButton.addSelectionListener(new EmailPreviewDialogClosure2(this));
	    FormData previousRecordButtonLData = new FormData();
	    previousRecordButtonLData.height = 21;
	    previousRecordButtonLData.width = 41;
	    previousRecordButtonLData.left =  new FormAttachment(1000, 1000, -236);
	    previousRecordButtonLData.right =  new FormAttachment(1000, 1000, -191);
	    previousRecordButtonLData.top =  new FormAttachment(1000, 1000, -26);
	    previousRecordButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
	    previousRecordButton.setLayoutData(previousRecordButtonLData);
	    previousRecordButton.setText("<");
	    previousRecordButton.setSize(new org.eclipse.swt.graphics.Point(41, 21));
	    previousRecordButton.addSelectionListener(new EmailPreviewDialogClosure3(this));
	    FormData nextRecordButtonLData = new FormData();
	    nextRecordButtonLData.height = 21;
	    nextRecordButtonLData.width = 41;
	    nextRecordButtonLData.left =  new FormAttachment(1000, 1000, -186);
	    nextRecordButtonLData.right =  new FormAttachment(1000, 1000, -141);
	    nextRecordButtonLData.top =  new FormAttachment(1000, 1000, -26);
	    nextRecordButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
	    nextRecordButton.setLayoutData(nextRecordButtonLData);
	    nextRecordButton.setText(">");
	    nextRecordButton.setSize(new org.eclipse.swt.graphics.Point(41, 21));
	    nextRecordButton.addSelectionListener(new EmailPreviewDialogClosure4(this));
	    FormData lastRecordButtonLData = new FormData();
	    lastRecordButtonLData.height = 21;
	    lastRecordButtonLData.width = 46;
	    lastRecordButtonLData.left =  new FormAttachment(1000, 1000, -136);
	    lastRecordButtonLData.right =  new FormAttachment(1000, 1000, -86);
	    lastRecordButtonLData.top =  new FormAttachment(1000, 1000, -26);
	    lastRecordButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
	    lastRecordButton.setLayoutData(lastRecordButtonLData);
	    lastRecordButton.setText(">>");
	    lastRecordButton.setSize(new org.eclipse.swt.graphics.Point(46, 21));
	    lastRecordButton.addSelectionListener(new EmailPreviewDialogClosure5(this));
	    FormData bodyContentTabFolderLData = new FormData();
	    bodyContentTabFolderLData.height = 341;
	    bodyContentTabFolderLData.width = 569;
	    bodyContentTabFolderLData.left =  new FormAttachment(0, 1000, 1);
	    bodyContentTabFolderLData.right =  new FormAttachment(1000, 1000, -1);
	    bodyContentTabFolderLData.top =  new FormAttachment(0, 1000, 2);
	    // The folder stops 31 px above the group bottom, leaving room for the 25 px button row and
	    // the status label.
	    bodyContentTabFolderLData.bottom =  new FormAttachment(1000, 1000, -31);
	    bodyContentTabFolder.setLayoutData(bodyContentTabFolderLData);
	    bodyContentTabFolder.setSize(new org.eclipse.swt.graphics.Point(569, 341));
	    plainTextTab.setControl(plainTextText);
	    plainTextTab.setText("Plain Text");
	    htmlSourceTab.setControl(htmlSourceText);
	    htmlSourceTab.setText("HTML Source");
	    htmlSourceText.setSize(new org.eclipse.swt.graphics.Point(565, 320));
	    htmlPreviewTabItem.setControl(htmlPreviewTabForm);
	    htmlPreviewTabItem.setText("HTML Preview");
	    FormLayout htmlPreviewTabFormLayout = new FormLayout();
	    htmlPreviewTabForm.setLayout(htmlPreviewTabFormLayout);
	    htmlPreviewTabFormLayout.marginWidth = 0;
	    htmlPreviewTabFormLayout.marginHeight = 0;
	    htmlPreviewTabFormLayout.spacing = 0;
	    htmlPreviewTabForm.layout();
	    // Opens on the Plain Text tab, index 0.
	    bodyContentTabFolder.setSelection(0);
	    FormData statusLabelLData = new FormData();
	    statusLabelLData.height = 20;
	    statusLabelLData.width = 280;
	    statusLabelLData.left =  new FormAttachment(0, 1000, 1);
	    statusLabelLData.right =  new FormAttachment(0, 1000, 281);
	    // The status label shares the bottom row with the buttons, on the left and 280 px wide,
	    // ending well before the << button.
	    statusLabelLData.top =  new FormAttachment(1000, 1000, -21);
	    statusLabelLData.bottom =  new FormAttachment(1000, 1000, -1);
	    statusLabel.setLayoutData(statusLabelLData);
	    statusLabel.setSize(new org.eclipse.swt.graphics.Point(280, 20));
	    statusLabel.setLayout(null);
	    FormData closeButtonLData = new FormData();
	    closeButtonLData.height = 21;
	    closeButtonLData.width = 66;
	    closeButtonLData.left =  new FormAttachment(1000, 1000, -71);
	    closeButtonLData.right =  new FormAttachment(1000, 1000, -1);
	    closeButtonLData.top =  new FormAttachment(1000, 1000, -26);
	    closeButtonLData.bottom =  new FormAttachment(1000, 1000, -1);
	    closeButton.setLayoutData(closeButtonLData);
	    closeButton.setText("Close");
	    closeButton.setSize(new org.eclipse.swt.graphics.Point(66, 21));
	    closeButton.addSelectionListener(new EmailPreviewDialogClosure6(this));
	    FormLayout emailContentGroupLayout = new FormLayout();
	    emailContentGroup.setLayout(emailContentGroupLayout);
	    emailContentGroupLayout.marginWidth = 0;
	    emailContentGroupLayout.marginHeight = 0;
	    emailContentGroupLayout.spacing = 0;
	    emailContentGroup.layout();
	    FormLayout dialogShellLayout = new FormLayout();
	    dialogShell.setLayout(dialogShellLayout);
	    dialogShellLayout.marginWidth = 0;
	    dialogShellLayout.marginHeight = 0;
	    dialogShellLayout.spacing = 0;
	    dialogShell.layout();
        // computeTrim returns the outer bounds whose client area is 595 by 550, adding the title
        // bar and borders. The final setSize therefore makes the inside that size, rather than the
        // outer frame.
        Rectangle bounds = dialogShell.computeTrim(0, 0, 595, 550);
	    dialogShell.setSize(bounds.width, bounds.height);

	    // Must follow widget creation, because it adds the Browser to htmlPreviewTabForm and fills
	    // the labels and text boxes.
	    postInitGUI();

	    // Standard SWT loop: dispatch pending events, sleep when there are none. It ends when the
	    // Close button or the window's close box disposes the shell.
	    dialogShell.open();
	    Display display = dialogShell.getDisplay();
	    while (!dialogShell.isDisposed()) {
		if (!display.readAndDispatch())
		    display.sleep();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void preInitGUI() {

    }

    /**
     * Finishes setup in three steps: per-OS widget adjustment, creation of the HTML renderer, and
     * display of the first record. The body boxes are disabled after loading, so a body the Email
     * will not send is still filled in, only greyed out.
     */
    public void postInitGUI() {
        //set font styles for custom OS's
        AppPreferences.cleanupWidgetsForOS(dialogShell);

        //init the browser from the previously-opened GUI into the html preview tab
        try {
            // Browser construction throws SWTError when no native browser can be used, and the
            // catch below then puts a plain message label in the same tab.
            htmlPreviewBrowser = new Browser(htmlPreviewTabForm, SWT.NONE);

            FormData htmlPreviewBrowserData = new FormData();
            // With two arguments the denominator is 100, so (0, 5) is 5 px in from the start and
            // (100, -5) is 5 px in from the end, giving a 5 px inset on every side.
            htmlPreviewBrowserData.top = new FormAttachment(0, 5);
            htmlPreviewBrowserData.bottom = new FormAttachment(100, -5);
            htmlPreviewBrowserData.left = new FormAttachment(0,  5);
            htmlPreviewBrowserData.right = new FormAttachment(100, -5);
            htmlPreviewBrowser.setLayoutData(htmlPreviewBrowserData);

            // Gives an initial size before the next layout pass; from then on the form data above
            // controls it.
            htmlPreviewBrowser.setSize(htmlPreviewTabForm.getSize());
        } catch (SWTError ex) {
            Label label= new Label(htmlPreviewTabForm, SWT.NONE);
            label.setText("This browser widget is not supported on your platform.");

            FormData labelData = new FormData();
            labelData.top = new FormAttachment(0, 5);
            labelData.bottom = new FormAttachment(100, -5);
            labelData.left = new FormAttachment(0,  5);
            labelData.right = new FormAttachment(100, -5);
            label.setLayoutData(labelData);

            label.setSize(htmlPreviewTabForm.getSize());
        }

        // Resets the index so every opening starts at the first record, whatever initialize or
        // earlier use left behind.
        recordListIndex = 0;
        loadPreparedEmailFromList();

        // These flags come from previewEmail, so initialize must run before open for them to
        // reflect the caller's Email; otherwise the default Email created with the field is used.
        if (!previewEmail.sendPlainTextBody) {
            plainTextText.setEnabled(false);
        }

        if (!previewEmail.sendHTMLSourceBody) {
            htmlSourceText.setEnabled(false);
        }
    }

    /**
     * Must be called before open, since postInitGUI reads these values while open runs and open
     * does not return until the dialog closes. The list reference itself is stored, so changes the
     * caller makes to it appear on the next reload.
     */
    public void initialize(ArrayList records, Email email, AppPreferences prefs) {
	recordList = records;
	previewEmail = email;
	recordListIndex = 0;
	appPrefs = prefs;
    }

    /**
     * Main method for test invocation only.
     */
    public static void main(String[] args) {
	// Runs with an empty record list and a default Email, so no record loads and the status line
	// stays blank.
	showGUI();
    }

    /**
     * Create the dialog immediately
     */
    public static void showGUI() {
	try {
	    // The new shell is never opened; it only serves as the dialog's parent, and inst.open
	    // blocks until the preview closes.
	    Display display = Display.getDefault();
	    Shell shell = new Shell(display);
	    EmailPreviewDialog inst = new EmailPreviewDialog(shell, SWT.NULL);
	    inst.open();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Refreshes every preview widget from the record at recordListIndex. Any exception from the
     * lookup or from prepareEmailFromRecord, including an index outside the list, leaves
     * preparedEmail null. The method then returns, and the widgets, currentPreparedEmail and the
     * status line keep the previous record. For example, an empty list makes get(0) throw, so
     * nothing is shown.
     */
    private void loadPreparedEmailFromList() {
	ArrayList record = null;
	PreparedEmail preparedEmail = null;

	try {
	    record = (ArrayList)recordList.get(recordListIndex);

	    preparedEmail = previewEmail.prepareEmailFromRecord(record);
	}
	catch (Exception ex) {
	}

	if (preparedEmail == null) return;

	currentPreparedEmail = preparedEmail;

	// Combines the name and address, so name N with address A gives "N <A>".
	fromLabel.setText(preparedEmail.fromName + " <" + preparedEmail.fromAddress + ">");
	replyToLabel.setText(preparedEmail.replyToAddress);
	toLabel.setText(preparedEmail.toAddress);
	subjectLabel.setText(preparedEmail.subject);

	plainTextText.setText(preparedEmail.plainTextBody);
	htmlSourceText.setText(preparedEmail.htmlSourceBody);

	//fix to embedded images in the HTML code so they will load
	if (htmlPreviewBrowser != null) {
        try {
            String html = preparedEmail.htmlSourceBody;

            String url;
            String path;
            // Each embeddedImageList entry holds fields separated by '*'. Field 0 is the text
            // searched for in the HTML, and field 2 is a local file path. Every occurrence of
            // field 0 is replaced by that file's file: URL, so an entry "X*Y*img/a.png" rewrites
            // each X to the URL of img/a.png resolved against the working directory.
            for (Iterator it1 = previewEmail.embeddedImageList.iterator(); it1.hasNext(); ) {
                // The asterisk is escaped because split takes a regular expression.
                String[] data = ((String)it1.next()).split("\\*");
                url = data[0];
                path = data[2];
                File f = new File(path);
                html = html.replace(url, f.toURI().toURL().toString());
            }

            //create a temp file to point to
            java.io.FileWriter fw = new java.io.FileWriter("temp.html");
            fw.write(html);
            fw.close();
            File f = new File("temp.html");

            htmlPreviewBrowser.setUrl(f.toURI().toURL().toString());
        } catch (MalformedURLException e) {
            // URL or file errors are only printed; the text fields are already updated, and the
            // status line below is still set.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	// With index 0 and three records this reads "Showing record 1 of 3 preview records...".
	statusLabel.setText("Showing record " + String.valueOf(recordListIndex + 1) + " of " + String.valueOf(recordList.size()) + " preview records...");
    }

    /**
     * Sends the current record to the address in the test box. The Email first produces a
     * validation report, and any non-empty report is shown in a message box with nothing sent.
     */
    protected void sendTestEmailButtonWidgetSelected(SelectionEvent evt) {

        // An empty string means no errors; any other text is the error list shown to the user.
        String stat = previewEmail.validateAllEmailSendingData();
	    if (!stat.equals("")) {
	        MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);
	        msgBox.setText("Errors in Fields...");

	        msgBox.setMessage("You will need to fix the following errors before sending this e-mail: \n\n" +  stat);
	        msgBox.open();

	        return;
	    }

	    //send a test email with the values from the test email address and the DeliveryEngine class
              DeliveryEngine engine = new DeliveryEngine(previewEmail, new Date(), AppPreferences.isCodeValid(appPrefs.appRegistrationCode));
              engine.setLogEngine(appPrefs.logEngine);

	    //store old toaddress, send test email to dialog's test email box
	    String oldAddress = currentPreparedEmail.toAddress;

	    // The recipient is changed on the shared PreparedEmail rather than on a copy, so the old
	    // address is put back after the send; otherwise currentPreparedEmail would keep the test
	    // address until the next record load.
	    currentPreparedEmail.toAddress = testEmailAddressText.getText();
	    // The boolean result chooses which of the two message boxes below appears; each box blocks
	    // until dismissed.
	    boolean status = engine.sendTestPreparedEmail(previewEmail, currentPreparedEmail);

	    if (status) {
	        MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);

	        msgBox.setText("Sending Test Message...");
	        msgBox.setMessage("Test email sent!");
	        msgBox.open();
	    }
	    else {
	        MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);

	        msgBox.setText("Sending Test Message...");
	        msgBox.setMessage("Test email failed to send!  Please check the server settings and try again.");
	        msgBox.open();
	    }

	    //restore TO address
	    currentPreparedEmail.toAddress = oldAddress;
    }

    /**
     * Jumps to index 0 whatever the current position is.
     */
    protected void firstRecordButtonWidgetSelected(SelectionEvent evt) {
        recordListIndex = 0;
        loadPreparedEmailFromList();
    }

    /**
     * Stepping back from the first record gives -1, which clamps to 0, so the first record is
     * simply reloaded.
     */
    protected void previousRecordButtonWidgetSelected(SelectionEvent evt) {
        recordListIndex--;
        if (recordListIndex < 0) {
	        recordListIndex = 0;
        }
        loadPreparedEmailFromList();
    }

    /**
     * At the end, for example index 2 of 3 records, the increment gives 3, which clamps back to 2
     * and reloads the same record. With an empty list the clamp sets -1, and the reload then finds
     * no record and changes nothing.
     */
    protected void nextRecordButtonWidgetSelected(SelectionEvent evt) {
        recordListIndex++;
        if (recordListIndex >= recordList.size()) {
	        recordListIndex = recordList.size() - 1;
        }
        loadPreparedEmailFromList();
    }

    protected void lastRecordButtonWidgetSelected(SelectionEvent evt) {
        // For an empty list this sets -1; the lookup inside loadPreparedEmailFromList then throws
        // and is swallowed, leaving the display as it was.
        recordListIndex = recordList.size() - 1;
        loadPreparedEmailFromList();
    }

    protected void closeButtonWidgetSelected(SelectionEvent evt) {
        // Closing the shell disposes it by default, which ends the event loop in open and lets
        // open return.
        dialogShell.close();
    }

}
