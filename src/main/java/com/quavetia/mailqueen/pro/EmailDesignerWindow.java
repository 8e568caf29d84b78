/*
 * Builds and runs an SWT editor window for a single Email model. The window has header, list and
 * server-setting tabs above plain-text, HTML source and HTML preview body tabs, plus a toolbar and
 * a menu bar. The email field is the shared state: loadDataFromEmail copies it into the widgets,
 * and saveDataToEmail copies the widgets back. Saves, previews, server tests and sending all call
 * saveDataToEmail first, so the model matches the screen. The constructor runs initGUI, which ends
 * in postInitGUI, before open() swaps in the real model and calls loadDataFromEmail. Sending
 * saves, validates, queues the email through the app field and closes the window without the usual
 * save prompt.
 */
package com.quavetia.mailqueen.pro;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class EmailDesignerWindow extends org.eclipse.swt.widgets.Composite {
	/**
	 * Null until postInitGUI creates it. It stays null when the platform cannot provide a browser
	 * widget, and the preview handler checks for that before rendering.
	 */
	Browser htmlPreviewBrowser = null;
	/**
	 * Default instance, replaced by open(). It supplies logEngine for the send log, is passed when
	 * a new Email is built, and goes to the preview dialog.
	 */
	AppPreferences appPrefs = new AppPreferences();
	/**
	 * The model shown in this window. newEmail replaces the object, openEmail loads into it in
	 * place, and the settings, preview and embedded-image dialogs are all given this same
	 * instance.
	 */
	Email email = new Email();
	/**
	 * Shared open dialog, reused by openEmail, the mailing list picker and both add buttons. Each
	 * caller sets its own filter extensions before opening, because the last caller's filters
	 * remain on the dialog.
	 */
	FileDialog openFileDialog;
	FileDialog saveFileDialog;
	/**
	 * These three dialogs are created once in postInitGUI and reused on every open; the settings
	 * and preview dialogs are handed fresh data through initialize before each use.
	 */
	MailingListSettingsDialog mailingListSettingsDialog;
	EmailPreviewDialog emailPreviewDialog;
	EmailPreviewInitializeDialog emailPreviewInitializeDialog;
	/**
	 * Owning application, assigned only by open(). sendMail calls it to queue the email, so it
	 * remains null when the window is started through showGUI or main.
	 */
	MailQueenProApp app;
	
	/**
	 * Raised by sendMail just before it closes the shell, so the Close listener lets the window go
	 * without asking to save a second time.
	 */
	boolean closeFast = false;
	
	private ToolItem toolItem2;
	private ToolItem toolItem1;
	private Button pop3UseSSLCheck;
	private Button smtpUseSSLCheck;
	private Button smtpUseStartTLSCheck;
	private Button smtpUseInternalServerCheck;
	private Button useSMTPAUTHCheck;
	private Composite htmlPreviewTabForm;
	private CTabItem htmlPreviewTabItem;
	private Button plainTextCheckBox;
	private Button importTextButton;
	private Text plainTextText;
	private Composite plainTextTabForm;
	private Button htmlSourceCheckBox;
	private Button embeddedImageManagerButton;
	private Text htmlSourceText;
	private Button importHTMLButton;
	private Composite htmlSourceTabForm;
	private CTabItem htmlSourceTabItem;
	private CTabItem plainTextTabItem;
	private Button testServerConnectionButton;
	private Text smtpServerText;
	private CLabel smtpServerLabel;
	private CLabel smtpUsernameLabel;
	private Text smtpUsernameText;
	private CLabel smtpPasswordLabel;
	private CLabel pop3ServerLabel;
	private CLabel pop3UsernameLabel;
	private CLabel pop3PasswordLabel;
	private Text smtpPasswordText;
	private Text pop3ServerText;
	private Text pop3UsernameText;
	private Text pop3PasswordText;
	private Text pop3PortText;
	private Text smtpPortText;
	private CLabel pop3PortColonLabel;
	private CLabel smtpPortColonLabel;
	private CLabel pop3PortHintLabel;
	private CLabel smtpPortHintLabel;
	private Composite serverSettingsTabForm;
	private List exclusionList;
	private CLabel exclusionListLabel;
	private List attachmentList;
	private CLabel attachmentListLabel;
	private Button addExclusionListButton;
	private Button removeExclusionListButton;
	private Button addAttachmentListButton;
	private Button removeAttachmentListButton;
	private Composite headerListsTabForm;
	private Button mailingListFileButton;
	private CLabel fromNameLabel;
	private Text fromNameText;
	private CLabel fromAddressLabel;
	private Text fromAddressText;
	private Text replyToAddressText;
	private Text mailingListText;
	private CLabel replyToAddressLabel;
	private CLabel mailingListLabel;
	private Text subjectText;
	private CLabel subjectLabel;
	private Button mailingListFileSettingsButton;
	private Button insertMergeFieldButton;
	private CLabel mergeFieldsLabel;
	private Combo mergeFieldsCombo;
	private CLabel insertIntoLabel;
	private Button mailMergePreviewButton;
	private Combo mergeIntoCombo;
	private Composite headerInfoTabForm;
	private CTabItem settingsTabItem;
	private CTabItem listsTabItem;
	private CTabItem headerTabItem;
	private MenuItem selectAllMenuItem;
	private MenuItem editMenuSeparatorItem;
	private MenuItem pasteMenuItem;
	private MenuItem copyMenuItem;
	private MenuItem cutMenuItem;
	private Menu editMenu;
	private MenuItem editMenuItem;
	private MenuItem closeDesignerMenuItem;
	private MenuItem designerMenuSeparatorItem2;
	MenuItem scheduleEmailMenuItem;
	private MenuItem sendEmailMenuItem;
	private MenuItem designerMenuSeparatorItem1;
	private MenuItem saveEmailAsMenuItem;
	private MenuItem saveEmailMenuItem;
	private MenuItem openEmailMenuItem;
	private MenuItem newEmailMenuItem;
	private Menu designerMenu;
	private MenuItem designerMenuItem;
	private Menu designerMenuBar;
	private CTabFolder editorTabFolder;
	Text unusedToolControlText;
	ToolItem scheduleEmailToolItem;
	private Text sendEmailToolItemControl;
	private ToolItem sendEmailToolItem;
	private Text saveEmailAsToolItemControl;
	private Text saveEmailToolItemControl;
	private ToolItem saveEmailToolItem;
	private Text closeDesignerToolItemControl;
	private Text openEmailToolItemControl;
	private ToolItem closeDesignerToolItem;
	private Text newEmailToolItemControl;
	private ToolItem openEmailToolItem;
	private ToolItem newEmailToolItem;
	private CTabFolder headerTabFolder;
	private ToolItem saveEmailAsToolItem;
	private ToolBar mainToolBar;

	/**
	* Displays this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	* Displays this 
	* org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void showGUI() {
		try {
			// Standalone launch: the window runs its own event loop until the shell is disposed.
			// It uses the default Email and AppPreferences and has no owning application.
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			// SWT.NULL is zero, so the composite is created with no extra style bits.
			EmailDesignerWindow inst = new EmailDesignerWindow(shell, SWT.NULL);
			shell.setLayout(new FillLayout());
			// computeTrim turns a 605 by 490 client area into outer shell bounds that include the
			// border and title bar, so the composite gets the whole requested area.
			Rectangle shellBounds = shell.computeTrim(0, 0, 605, 490);
			shell.setSize(shellBounds.width, shellBounds.height);
			shell.open();
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike showGUI, this runs no event loop and returns as soon as the shell is visible, relying
	 * on the caller's loop. The constructor builds every widget while the default Email is still
	 * in place, and the passed objects are assigned only afterwards.
	 */
	public static void open(Shell parent, Email e, AppPreferences a, MailQueenProApp m) {
		// Maximize, minimize, close and resize styles let the designer behave as an ordinary
		// top-level window over its parent.
		Shell shell = new Shell( parent, SWT.BORDER | SWT.MAX | SWT.MIN | SWT.CLOSE | SWT.RESIZE );
		EmailDesignerWindow inst = new EmailDesignerWindow(shell, SWT.NULL);
		inst.app = m;
		inst.email = e;
		inst.appPrefs = a;
		// An empty emailFilePath marks an email that has never been written to disk. Otherwise the
		// title shows the path, matching the title that openEmail and saveEmailAs set later.
		if( e.emailFilePath.equals( "" ) ) {
			shell.setText("MailQueen Pro 4.0.0: New Email");
		} else {
			shell.setText("MailQueen Pro 4.0.0: " + e.emailFilePath);
		}
		shell.setLayout(new FillLayout());
		// Sizes the shell so its client area is 600 by 520, slightly different from the 605 by 490
		// used by showGUI.
		Rectangle shellBounds = shell.computeTrim(0, 0, 600, 520 );
		shell.setSize(shellBounds.width, shellBounds.height);
		
		shell.open();
		
		// Must run after the fields above are assigned; called earlier, the widgets would show the
		// default Email instead of e.
		inst.loadDataFromEmail();
	}
	
	/**
	 * Overwrites the model's fields with the current widget contents, including masked passwords,
	 * which getText returns in full. Fields the window does not edit directly, such as
	 * embeddedImageList and mailingListFieldList, are left as they are.
	 */
	public void saveDataToEmail() {
		email.fromName = this.fromNameText.getText();
		email.fromAddress = this.fromAddressText.getText();
		email.replyToAddress = this.replyToAddressText.getText();
		email.smtpUseInternalServer = this.smtpUseInternalServerCheck.getSelection();
		email.smtpServerName = this.smtpServerText.getText();
		email.smtpServerPort = this.smtpPortText.getText();
		email.smtpServerUsername = this.smtpUsernameText.getText();
		email.smtpServerPassword = this.smtpPasswordText.getText();
		email.useSmtpAuth = this.useSMTPAUTHCheck.getSelection();
		email.useSmtpStartTLS = this.smtpUseStartTLSCheck.getSelection();
		email.useSmtpSSL = this.smtpUseSSLCheck.getSelection();
		email.pop3ServerName = this.pop3ServerText.getText();
		email.pop3ServerPort = this.pop3PortText.getText();
		email.pop3ServerUsername = this.pop3UsernameText.getText();
		email.pop3ServerPassword = this.pop3PasswordText.getText();
		email.usePop3SSL = this.pop3UseSSLCheck.getSelection();
		email.mailingListFilePath = this.mailingListText.getText();
		// Clearing before re-adding makes the model hold exactly the List items, in display order.
		// Without it, every save would append the same paths again, and entries removed in the
		// window would linger in the model.
		email.exclusionList.clear();
		String[] items = exclusionList.getItems();
		for( int i = 0; i < items.length; i++ ) {
			email.exclusionList.add( items[i] );
		}
		email.attachmentList.clear();
		items = attachmentList.getItems();
		for( int i = 0; i < items.length; i++ ) {
			email.attachmentList.add( items[i] );
		}
		email.subject = this.subjectText.getText();
		email.plainTextBody = this.plainTextText.getText();
		email.htmlSourceBody = this.htmlSourceText.getText();
		email.sendPlainTextBody = this.plainTextCheckBox.getSelection();
		email.sendHTMLSourceBody = this.htmlSourceCheckBox.getSelection();
	}

	/**
	 * Reverse of saveDataToEmail: pushes every model field into its widget, rebuilds the
	 * merge-field choices from the mailing list file, and then recomputes which controls are
	 * enabled.
	 */
	public void loadDataFromEmail() {
		fromNameText.setText( email.fromName );
		fromAddressText.setText( email.fromAddress );
		replyToAddressText.setText( email.replyToAddress );
		
		smtpUseInternalServerCheck.setSelection( email.smtpUseInternalServer );
		smtpServerText.setText( email.smtpServerName );
		smtpPortText.setText( email.smtpServerPort );
		smtpUsernameText.setText( email.smtpServerUsername );
		smtpPasswordText.setText( email.smtpServerPassword );
		useSMTPAUTHCheck.setSelection( email.useSmtpAuth );
		smtpUseStartTLSCheck.setSelection( email.useSmtpStartTLS );
		smtpUseSSLCheck.setSelection( email.useSmtpSSL );
		
		pop3ServerText.setText( email.pop3ServerName );
		pop3PortText.setText( email.pop3ServerPort );
		pop3UsernameText.setText( email.pop3ServerUsername );
		pop3PasswordText.setText( email.pop3ServerPassword );
		pop3UseSSLCheck.setSelection( email.usePop3SSL );
		
		mailingListText.setText( email.mailingListFilePath );
		
		// The list is emptied before re-adding, so loading the same or another email never leaves
		// stale paths behind.
		exclusionList.removeAll();
		Iterator exclusionIt = email.exclusionList.iterator();
		while( exclusionIt.hasNext() ) {
			exclusionList.add( (String)exclusionIt.next() );
		}
		
		attachmentList.removeAll();
		Iterator attachmentIt = email.attachmentList.iterator();
		while( attachmentIt.hasNext() ) {
			attachmentList.add( (String)attachmentIt.next() );
		}
		
		subjectText.setText( email.subject );
		plainTextText.setText( email.plainTextBody );
		htmlSourceText.setText( email.htmlSourceBody );
		plainTextCheckBox.setSelection( email.sendPlainTextBody );
		htmlSourceCheckBox.setSelection( email.sendHTMLSourceBody );
		// Merge field names come from the mailing list file, so the combo is rebuilt on every
		// load. After a new list file or a settings change, the choices follow the file.
		mergeFieldsCombo.removeAll();
		email.loadMailingListFieldList();
		Iterator mergeIt = email.mailingListFieldList.iterator();
		while( mergeIt.hasNext() ) {
			mergeFieldsCombo.add( (String)mergeIt.next() );
		}
		// Preselects the first field. With no fields the combo stays unselected, and the insert
		// handler then sees index -1 and inserts nothing.
		mergeFieldsCombo.select( 0 );
		
		// setSelection on the check boxes above sends no selection events. The enabled state of
		// the body editors and of the SMTP fields therefore has to be recomputed explicitly here.
		setEditorState();
		setupSmtpServerSettings();
	}
	
	/**
	 * Returns true only when the window now shows a fresh Email. Cancel, or Yes followed by a
	 * canceled or failed save, returns false and leaves the current email and widgets untouched.
	 * No discards unsaved edits.
	 */
	private boolean newEmail() {
		// Save current email...
		MessageBox msgBox = new MessageBox( getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL );
		msgBox.setText("MailQueen Pro 4.0.0: Save Email...");
		msgBox.setMessage( "Do you want to save the currently open email?" );
		int response = msgBox.open();
		if( response == SWT.CANCEL )
			return false;
		if( response == SWT.YES ) {
			if( ! saveEmail() )
				return false;
		}
		
		// Replaces the model with a new object built from appPrefs, so nothing from the previous
		// email carries over into the widgets loaded next.
		email = new Email(appPrefs );
		
		// Load new email into GUI
		loadDataFromEmail();
		
		return true;
	}
	
	/**
	 * Uses the same save prompt as newEmail, then asks for a file. Returns false on Cancel, on a
	 * failed save or on a canceled file dialog; after Yes, the old email stays saved even if no
	 * file is then chosen.
	 */
	private boolean openEmail() {
		// Save current email...
		MessageBox msgBox = new MessageBox( getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL );
		msgBox.setText("MailQueen Pro 4.0.0: Save Email...");
		msgBox.setMessage( "Do you want to save the currently open email?" );
		int response = msgBox.open();
		if( response == SWT.CANCEL )
			return false;
		if( response == SWT.YES ) {
			if( ! saveEmail() )
				return false;
		}
		
		// Ask user for path and load from file
		openFileDialog.setFilterExtensions( new String[]{ "*.qml", "*.*"} );
		// The filter set just before this call matters, because the shared dialog may still carry
		// the mailing-list or exclusion filters from an earlier use.
		String path = openFileDialog.open();
		if( path == null ) return false;
		// Loads into the existing Email object in place rather than creating a new one, then
		// refreshes every widget from it.
		email.load( path );
		loadDataFromEmail();
		getShell().setText( "MailQueen Pro 4.0.0: " + path );
		
		return true;
	}
	
	/**
	 * Goes through Save As when the email has never been saved (isNew, or a null or empty path);
	 * otherwise it writes to the current path. Returns false on a canceled file dialog or a
	 * reported write error, which lets callers abort whatever needed the save.
	 */
	private boolean saveEmail() {
		if( email.isNew || email.emailFilePath == null || email.emailFilePath.equals("") ) {
			return saveEmailAs();
		} else {
			// Widgets are copied into the model first, so the file holds what is on screen rather
			// than what was last loaded.
			saveDataToEmail();
			if( ! saveEmailTo( email.emailFilePath ) )
				return false;
		}
		return true;
	}
	
	/**
	 * Asks for a destination before touching the model, so canceling returns false with nothing
	 * changed. The shell title is updated only after a successful write.
	 */
	private boolean saveEmailAs() {
		saveFileDialog.setFilterExtensions( new String[]{ "*.qml", "*.*" } );
		String newPath = saveFileDialog.open();
		if( newPath == null ) return false;
		saveDataToEmail();
		// Adds the extension when '.qml' appears nowhere in the path. 'newsletter' becomes
		// 'newsletter.qml', while 'a.qml' and 'old.qml.bak' are kept as typed, because indexOf
		// finds the text at any position.
		if( newPath.indexOf(".qml") == -1 )
			newPath += ".qml";
		if( ! saveEmailTo( newPath ) )
			return false;
		getShell().setText( "MailQueen Pro 4.0.0: " + newPath );
		return true;
	}
	
	private boolean saveEmailTo( String path ) {
		// Email.save reports success with an empty string and returns error text otherwise. The
		// error text is shown in a message box before false is returned.
		String stat = email.save( path );
		if( stat.equals("") ) return true;
		MessageBox msgBox = new MessageBox( getShell(), SWT.OK );
		msgBox.setText("Error Saving Email...");
		msgBox.setMessage( stat );
		msgBox.open();
		return false;
	}
	
	/**
	 * Builds all widgets immediately. Fields such as email, appPrefs and app keep their initial
	 * values until open() assigns them.
	 */
	public EmailDesignerWindow(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		initGUI();
	}
	
	/**
	* Initializes the GUI.
	*/
	public void initGUI(){
		// Any exception thrown while building the window, including from postInitGUI, is printed
		// and not rethrown. A failure therefore leaves a partly built window rather than reaching
		// the caller.
		try {
			preInitGUI();
			
			FormLayout thisLayout = new FormLayout();
			FormData textLData;
			FormData mainToolBarLData;
			// The images are final so that the dispose listener at the end of this method can
			// reach them. The menu items reuse the toolbar images, so each image is created once
			// and freed once.
			final Image newEmailToolItemimage;
			final Image openEmailToolItemimage;
			final Image closeDesignerToolItemimage;
			final Image saveEmailToolItemimage;
			final Image saveEmailAsToolItemimage;
			final Image sendEmailToolItemimage;
			final Image cutMenuItemimage;
			final Image copyMenuItemimage;
			final Image pasteMenuItemimage;
			// Positions below use FormAttachment(numerator, 1000, offset). A numerator of 0 pins
			// to the left or top edge plus the offset; 1000 of 1000 pins to the right or bottom
			// edge, so (1000, 1000, -5) sits five pixels in from that edge.
			this.setLayout(thisLayout);
			this.setSize(new org.eclipse.swt.graphics.Point(605,510));
			{
				headerTabFolder = new CTabFolder(this, SWT.BORDER);
				FormData headerTabFolderLData = new FormData();
				// Both top and bottom are attached, so FormLayout takes the height from the
				// attachments (260 minus 45 gives 215 pixels), not from this 209-pixel hint.
				headerTabFolderLData.height = 209;
				headerTabFolderLData.width = 589;
				headerTabFolderLData.left =  new FormAttachment(0, 1000, 5);
				headerTabFolderLData.right =  new FormAttachment(1000, 1000, -5);
				// The header folder starts at 45 pixels, directly under the 45-pixel toolbar, and
				// keeps five pixels of margin on the left and right as the window widens.
				headerTabFolderLData.top =  new FormAttachment(0, 1000, 45);
				headerTabFolderLData.bottom =  new FormAttachment(0, 1000, 260);
				headerTabFolder.setLayoutData(headerTabFolderLData);
				// setSize only gives an initial size; the layout() calls recompute the bounds from
				// the FormData.
				headerTabFolder.setSize(new org.eclipse.swt.graphics.Point(589,209));
				{
					headerTabItem = new CTabItem(headerTabFolder, SWT.NONE);
					{
						headerInfoTabForm = new Composite(headerTabFolder, SWT.NONE);
						headerTabItem.setControl(headerInfoTabForm);
						headerTabItem.setText("Header Information");
						{
							mergeIntoCombo = new Combo(headerInfoTabForm, SWT.READ_ONLY);
							FormData mergeIntoComboLData = new FormData();
							mergeIntoComboLData.height = 20;
							mergeIntoComboLData.width = 90;
							// Anchored to the right edge, running from 304 to 214 pixels in from
							// it: a fixed 90-pixel combo that moves with the window instead of
							// stretching.
							mergeIntoComboLData.left =  new FormAttachment(1000, 1000, -304);
							mergeIntoComboLData.right =  new FormAttachment(1000, 1000, -214);
							mergeIntoComboLData.top =  new FormAttachment(0, 1000, 135);
							mergeIntoComboLData.bottom =  new FormAttachment(0, 1000, 155);
							mergeIntoCombo.setLayoutData(mergeIntoComboLData);
							mergeIntoCombo.setSize(new org.eclipse.swt.graphics.Point(90,20));
							mergeIntoCombo.setLayout(null);
						}
						{
							mailMergePreviewButton = new Button(headerInfoTabForm, SWT.PUSH | SWT.CENTER);
							FormData mailMergePreviewButtonLData = new FormData();
							mailMergePreviewButtonLData.height = 21;
							mailMergePreviewButtonLData.width = 131;
							mailMergePreviewButtonLData.left =  new FormAttachment(1000, 1000, -139);
							mailMergePreviewButtonLData.right =  new FormAttachment(1000, 1000, -4);
							mailMergePreviewButtonLData.top =  new FormAttachment(0, 1000, 135);
							mailMergePreviewButtonLData.bottom =  new FormAttachment(0, 1000, 160);
							mailMergePreviewButton.setLayoutData(mailMergePreviewButtonLData);
							mailMergePreviewButton.setText("Mail Merge Preview");
							mailMergePreviewButton.setSize(new org.eclipse.swt.graphics.Point(131,21));
							// Each event listener in this method is a separate class, constructed
							// with a reference to this window.
							mailMergePreviewButton.addSelectionListener(new EmailDesignerWindowClosure(this));
						}
						{
							insertIntoLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData insertIntoLabelLData = new FormData();
							insertIntoLabelLData.height = 20;
							insertIntoLabelLData.width = 65;
							insertIntoLabelLData.left =  new FormAttachment(1000, 1000, -374);
							insertIntoLabelLData.right =  new FormAttachment(1000, 1000, -309);
							insertIntoLabelLData.top =  new FormAttachment(0, 1000, 135);
							insertIntoLabelLData.bottom =  new FormAttachment(0, 1000, 155);
							insertIntoLabel.setLayoutData(insertIntoLabelLData);
							insertIntoLabel.setText("Insert Into:");
							insertIntoLabel.setSize(new org.eclipse.swt.graphics.Point(65,20));
							insertIntoLabel.setLayout(null);
						}
						{
							mergeFieldsCombo = new Combo(headerInfoTabForm, SWT.READ_ONLY);
							FormData mergeFieldsComboLData = new FormData();
							mergeFieldsComboLData.height = 20;
							mergeFieldsComboLData.width = 110;
							mergeFieldsComboLData.left =  new FormAttachment(0, 1000, 100);
							// Left edge fixed at 100 pixels and right edge 379 pixels in from the
							// form's right side, so this combo absorbs every change in width while
							// the controls to its right keep their size.
							mergeFieldsComboLData.right =  new FormAttachment(1000, 1000, -379);
							mergeFieldsComboLData.top =  new FormAttachment(0, 1000, 135);
							mergeFieldsComboLData.bottom =  new FormAttachment(0, 1000, 155);
							mergeFieldsCombo.setLayoutData(mergeFieldsComboLData);
							mergeFieldsCombo.setSize(new org.eclipse.swt.graphics.Point(110,20));
							mergeFieldsCombo.setLayout(null);
						}
						{
							mergeFieldsLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData mergeFieldsLabelLData = new FormData();
							mergeFieldsLabelLData.height = 20;
							mergeFieldsLabelLData.width = 100;
							mergeFieldsLabelLData.left =  new FormAttachment(0, 1000, 0);
							mergeFieldsLabelLData.right =  new FormAttachment(0, 1000, 100);
							mergeFieldsLabelLData.top =  new FormAttachment(0, 1000, 135);
							mergeFieldsLabelLData.bottom =  new FormAttachment(0, 1000, 155);
							mergeFieldsLabel.setLayoutData(mergeFieldsLabelLData);
							mergeFieldsLabel.setText("Merge Fields:");
							mergeFieldsLabel.setSize(new org.eclipse.swt.graphics.Point(100,20));
							mergeFieldsLabel.setLayout(null);
						}
						{
							insertMergeFieldButton = new Button(headerInfoTabForm, SWT.PUSH | SWT.CENTER);
							FormData insertMergeFieldButtonLData = new FormData();
							insertMergeFieldButtonLData.height = 21;
							insertMergeFieldButtonLData.width = 56;
							insertMergeFieldButtonLData.left =  new FormAttachment(1000, 1000, -204);
							insertMergeFieldButtonLData.right =  new FormAttachment(1000, 1000, -144);
							insertMergeFieldButtonLData.top =  new FormAttachment(0, 1000, 135);
							insertMergeFieldButtonLData.bottom =  new FormAttachment(0, 1000, 160);
							insertMergeFieldButton.setLayoutData(insertMergeFieldButtonLData);
							insertMergeFieldButton.setText("Insert");
							insertMergeFieldButton.setSize(new org.eclipse.swt.graphics.Point(56,21));
							insertMergeFieldButton.addSelectionListener(new EmailDesignerWindowClosure2(this));
						}
						{
							mailingListFileSettingsButton = new Button(headerInfoTabForm, SWT.PUSH | SWT.CENTER);
							FormData mailingListFileSettingsButtonLData = new FormData();
							mailingListFileSettingsButtonLData.height = 21;
							mailingListFileSettingsButtonLData.width = 71;
							mailingListFileSettingsButtonLData.left =  new FormAttachment(1000, 1000, -79);
							mailingListFileSettingsButtonLData.right =  new FormAttachment(1000, 1000, -4);
							mailingListFileSettingsButtonLData.top =  new FormAttachment(0, 1000, 80);
							mailingListFileSettingsButtonLData.bottom =  new FormAttachment(0, 1000, 105);
							mailingListFileSettingsButton.setLayoutData(mailingListFileSettingsButtonLData);
							mailingListFileSettingsButton.setText("Settings");
							mailingListFileSettingsButton.setSize(new org.eclipse.swt.graphics.Point(71,21));
							mailingListFileSettingsButton.addSelectionListener(new EmailDesignerWindowClosure3(this));
						}
						{
							subjectLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData subjectLabelLData = new FormData();
							subjectLabelLData.height = 20;
							subjectLabelLData.width = 110;
							subjectLabelLData.left =  new FormAttachment(0, 1000, 5);
							subjectLabelLData.right =  new FormAttachment(0, 1000, 115);
							subjectLabelLData.top =  new FormAttachment(0, 1000, 110);
							subjectLabelLData.bottom =  new FormAttachment(0, 1000, 130);
							subjectLabel.setLayoutData(subjectLabelLData);
							subjectLabel.setText("Subject:");
							subjectLabel.setSize(new org.eclipse.swt.graphics.Point(110,20));
							subjectLabel.setLayout(null);
						}
						{
							subjectText = new Text(headerInfoTabForm, SWT.BORDER);
							FormData subjectTextLData = new FormData();
							subjectTextLData.height = 16;
							subjectTextLData.width = 471;
							subjectTextLData.left =  new FormAttachment(0, 1000, 115);
							// An offset of +1 against the right edge places the field's right side
							// one pixel beyond the form's edge.
							subjectTextLData.right =  new FormAttachment(1000, 1000, 1);
							subjectTextLData.top =  new FormAttachment(0, 1000, 110);
							subjectTextLData.bottom =  new FormAttachment(0, 1000, 130);
							subjectText.setLayoutData(subjectTextLData);
							subjectText.setSize(new org.eclipse.swt.graphics.Point(471,16));
						}
						{
							mailingListLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData mailingListLabelLData = new FormData();
							mailingListLabelLData.height = 20;
							mailingListLabelLData.width = 110;
							mailingListLabelLData.left =  new FormAttachment(0, 1000, 5);
							mailingListLabelLData.right =  new FormAttachment(0, 1000, 115);
							mailingListLabelLData.top =  new FormAttachment(0, 1000, 80);
							mailingListLabelLData.bottom =  new FormAttachment(0, 1000, 100);
							mailingListLabel.setLayoutData(mailingListLabelLData);
							mailingListLabel.setText("Mailing List:");
							mailingListLabel.setSize(new org.eclipse.swt.graphics.Point(110,20));
							mailingListLabel.setLayout(null);
						}
						{
							replyToAddressLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData replyToAddressLabelLData = new FormData();
							replyToAddressLabelLData.height = 20;
							replyToAddressLabelLData.width = 110;
							replyToAddressLabelLData.left =  new FormAttachment(0, 1000, 5);
							replyToAddressLabelLData.right =  new FormAttachment(0, 1000, 115);
							replyToAddressLabelLData.top =  new FormAttachment(0, 1000, 55);
							replyToAddressLabelLData.bottom =  new FormAttachment(0, 1000, 75);
							replyToAddressLabel.setLayoutData(replyToAddressLabelLData);
							replyToAddressLabel.setText("Reply To Address:");
							replyToAddressLabel.setSize(new org.eclipse.swt.graphics.Point(110,20));
							replyToAddressLabel.setLayout(null);
						}
						{
							// Read-only: the mailing list path changes only through the '...'
							// picker, which then goes directly into the settings dialog.
							mailingListText = new Text(headerInfoTabForm, SWT.BORDER | SWT.READ_ONLY);
							FormData mailingListTextLData = new FormData();
							mailingListTextLData.height = 16;
							mailingListTextLData.width = 336;
							mailingListTextLData.left =  new FormAttachment(0, 1000, 115);
							mailingListTextLData.right =  new FormAttachment(1000, 1000, -134);
							mailingListTextLData.top =  new FormAttachment(0, 1000, 80);
							mailingListTextLData.bottom =  new FormAttachment(0, 1000, 100);
							mailingListText.setLayoutData(mailingListTextLData);
							mailingListText.setSize(new org.eclipse.swt.graphics.Point(336,16));
						}
						{
							replyToAddressText = new Text(headerInfoTabForm, SWT.BORDER);
							FormData replyToAddressTextLData = new FormData();
							replyToAddressTextLData.height = 16;
							replyToAddressTextLData.width = 471;
							replyToAddressTextLData.left =  new FormAttachment(0, 1000, 115);
							replyToAddressTextLData.right =  new FormAttachment(1000, 1000, 1);
							replyToAddressTextLData.top =  new FormAttachment(0, 1000, 55);
							replyToAddressTextLData.bottom =  new FormAttachment(0, 1000, 75);
							replyToAddressText.setLayoutData(replyToAddressTextLData);
							replyToAddressText.setSize(new org.eclipse.swt.graphics.Point(471,16));
						}
						{
							fromAddressText = new Text(headerInfoTabForm, SWT.BORDER);
							FormData fromAddressTextLData = new FormData();
							fromAddressTextLData.height = 16;
							fromAddressTextLData.width = 471;
							fromAddressTextLData.left =  new FormAttachment(0, 1000, 115);
							fromAddressTextLData.right =  new FormAttachment(1000, 1000, 1);
							fromAddressTextLData.top =  new FormAttachment(0, 1000, 30);
							fromAddressTextLData.bottom =  new FormAttachment(0, 1000, 50);
							fromAddressText.setLayoutData(fromAddressTextLData);
							fromAddressText.setSize(new org.eclipse.swt.graphics.Point(471,16));
						}
						{
							fromAddressLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData fromAddressLabelLData = new FormData();
							fromAddressLabelLData.height = 20;
							fromAddressLabelLData.width = 110;
							fromAddressLabelLData.left =  new FormAttachment(0, 1000, 5);
							fromAddressLabelLData.right =  new FormAttachment(0, 1000, 115);
							fromAddressLabelLData.top =  new FormAttachment(0, 1000, 30);
							fromAddressLabelLData.bottom =  new FormAttachment(0, 1000, 50);
							fromAddressLabel.setLayoutData(fromAddressLabelLData);
							fromAddressLabel.setText("From Address:");
							fromAddressLabel.setSize(new org.eclipse.swt.graphics.Point(110,20));
							fromAddressLabel.setLayout(null);
						}
						{
							fromNameText = new Text(headerInfoTabForm, SWT.BORDER);
							FormData fromNameTextLData = new FormData();
							fromNameTextLData.height = 16;
							fromNameTextLData.width = 471;
							fromNameTextLData.left =  new FormAttachment(0, 1000, 115);
							fromNameTextLData.right =  new FormAttachment(1000, 1000, 1);
							fromNameTextLData.top =  new FormAttachment(0, 1000, 5);
							fromNameTextLData.bottom =  new FormAttachment(0, 1000, 25);
							fromNameText.setLayoutData(fromNameTextLData);
							fromNameText.setSize(new org.eclipse.swt.graphics.Point(471,16));
						}
						{
							fromNameLabel = new CLabel(headerInfoTabForm, SWT.RIGHT);
							FormData fromNameLabelLData = new FormData();
							fromNameLabelLData.height = 20;
							fromNameLabelLData.width = 110;
							fromNameLabelLData.left =  new FormAttachment(0, 1000, 5);
							fromNameLabelLData.right =  new FormAttachment(0, 1000, 115);
							fromNameLabelLData.top =  new FormAttachment(0, 1000, 5);
							fromNameLabelLData.bottom =  new FormAttachment(0, 1000, 25);
							fromNameLabel.setLayoutData(fromNameLabelLData);
							fromNameLabel.setText("From Name:");
							fromNameLabel.setSize(new org.eclipse.swt.graphics.Point(110,20));
							fromNameLabel.setLayout(null);
						}
						{
							mailingListFileButton = new Button(headerInfoTabForm, SWT.PUSH | SWT.CENTER);
							FormData mailingListFileButtonLData = new FormData();
							mailingListFileButtonLData.height = 21;
							mailingListFileButtonLData.width = 36;
							mailingListFileButtonLData.left =  new FormAttachment(1000, 1000, -124);
							mailingListFileButtonLData.right =  new FormAttachment(1000, 1000, -84);
							mailingListFileButtonLData.top =  new FormAttachment(0, 1000, 80);
							mailingListFileButtonLData.bottom =  new FormAttachment(0, 1000, 105);
							mailingListFileButton.setLayoutData(mailingListFileButtonLData);
							mailingListFileButton.setText("...");
							mailingListFileButton.setSize(new org.eclipse.swt.graphics.Point(36,21));
							mailingListFileButton.addSelectionListener(new EmailDesignerWindowClosure4(this));
						}
						FormLayout headerInfoTabFormLayout = new FormLayout();
						headerInfoTabForm.setLayout(headerInfoTabFormLayout);
						// Zero margins and spacing mean the pixel offsets in each child's FormData
						// are measured straight from the form's own edges.
						headerInfoTabFormLayout.marginWidth = 0;
						headerInfoTabFormLayout.marginHeight = 0;
						headerInfoTabFormLayout.spacing = 0;
						headerInfoTabForm.layout();
					}
				}
				{
					listsTabItem = new CTabItem(headerTabFolder, SWT.NONE);
					{
						headerListsTabForm = new Composite(headerTabFolder, SWT.NONE);
						listsTabItem.setControl(headerListsTabForm);
						listsTabItem.setText("Exclusions and Attachments");
						{
							removeAttachmentListButton = new Button(headerListsTabForm, SWT.PUSH | SWT.CENTER);
							FormData removeAttachmentListButtonLData = new FormData();
							removeAttachmentListButtonLData.height = 21;
							removeAttachmentListButtonLData.width = 36;
							removeAttachmentListButtonLData.left =  new FormAttachment(1000, 1000, -44);
							removeAttachmentListButtonLData.right =  new FormAttachment(1000, 1000, -4);
							removeAttachmentListButtonLData.top =  new FormAttachment(0, 1000, 110);
							removeAttachmentListButtonLData.bottom =  new FormAttachment(0, 1000, 135);
							removeAttachmentListButton.setLayoutData(removeAttachmentListButtonLData);
							removeAttachmentListButton.setText("-");
							removeAttachmentListButton.setSize(new org.eclipse.swt.graphics.Point(36,21));
							removeAttachmentListButton.addSelectionListener(new EmailDesignerWindowClosure5(this));
						}
						{
							addAttachmentListButton = new Button(headerListsTabForm, SWT.PUSH | SWT.CENTER);
							FormData addAttachmentListButtonLData = new FormData();
							addAttachmentListButtonLData.height = 21;
							addAttachmentListButtonLData.width = 36;
							addAttachmentListButtonLData.left =  new FormAttachment(1000, 1000, -44);
							addAttachmentListButtonLData.right =  new FormAttachment(1000, 1000, -4);
							addAttachmentListButtonLData.top =  new FormAttachment(0, 1000, 80);
							addAttachmentListButtonLData.bottom =  new FormAttachment(0, 1000, 105);
							addAttachmentListButton.setLayoutData(addAttachmentListButtonLData);
							addAttachmentListButton.setText("+");
							addAttachmentListButton.setSize(new org.eclipse.swt.graphics.Point(36,21));
							addAttachmentListButton.addSelectionListener(new EmailDesignerWindowClosure6(this));
						}
						{
							removeExclusionListButton = new Button(headerListsTabForm, SWT.PUSH | SWT.CENTER);
							FormData removeExclusionListButtonLData = new FormData();
							removeExclusionListButtonLData.height = 21;
							removeExclusionListButtonLData.width = 36;
							removeExclusionListButtonLData.left =  new FormAttachment(1000, 1000, -44);
							removeExclusionListButtonLData.right =  new FormAttachment(1000, 1000, -4);
							removeExclusionListButtonLData.top =  new FormAttachment(0, 1000, 35);
							removeExclusionListButtonLData.bottom =  new FormAttachment(0, 1000, 60);
							removeExclusionListButton.setLayoutData(removeExclusionListButtonLData);
							removeExclusionListButton.setText("-");
							removeExclusionListButton.setSize(new org.eclipse.swt.graphics.Point(36,21));
							removeExclusionListButton.addSelectionListener(new EmailDesignerWindowClosure7(this));
						}
						{
							addExclusionListButton = new Button(headerListsTabForm, SWT.PUSH | SWT.CENTER);
							FormData addExclusionListButtonLData = new FormData();
							addExclusionListButtonLData.height = 21;
							addExclusionListButtonLData.width = 36;
							addExclusionListButtonLData.left =  new FormAttachment(1000, 1000, -44);
							addExclusionListButtonLData.right =  new FormAttachment(1000, 1000, -4);
							addExclusionListButtonLData.top =  new FormAttachment(0, 1000, 5);
							addExclusionListButtonLData.bottom =  new FormAttachment(0, 1000, 30);
							addExclusionListButton.setLayoutData(addExclusionListButtonLData);
							addExclusionListButton.setText("+");
							addExclusionListButton.setSize(new org.eclipse.swt.graphics.Point(36,21));
							addExclusionListButton.addSelectionListener(new EmailDesignerWindowClosure8(this));
						}
						{
							attachmentListLabel = new CLabel(headerListsTabForm, SWT.RIGHT);
							FormData attachmentListLabelLData = new FormData();
							attachmentListLabelLData.height = 20;
							attachmentListLabelLData.width = 100;
							attachmentListLabelLData.left =  new FormAttachment(0, 1000, 0);
							attachmentListLabelLData.right =  new FormAttachment(0, 1000, 100);
							attachmentListLabelLData.top =  new FormAttachment(0, 1000, 80);
							attachmentListLabelLData.bottom =  new FormAttachment(0, 1000, 100);
							attachmentListLabel.setLayoutData(attachmentListLabelLData);
							attachmentListLabel.setText("Attachments:");
							attachmentListLabel.setSize(new org.eclipse.swt.graphics.Point(100,20));
							attachmentListLabel.setLayout(null);
						}
						{
							// Created without SWT.MULTI, so only one entry can be selected at a
							// time. The remove buttons rely on this by reading a single
							// getSelectionIndex.
							attachmentList = new List(headerListsTabForm, SWT.BORDER);
							FormData attachmentListLData = new FormData();
							attachmentListLData.height = 60;
							attachmentListLData.width = 430;
							attachmentListLData.left =  new FormAttachment(0, 1000, 100);
							attachmentListLData.right =  new FormAttachment(1000, 1000, -49);
							attachmentListLData.top =  new FormAttachment(0, 1000, 80);
							attachmentListLData.bottom =  new FormAttachment(0, 1000, 150);
							attachmentList.setLayoutData(attachmentListLData);
							attachmentList.setSize(new org.eclipse.swt.graphics.Point(430,60));
						}
						{
							exclusionListLabel = new CLabel(headerListsTabForm, SWT.RIGHT);
							FormData exclusionListLabelLData = new FormData();
							exclusionListLabelLData.height = 20;
							exclusionListLabelLData.width = 100;
							exclusionListLabelLData.left =  new FormAttachment(0, 1000, 0);
							exclusionListLabelLData.right =  new FormAttachment(0, 1000, 100);
							exclusionListLabelLData.top =  new FormAttachment(0, 1000, 5);
							exclusionListLabelLData.bottom =  new FormAttachment(0, 1000, 25);
							exclusionListLabel.setLayoutData(exclusionListLabelLData);
							exclusionListLabel.setText("Exclusion Lists:");
							exclusionListLabel.setSize(new org.eclipse.swt.graphics.Point(100,20));
							exclusionListLabel.setLayout(null);
						}
						{
							exclusionList = new List(headerListsTabForm, SWT.BORDER);
							FormData exclusionListLData = new FormData();
							exclusionListLData.height = 60;
							exclusionListLData.width = 430;
							exclusionListLData.left =  new FormAttachment(0, 1000, 100);
							exclusionListLData.right =  new FormAttachment(1000, 1000, -49);
							exclusionListLData.top =  new FormAttachment(0, 1000, 5);
							exclusionListLData.bottom =  new FormAttachment(0, 1000, 75);
							exclusionList.setLayoutData(exclusionListLData);
							exclusionList.setSize(new org.eclipse.swt.graphics.Point(430,60));
						}
						FormLayout headerListsTabFormLayout = new FormLayout();
						headerListsTabForm.setLayout(headerListsTabFormLayout);
						headerListsTabFormLayout.marginWidth = 0;
						headerListsTabFormLayout.marginHeight = 0;
						headerListsTabFormLayout.spacing = 0;
						headerListsTabForm.layout();
					}
				}
				{
					settingsTabItem = new CTabItem(headerTabFolder, SWT.NONE);
					{
						serverSettingsTabForm = new Composite(headerTabFolder, SWT.NONE);
						settingsTabItem.setControl(serverSettingsTabForm);
						settingsTabItem.setText("Server Settings");
						serverSettingsTabForm.setSize(new org.eclipse.swt.graphics.Point(589,192));
						{
							useSMTPAUTHCheck = new Button(serverSettingsTabForm, SWT.CHECK | SWT.LEFT);
							FormData useSMTPAUTHCheckLData = new FormData();
							useSMTPAUTHCheckLData.height = 20;
							useSMTPAUTHCheckLData.width = 135;
							useSMTPAUTHCheckLData.left =  new FormAttachment(0, 1000, 315);
							useSMTPAUTHCheckLData.right =  new FormAttachment(0, 1000, 450);
							useSMTPAUTHCheckLData.top =  new FormAttachment(0, 1000, 80);
							useSMTPAUTHCheckLData.bottom =  new FormAttachment(0, 1000, 100);
							useSMTPAUTHCheck.setLayoutData(useSMTPAUTHCheckLData);
							useSMTPAUTHCheck.setText("Use SMTP AUTH");
							useSMTPAUTHCheck.setSize(new org.eclipse.swt.graphics.Point(135,20));
						}
						{
							smtpPortHintLabel = new CLabel(serverSettingsTabForm, SWT.LEFT);
							FormData smtpPortHintLabelLData = new FormData();
							smtpPortHintLabelLData.height = 20;
							smtpPortHintLabelLData.width = 140;
							smtpPortHintLabelLData.left =  new FormAttachment(0, 1000, 415);
							smtpPortHintLabelLData.right =  new FormAttachment(0, 1000, 555);
							smtpPortHintLabelLData.top =  new FormAttachment(0, 1000, 30);
							smtpPortHintLabelLData.bottom =  new FormAttachment(0, 1000, 50);
							smtpPortHintLabel.setLayoutData(smtpPortHintLabelLData);
							smtpPortHintLabel.setText("(Port - Default: 25)");
							smtpPortHintLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							smtpPortHintLabel.setLayout(null);
						}
						{
							pop3PortHintLabel = new CLabel(serverSettingsTabForm, SWT.LEFT);
							FormData pop3PortHintLabelLData = new FormData();
							pop3PortHintLabelLData.height = 20;
							pop3PortHintLabelLData.width = 140;
							pop3PortHintLabelLData.left =  new FormAttachment(0, 1000, 415);
							pop3PortHintLabelLData.right =  new FormAttachment(0, 1000, 555);
							pop3PortHintLabelLData.top =  new FormAttachment(0, 1000, 105);
							pop3PortHintLabelLData.bottom =  new FormAttachment(0, 1000, 125);
							pop3PortHintLabel.setLayoutData(pop3PortHintLabelLData);
							pop3PortHintLabel.setText("(Port - Default: 110)");
							pop3PortHintLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							pop3PortHintLabel.setLayout(null);
						}
						{
							smtpPortColonLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData smtpPortColonLabelLData = new FormData();
							smtpPortColonLabelLData.height = 20;
							smtpPortColonLabelLData.width = 10;
							smtpPortColonLabelLData.left =  new FormAttachment(0, 1000, 365);
							smtpPortColonLabelLData.right =  new FormAttachment(0, 1000, 375);
							smtpPortColonLabelLData.top =  new FormAttachment(0, 1000, 30);
							smtpPortColonLabelLData.bottom =  new FormAttachment(0, 1000, 50);
							smtpPortColonLabel.setLayoutData(smtpPortColonLabelLData);
							smtpPortColonLabel.setText(":");
							smtpPortColonLabel.setSize(new org.eclipse.swt.graphics.Point(10,20));
							smtpPortColonLabel.setLayout(null);
						}
						{
							pop3PortColonLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData pop3PortColonLabelLData = new FormData();
							pop3PortColonLabelLData.height = 20;
							pop3PortColonLabelLData.width = 10;
							pop3PortColonLabelLData.left =  new FormAttachment(0, 1000, 365);
							pop3PortColonLabelLData.right =  new FormAttachment(0, 1000, 375);
							pop3PortColonLabelLData.top =  new FormAttachment(0, 1000, 105);
							pop3PortColonLabelLData.bottom =  new FormAttachment(0, 1000, 125);
							pop3PortColonLabel.setLayoutData(pop3PortColonLabelLData);
							pop3PortColonLabel.setText(":");
							pop3PortColonLabel.setSize(new org.eclipse.swt.graphics.Point(10,20));
							pop3PortColonLabel.setLayout(null);
						}
						{
							smtpPortText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData smtpPortTextLData = new FormData();
							smtpPortTextLData.height = 16;
							smtpPortTextLData.width = 31;
							smtpPortTextLData.left =  new FormAttachment(0, 1000, 375);
							smtpPortTextLData.right =  new FormAttachment(0, 1000, 410);
							smtpPortTextLData.top =  new FormAttachment(0, 1000, 30);
							smtpPortTextLData.bottom =  new FormAttachment(0, 1000, 50);
							smtpPortText.setLayoutData(smtpPortTextLData);
							smtpPortText.setSize(new org.eclipse.swt.graphics.Point(31,16));
						}
						{
							pop3PortText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData pop3PortTextLData = new FormData();
							pop3PortTextLData.height = 16;
							pop3PortTextLData.width = 31;
							pop3PortTextLData.left =  new FormAttachment(0, 1000, 375);
							pop3PortTextLData.right =  new FormAttachment(0, 1000, 410);
							pop3PortTextLData.top =  new FormAttachment(0, 1000, 105);
							pop3PortTextLData.bottom =  new FormAttachment(0, 1000, 125);
							pop3PortText.setLayoutData(pop3PortTextLData);
							pop3PortText.setSize(new org.eclipse.swt.graphics.Point(31,16));
						}
						{
							pop3PasswordText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData pop3PasswordTextLData = new FormData();
							pop3PasswordTextLData.height = 16;
							pop3PasswordTextLData.width = 161;
							pop3PasswordTextLData.left =  new FormAttachment(0, 1000, 145);
							pop3PasswordTextLData.right =  new FormAttachment(0, 1000, 310);
							pop3PasswordTextLData.top =  new FormAttachment(0, 1000, 155);
							pop3PasswordTextLData.bottom =  new FormAttachment(0, 1000, 175);
							pop3PasswordText.setLayoutData(pop3PasswordTextLData);
							pop3PasswordText.setSize(new org.eclipse.swt.graphics.Point(161,16));
						}
						{
							pop3UsernameText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData pop3UsernameTextLData = new FormData();
							pop3UsernameTextLData.height = 16;
							pop3UsernameTextLData.width = 161;
							pop3UsernameTextLData.left =  new FormAttachment(0, 1000, 145);
							pop3UsernameTextLData.right =  new FormAttachment(0, 1000, 310);
							pop3UsernameTextLData.top =  new FormAttachment(0, 1000, 130);
							pop3UsernameTextLData.bottom =  new FormAttachment(0, 1000, 150);
							pop3UsernameText.setLayoutData(pop3UsernameTextLData);
							pop3UsernameText.setSize(new org.eclipse.swt.graphics.Point(161,16));
						}
						{
							pop3ServerText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData pop3ServerTextLData = new FormData();
							pop3ServerTextLData.height = 16;
							pop3ServerTextLData.width = 216;
							pop3ServerTextLData.left =  new FormAttachment(0, 1000, 145);
							pop3ServerTextLData.right =  new FormAttachment(0, 1000, 365);
							pop3ServerTextLData.top =  new FormAttachment(0, 1000, 105);
							pop3ServerTextLData.bottom =  new FormAttachment(0, 1000, 125);
							pop3ServerText.setLayoutData(pop3ServerTextLData);
							pop3ServerText.setSize(new org.eclipse.swt.graphics.Point(216,16));
						}
						{
							smtpPasswordText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData smtpPasswordTextLData = new FormData();
							smtpPasswordTextLData.height = 16;
							smtpPasswordTextLData.width = 161;
							smtpPasswordTextLData.left =  new FormAttachment(0, 1000, 145);
							smtpPasswordTextLData.right =  new FormAttachment(0, 1000, 310);
							smtpPasswordTextLData.top =  new FormAttachment(0, 1000, 80);
							smtpPasswordTextLData.bottom =  new FormAttachment(0, 1000, 100);
							smtpPasswordText.setLayoutData(smtpPasswordTextLData);
							smtpPasswordText.setSize(new org.eclipse.swt.graphics.Point(161,16));
						}
						{
							pop3PasswordLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData pop3PasswordLabelLData = new FormData();
							pop3PasswordLabelLData.height = 20;
							pop3PasswordLabelLData.width = 140;
							pop3PasswordLabelLData.left =  new FormAttachment(0, 1000, 5);
							pop3PasswordLabelLData.right =  new FormAttachment(0, 1000, 145);
							pop3PasswordLabelLData.top =  new FormAttachment(0, 1000, 155);
							pop3PasswordLabelLData.bottom =  new FormAttachment(0, 1000, 175);
							pop3PasswordLabel.setLayoutData(pop3PasswordLabelLData);
							pop3PasswordLabel.setText("Password:");
							pop3PasswordLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							pop3PasswordLabel.setLayout(null);
						}
						{
							pop3UsernameLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData pop3UsernameLabelLData = new FormData();
							pop3UsernameLabelLData.height = 20;
							pop3UsernameLabelLData.width = 140;
							pop3UsernameLabelLData.left =  new FormAttachment(0, 1000, 5);
							pop3UsernameLabelLData.right =  new FormAttachment(0, 1000, 145);
							pop3UsernameLabelLData.top =  new FormAttachment(0, 1000, 130);
							pop3UsernameLabelLData.bottom =  new FormAttachment(0, 1000, 150);
							pop3UsernameLabel.setLayoutData(pop3UsernameLabelLData);
							pop3UsernameLabel.setText("Username:");
							pop3UsernameLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							pop3UsernameLabel.setLayout(null);
						}
						{
							pop3ServerLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData pop3ServerLabelLData = new FormData();
							pop3ServerLabelLData.height = 20;
							pop3ServerLabelLData.width = 140;
							pop3ServerLabelLData.left =  new FormAttachment(0, 1000, 5);
							pop3ServerLabelLData.right =  new FormAttachment(0, 1000, 145);
							pop3ServerLabelLData.top =  new FormAttachment(0, 1000, 105);
							pop3ServerLabelLData.bottom =  new FormAttachment(0, 1000, 125);
							pop3ServerLabel.setLayoutData(pop3ServerLabelLData);
							pop3ServerLabel.setText("Incoming (POP3) Server:");
							pop3ServerLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							pop3ServerLabel.setLayout(null);
						}
						{
							smtpPasswordLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData smtpPasswordLabelLData = new FormData();
							smtpPasswordLabelLData.height = 20;
							smtpPasswordLabelLData.width = 140;
							smtpPasswordLabelLData.left =  new FormAttachment(0, 1000, 5);
							smtpPasswordLabelLData.right =  new FormAttachment(0, 1000, 145);
							smtpPasswordLabelLData.top =  new FormAttachment(0, 1000, 80);
							smtpPasswordLabelLData.bottom =  new FormAttachment(0, 1000, 100);
							smtpPasswordLabel.setLayoutData(smtpPasswordLabelLData);
							smtpPasswordLabel.setText("Password:");
							smtpPasswordLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							smtpPasswordLabel.setLayout(null);
						}
						{
							smtpUsernameText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData smtpUsernameTextLData = new FormData();
							smtpUsernameTextLData.height = 16;
							smtpUsernameTextLData.width = 161;
							smtpUsernameTextLData.left =  new FormAttachment(0, 1000, 145);
							smtpUsernameTextLData.right =  new FormAttachment(0, 1000, 310);
							smtpUsernameTextLData.top =  new FormAttachment(0, 1000, 55);
							smtpUsernameTextLData.bottom =  new FormAttachment(0, 1000, 75);
							smtpUsernameText.setLayoutData(smtpUsernameTextLData);
							smtpUsernameText.setSize(new org.eclipse.swt.graphics.Point(161,16));
						}
						{
							smtpUsernameLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData smtpUsernameLabelLData = new FormData();
							smtpUsernameLabelLData.height = 20;
							smtpUsernameLabelLData.width = 140;
							smtpUsernameLabelLData.left =  new FormAttachment(0, 1000, 5);
							smtpUsernameLabelLData.right =  new FormAttachment(0, 1000, 145);
							smtpUsernameLabelLData.top =  new FormAttachment(0, 1000, 55);
							smtpUsernameLabelLData.bottom =  new FormAttachment(0, 1000, 75);
							smtpUsernameLabel.setLayoutData(smtpUsernameLabelLData);
							smtpUsernameLabel.setText("Username:");
							smtpUsernameLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							smtpUsernameLabel.setLayout(null);
						}
						{
							smtpServerLabel = new CLabel(serverSettingsTabForm, SWT.RIGHT);
							FormData smtpServerLabelLData = new FormData();
							smtpServerLabelLData.height = 20;
							smtpServerLabelLData.width = 140;
							smtpServerLabelLData.left =  new FormAttachment(0, 1000, 5);
							smtpServerLabelLData.right =  new FormAttachment(0, 1000, 145);
							smtpServerLabelLData.top =  new FormAttachment(0, 1000, 30);
							smtpServerLabelLData.bottom =  new FormAttachment(0, 1000, 50);
							smtpServerLabel.setLayoutData(smtpServerLabelLData);
							smtpServerLabel.setText("Outgoing (SMTP) Server:");
							smtpServerLabel.setSize(new org.eclipse.swt.graphics.Point(140,20));
							smtpServerLabel.setLayout(null);
						}
						{
							smtpServerText = new Text(serverSettingsTabForm, SWT.BORDER);
							FormData smtpServerTextLData = new FormData();
							smtpServerTextLData.height = 16;
							smtpServerTextLData.width = 216;
							smtpServerTextLData.left =  new FormAttachment(0, 1000, 145);
							smtpServerTextLData.right =  new FormAttachment(0, 1000, 365);
							smtpServerTextLData.top =  new FormAttachment(0, 1000, 30);
							smtpServerTextLData.bottom =  new FormAttachment(0, 1000, 50);
							smtpServerText.setLayoutData(smtpServerTextLData);
							smtpServerText.setSize(new org.eclipse.swt.graphics.Point(216,16));
						}
						{
							testServerConnectionButton = new Button(serverSettingsTabForm, SWT.PUSH | SWT.CENTER);
							FormData testServerConnectionButtonLData = new FormData();
							testServerConnectionButtonLData.height = 21;
							testServerConnectionButtonLData.width = 191;
							testServerConnectionButtonLData.left =  new FormAttachment(1000, 1000, -199);
							testServerConnectionButtonLData.right =  new FormAttachment(1000, 1000, -4);
							// Pinned to the bottom-right corner of the tab, 27 to 2 pixels above
							// the bottom edge and 199 to 4 pixels in from the right, so it stays
							// in the corner as the tab resizes.
							testServerConnectionButtonLData.top =  new FormAttachment(1000, 1000, -27);
							testServerConnectionButtonLData.bottom =  new FormAttachment(1000, 1000, -2);
							testServerConnectionButton.setLayoutData(testServerConnectionButtonLData);
							testServerConnectionButton.setText("Test Server Connections");
							testServerConnectionButton.setSize(new org.eclipse.swt.graphics.Point(191,21));
							testServerConnectionButton.addSelectionListener(new EmailDesignerWindowClosure9(this));
						}
						{
							smtpUseInternalServerCheck = new Button(serverSettingsTabForm, SWT.CHECK | SWT.LEFT);
							FormData smtpUseInternalServerCheckLData = new FormData();
							smtpUseInternalServerCheckLData.height = 20;
							smtpUseInternalServerCheckLData.width = 265;
							smtpUseInternalServerCheckLData.left =  new FormAttachment(0, 1000, 145);
							smtpUseInternalServerCheckLData.right =  new FormAttachment(0, 1000, 410);
							smtpUseInternalServerCheckLData.top =  new FormAttachment(0, 1000, 5);
							smtpUseInternalServerCheckLData.bottom =  new FormAttachment(0, 1000, 25);
							smtpUseInternalServerCheck.setLayoutData(smtpUseInternalServerCheckLData);
							smtpUseInternalServerCheck.setText("Use Internal SMTP Server");
							smtpUseInternalServerCheck.setSize(new org.eclipse.swt.graphics.Point(265,20));
							smtpUseInternalServerCheck.addSelectionListener(new EmailDesignerWindowClosure10(this));
						}
						{
							smtpUseStartTLSCheck = new Button(serverSettingsTabForm, SWT.CHECK | SWT.LEFT);
							FormData smtpUseStartTLSCheckLData = new FormData();
							smtpUseStartTLSCheckLData.height = 20;
							smtpUseStartTLSCheckLData.width = 130;
							smtpUseStartTLSCheckLData.left =  new FormAttachment(0, 1000, 315);
							smtpUseStartTLSCheckLData.right =  new FormAttachment(0, 1000, 445);
							smtpUseStartTLSCheckLData.top =  new FormAttachment(0, 1000, 55);
							smtpUseStartTLSCheckLData.bottom =  new FormAttachment(0, 1000, 75);
							smtpUseStartTLSCheck.setLayoutData(smtpUseStartTLSCheckLData);
							smtpUseStartTLSCheck.setText("Use STARTTLS");
							smtpUseStartTLSCheck.setSize(new org.eclipse.swt.graphics.Point(130,20));
						}
						{
							smtpUseSSLCheck = new Button(serverSettingsTabForm, SWT.CHECK | SWT.LEFT);
							FormData smtpUseSSLCheckLData = new FormData();
							smtpUseSSLCheckLData.height = 20;
							smtpUseSSLCheckLData.width = 135;
							smtpUseSSLCheckLData.left =  new FormAttachment(0, 1000, 450);
							smtpUseSSLCheckLData.right =  new FormAttachment(0, 1000, 585);
							smtpUseSSLCheckLData.top =  new FormAttachment(0, 1000, 55);
							smtpUseSSLCheckLData.bottom =  new FormAttachment(0, 1000, 75);
							smtpUseSSLCheck.setLayoutData(smtpUseSSLCheckLData);
							smtpUseSSLCheck.setText("Use SSL");
							smtpUseSSLCheck.setSize(new org.eclipse.swt.graphics.Point(135,20));
						}
						{
							pop3UseSSLCheck = new Button(serverSettingsTabForm, SWT.CHECK | SWT.LEFT);
							FormData pop3UseSSLCheckLData = new FormData();
							pop3UseSSLCheckLData.height = 20;
							pop3UseSSLCheckLData.width = 135;
							pop3UseSSLCheckLData.left =  new FormAttachment(0, 1000, 315);
							pop3UseSSLCheckLData.right =  new FormAttachment(0, 1000, 450);
							pop3UseSSLCheckLData.top =  new FormAttachment(0, 1000, 130);
							pop3UseSSLCheckLData.bottom =  new FormAttachment(0, 1000, 150);
							pop3UseSSLCheck.setLayoutData(pop3UseSSLCheckLData);
							pop3UseSSLCheck.setText("Use SSL");
							pop3UseSSLCheck.setSize(new org.eclipse.swt.graphics.Point(135,20));
						}
						FormLayout serverSettingsTabFormLayout = new FormLayout();
						serverSettingsTabForm.setLayout(serverSettingsTabFormLayout);
						serverSettingsTabFormLayout.marginWidth = 0;
						serverSettingsTabFormLayout.marginHeight = 0;
						serverSettingsTabFormLayout.spacing = 0;
						serverSettingsTabForm.layout();
					}
				}
				headerTabFolder.setSelection(0);
			}
			{
				mainToolBar = new ToolBar(this, SWT.FLAT | SWT.SHADOW_OUT);
				mainToolBarLData = new FormData();
				mainToolBarLData.height = 45;
				mainToolBarLData.width = 605;
				mainToolBarLData.left =  new FormAttachment(0, 1000, 0);
				mainToolBarLData.right =  new FormAttachment(1000, 1000, 0);
				mainToolBarLData.top =  new FormAttachment(0, 1000, 0);
				// The toolbar fills the top 45 pixels across the full width; the header folder
				// below it starts at that same 45.
				mainToolBarLData.bottom =  new FormAttachment(0, 1000, 45);
				mainToolBar.setLayoutData(mainToolBarLData);
				mainToolBar.setSize(new org.eclipse.swt.graphics.Point(605,45));
				{
					newEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
					newEmailToolItemControl = new Text(mainToolBar, SWT.BORDER);
					newEmailToolItem.setControl(newEmailToolItemControl);
					newEmailToolItem.setSelection(true);
					newEmailToolItem.setText("New Email");
					// Loaded through the class loader, so the resource path is given from the
					// class-path root with no leading slash.
					newEmailToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/new.gif") );
					newEmailToolItem.setImage( newEmailToolItemimage );
					newEmailToolItem.setWidth(24);
					newEmailToolItem.addSelectionListener(new EmailDesignerWindowClosure11(this));
				}
				{
					openEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
					openEmailToolItemControl = new Text(mainToolBar, SWT.BORDER);
					openEmailToolItem.setControl(openEmailToolItemControl);
					openEmailToolItem.setSelection(true);
					openEmailToolItem.setText("Open Email");
					openEmailToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/open.gif") );
					openEmailToolItem.setImage( openEmailToolItemimage );
					openEmailToolItem.setWidth(24);
					openEmailToolItem.addSelectionListener(new EmailDesignerWindowClosure12(this));
				}
				{
					closeDesignerToolItem = new ToolItem(mainToolBar, SWT.NONE);
					closeDesignerToolItemControl = new Text(mainToolBar, SWT.BORDER);
					closeDesignerToolItem.setControl(closeDesignerToolItemControl);
					closeDesignerToolItem.setSelection(true);
					closeDesignerToolItem.setText("Close Designer");
					closeDesignerToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/close.gif") );
					closeDesignerToolItem.setImage( closeDesignerToolItemimage );
					closeDesignerToolItem.setWidth(24);
					closeDesignerToolItem.addSelectionListener(new EmailDesignerWindowClosure13(this));
				}
				{
					// Separator items split the toolbar into document actions, save actions and
					// the send action.
					toolItem1 = new ToolItem(mainToolBar, SWT.SEPARATOR);
					toolItem1.setText("toolItem1");
				}
				{
					saveEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
					saveEmailToolItemControl = new Text(mainToolBar, SWT.BORDER);
					saveEmailToolItem.setControl(saveEmailToolItemControl);
					saveEmailToolItem.setSelection(true);
					saveEmailToolItem.setText("Save Email");
					saveEmailToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/save.gif") );
					saveEmailToolItem.setImage( saveEmailToolItemimage );
					saveEmailToolItem.setWidth(24);
					saveEmailToolItem.addSelectionListener(new EmailDesignerWindowClosure14(this));
				}
				{
					saveEmailAsToolItem = new ToolItem(mainToolBar, SWT.NONE);
					saveEmailAsToolItemControl = new Text(mainToolBar, SWT.BORDER);
					saveEmailAsToolItem.setControl(saveEmailAsToolItemControl);
					saveEmailAsToolItem.setSelection(true);
					saveEmailAsToolItem.setText("Save Email As");
					saveEmailAsToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/saveas.gif") );
					saveEmailAsToolItem.setImage( saveEmailAsToolItemimage );
					saveEmailAsToolItem.setWidth(24);
					saveEmailAsToolItem.addSelectionListener(new EmailDesignerWindowClosure15(this));
				}
				{
					toolItem2 = new ToolItem(mainToolBar, SWT.SEPARATOR);
					toolItem2.setText("toolItem2");
				}
				{
					sendEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
					sendEmailToolItemControl = new Text(mainToolBar, SWT.BORDER);
					sendEmailToolItem.setControl(sendEmailToolItemControl);
					sendEmailToolItem.setSelection(true);
					sendEmailToolItem.setText("Send Email");
					sendEmailToolItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/send.gif") );
					sendEmailToolItem.setImage( sendEmailToolItemimage );
					sendEmailToolItem.setWidth(24);
					sendEmailToolItem.addSelectionListener(new EmailDesignerWindowClosure16(this));
				}
				mainToolBar.setLayout(null);
			}
			{
				editorTabFolder = new CTabFolder(this, SWT.BORDER);
				{
					FormData editorTabFolderLData = new FormData();
					editorTabFolderLData.height = 214;
					editorTabFolderLData.width = 589;
					editorTabFolderLData.left =  new FormAttachment(0, 1000, 5);
					editorTabFolderLData.right =  new FormAttachment(1000, 1000, -5);
					editorTabFolderLData.top =  new FormAttachment(0, 1000, 265);
					// The editor folder runs from 265 pixels down to five pixels above the bottom.
					// It is therefore the only area that grows when the window is made taller; the
					// header folder keeps its 215-pixel height.
					editorTabFolderLData.bottom =  new FormAttachment(1000, 1000, -5);
					editorTabFolder.setLayoutData(editorTabFolderLData);
					editorTabFolder.setSize(new org.eclipse.swt.graphics.Point(589,214));
					editorTabFolder.addSelectionListener(new EmailDesignerWindowClosure17(this));
				}
				{
					// The editor tabs are created in the order Plain Text, HTML Source, HTML
					// Preview. The preview handler compares against htmlPreviewTabItem itself
					// rather than an index, so reordering the tabs does not affect it.
					plainTextTabItem = new CTabItem(editorTabFolder, SWT.NONE);

					{
						plainTextTabForm = new Composite(editorTabFolder, SWT.NONE);
						plainTextTabItem.setControl(plainTextTabForm);
						plainTextTabItem.setText("Plain Text");
						{
							// Together with htmlSourceText, this is the only control the Edit menu
							// commands act on; they test isFocusControl on these two fields.
							plainTextText = new Text(plainTextTabForm, SWT.MULTI | SWT.WRAP 
									| SWT.V_SCROLL | SWT.BORDER);
							textLData = new FormData();
							textLData.height = 159;
							textLData.width = 588;
							textLData.left =  new FormAttachment(0, 1000, 0);
							textLData.right =  new FormAttachment(1000, 1000, 3);
							textLData.top =  new FormAttachment(0, 1000, 35);
							textLData.bottom =  new FormAttachment(1000, 1000, 1);
							plainTextText.setLayoutData(textLData);
							plainTextText.setSize(new org.eclipse.swt.graphics.Point(588,159));
							plainTextText.addFocusListener(new EmailDesignerWindowClosure18(this));
						}
						{
							plainTextCheckBox = new Button(plainTextTabForm, SWT.CHECK | SWT.LEFT);
							FormData plainTextCheckBoxLData = new FormData();
							plainTextCheckBoxLData.height = 20;
							plainTextCheckBoxLData.width = 145;
							plainTextCheckBoxLData.left =  new FormAttachment(0, 1000, 5);
							plainTextCheckBoxLData.right =  new FormAttachment(0, 1000, 150);
							plainTextCheckBoxLData.top =  new FormAttachment(0, 1000, 10);
							plainTextCheckBoxLData.bottom =  new FormAttachment(0, 1000, 30);
							plainTextCheckBox.setLayoutData(plainTextCheckBoxLData);
							// Checked by default, but loadDataFromEmail overwrites it from
							// sendPlainTextBody as soon as a model is loaded.
							plainTextCheckBox.setSelection(true);
							plainTextCheckBox.setText("Send Plain Text");
							plainTextCheckBox.setSize(new org.eclipse.swt.graphics.Point(145,20));
							plainTextCheckBox.addSelectionListener(new EmailDesignerWindowClosure19(this));
						}
						{
							importTextButton = new Button(plainTextTabForm, SWT.PUSH | SWT.CENTER);
							FormData importTextButtonLData = new FormData();
							importTextButtonLData.height = 21;
							importTextButtonLData.width = 116;
							importTextButtonLData.left =  new FormAttachment(1000, 1000, -124);
							importTextButtonLData.right =  new FormAttachment(1000, 1000, -4);
							importTextButtonLData.top =  new FormAttachment(0, 1000, 5);
							importTextButtonLData.bottom =  new FormAttachment(0, 1000, 30);
							importTextButton.setLayoutData(importTextButtonLData);
							importTextButton.setText("Import Text");
							importTextButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
							importTextButton.addSelectionListener(new EmailDesignerWindowClosure20(this));
						}
						FormLayout plainTextTabFormLayout = new FormLayout();
						plainTextTabForm.setLayout(plainTextTabFormLayout);
						plainTextTabFormLayout.marginWidth = 0;
						plainTextTabFormLayout.marginHeight = 0;
						plainTextTabFormLayout.spacing = 0;
						plainTextTabForm.layout();
					}
				}
				{
					htmlSourceTabItem = new CTabItem(editorTabFolder, SWT.NONE);
					{
						htmlSourceTabForm = new Composite(editorTabFolder, SWT.NONE);
						htmlSourceTabItem.setControl(htmlSourceTabForm);
						htmlSourceTabItem.setText("HTML Source");
						{
							htmlSourceText = new Text(htmlSourceTabForm, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL 
									| SWT.BORDER);
							FormData htmlSourceTextLData = new FormData();
							htmlSourceTextLData.height = 161;
							htmlSourceTextLData.width = 586;
							htmlSourceTextLData.left =  new FormAttachment(0, 1000, 0);
							htmlSourceTextLData.right =  new FormAttachment(1000, 1000, 1);
							htmlSourceTextLData.top =  new FormAttachment(0, 1000, 35);
							htmlSourceTextLData.bottom =  new FormAttachment(1000, 1000, 3);
							htmlSourceText.setLayoutData(htmlSourceTextLData);
							htmlSourceText.setSize(new org.eclipse.swt.graphics.Point(586,161));
							htmlSourceText.addFocusListener(new EmailDesignerWindowClosure21(this));
							htmlSourceText.addSelectionListener(new EmailDesignerWindowClosure22(this));
						}
						{
							htmlSourceCheckBox = new Button(htmlSourceTabForm, SWT.CHECK | SWT.LEFT);
							FormData htmlSourceCheckBoxLData = new FormData();
							htmlSourceCheckBoxLData.height = 20;
							htmlSourceCheckBoxLData.width = 115;
							htmlSourceCheckBoxLData.left =  new FormAttachment(0, 1000, 5);
							htmlSourceCheckBoxLData.right =  new FormAttachment(0, 1000, 120);
							htmlSourceCheckBoxLData.top =  new FormAttachment(0, 1000, 10);
							htmlSourceCheckBoxLData.bottom =  new FormAttachment(0, 1000, 30);
							htmlSourceCheckBox.setLayoutData(htmlSourceCheckBoxLData);
							htmlSourceCheckBox.setSelection(true);
							htmlSourceCheckBox.setText("Send HTML");
							htmlSourceCheckBox.setSize(new org.eclipse.swt.graphics.Point(115,20));
							htmlSourceCheckBox.addSelectionListener(new EmailDesignerWindowClosure23(this));
						}
						{
							importHTMLButton = new Button(htmlSourceTabForm, SWT.PUSH | SWT.CENTER);
							FormData importHTMLButtonLData = new FormData();
							importHTMLButtonLData.height = 21;
							importHTMLButtonLData.width = 121;
							importHTMLButtonLData.left =  new FormAttachment(1000, 1000, -334);
							importHTMLButtonLData.right =  new FormAttachment(1000, 1000, -209);
							importHTMLButtonLData.top =  new FormAttachment(0, 1000, 5);
							importHTMLButtonLData.bottom =  new FormAttachment(0, 1000, 30);
							importHTMLButton.setLayoutData(importHTMLButtonLData);
							importHTMLButton.setText("Import HTML");
							importHTMLButton.setSize(new org.eclipse.swt.graphics.Point(121,21));
							importHTMLButton.addSelectionListener(new EmailDesignerWindowClosure24(this));
						}
						{
							embeddedImageManagerButton = new Button(htmlSourceTabForm, SWT.PUSH | SWT.CENTER);
							FormData embeddedImageManagerButtonLData = new FormData();
							embeddedImageManagerButtonLData.height = 21;
							embeddedImageManagerButtonLData.width = 196;
							embeddedImageManagerButtonLData.left =  new FormAttachment(1000, 1000, -204);
							embeddedImageManagerButtonLData.right =  new FormAttachment(1000, 1000, -4);
							embeddedImageManagerButtonLData.top =  new FormAttachment(0, 1000, 5);
							embeddedImageManagerButtonLData.bottom =  new FormAttachment(0, 1000, 30);
							embeddedImageManagerButton.setLayoutData(embeddedImageManagerButtonLData);
							embeddedImageManagerButton.setText("Manage Embedded Images");
							embeddedImageManagerButton.setSize(new org.eclipse.swt.graphics.Point(196,21));
							embeddedImageManagerButton.addSelectionListener(new EmailDesignerWindowClosure25(this));
						}
						FormLayout htmlSourceTabFormLayout = new FormLayout();
						htmlSourceTabForm.setLayout(htmlSourceTabFormLayout);
						htmlSourceTabFormLayout.marginWidth = 0;
						htmlSourceTabFormLayout.marginHeight = 0;
						htmlSourceTabFormLayout.spacing = 0;
						htmlSourceTabForm.layout();
					}
				}
				{
					htmlPreviewTabItem = new CTabItem(editorTabFolder, SWT.NONE);
					{
						// Left empty here; postInitGUI later adds either the browser or a fallback
						// label to this form.
						htmlPreviewTabForm = new Composite(editorTabFolder, SWT.NONE);
						htmlPreviewTabItem.setControl(htmlPreviewTabForm);
						htmlPreviewTabItem.setText("HTML Preview");
						FormLayout htmlPreviewTabFormLayout = new FormLayout();
						htmlPreviewTabForm.setLayout(htmlPreviewTabFormLayout);
						htmlPreviewTabFormLayout.marginWidth = 0;
						htmlPreviewTabFormLayout.marginHeight = 0;
						htmlPreviewTabFormLayout.spacing = 0;
						htmlPreviewTabForm.layout();
					}
				}
				// The Plain Text tab starts selected, so nothing is rendered in the preview until
				// the user switches to HTML Preview.
				editorTabFolder.setSelection(0);
			}

			this.layout();
			{
				// The menu bar is created on the shell and installed with setMenuBar, so this
				// composite has to be the content of its own shell, as open() and showGUI arrange.
				designerMenuBar = new Menu( getShell(), SWT.BAR );
				{
					designerMenuItem = new MenuItem(designerMenuBar, SWT.CASCADE);
					{
						designerMenu = new Menu(designerMenuItem);
						{
							newEmailMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							// The text after the tab character is only a displayed shortcut hint;
							// the keys themselves are bound with setAccelerator in postInitGUI.
							newEmailMenuItem.setText("New Email\tCtrl+N");
							// Reuses the toolbar image. The dispose listener frees each image
							// once, so the menu items must not dispose these images themselves.
							newEmailMenuItem.setImage( newEmailToolItemimage );
							newEmailMenuItem.addSelectionListener(new EmailDesignerWindowClosure26(this));
						}
						{
							openEmailMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							openEmailMenuItem.setText("Open Email\tCtrl+O");
							openEmailMenuItem.setImage( openEmailToolItemimage );
							openEmailMenuItem.addSelectionListener(new EmailDesignerWindowClosure27(this));
						}
						{
							saveEmailMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							saveEmailMenuItem.setText("Save Email\tCtrl+S");
							saveEmailMenuItem.setImage( saveEmailToolItemimage );
							saveEmailMenuItem.addSelectionListener(new EmailDesignerWindowClosure28(this));
						}
						{
							saveEmailAsMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							saveEmailAsMenuItem.setText("Save As...\tCtrl+Shift+S");
							saveEmailAsMenuItem.setImage( saveEmailAsToolItemimage );
							saveEmailAsMenuItem.addSelectionListener(new EmailDesignerWindowClosure29(this));
						}
						{
							designerMenuSeparatorItem1 = new MenuItem(designerMenu, SWT.SEPARATOR);
							designerMenuSeparatorItem1.setText("menuItem8");
						}
						{
							sendEmailMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							sendEmailMenuItem.setText("Send Email\tCtrl+E");
							sendEmailMenuItem.setImage( sendEmailToolItemimage );
							sendEmailMenuItem.addSelectionListener(new EmailDesignerWindowClosure30(this));
						}
						{
							designerMenuSeparatorItem2 = new MenuItem(designerMenu, SWT.SEPARATOR);
							designerMenuSeparatorItem2.setText("menuItem9");
						}
						{
							closeDesignerMenuItem = new MenuItem(designerMenu, SWT.CASCADE);
							closeDesignerMenuItem.setText("Close Window\tCtrl+W");
							closeDesignerMenuItem.setImage(  closeDesignerToolItemimage );
							closeDesignerMenuItem.addSelectionListener(new EmailDesignerWindowClosure31(this));
						}
					}
					designerMenuItem.setText("Designer");
					designerMenuItem.setMenu(designerMenu);
				}
				{
					editMenuItem = new MenuItem(designerMenuBar, SWT.CASCADE);
					{
						editMenu = new Menu(editMenuItem);
						{
							cutMenuItem = new MenuItem(editMenu, SWT.CASCADE);
							cutMenuItem.setText("Cut\tCtrl+X");
							// The Edit menu's own icons are created here and also go into the
							// dispose listener; Select All gets no icon.
							cutMenuItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/cut.gif") );
							cutMenuItem.setImage( cutMenuItemimage );
							cutMenuItem.addSelectionListener(new EmailDesignerWindowClosure32(this));
						}
						{
							copyMenuItem = new MenuItem(editMenu, SWT.CASCADE);
							copyMenuItem.setText("Copy\tCtrl+C");
							copyMenuItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/copy.gif") );
							copyMenuItem.setImage( copyMenuItemimage );
							copyMenuItem.addSelectionListener(new EmailDesignerWindowClosure33(this));
						}
						{
							pasteMenuItem = new MenuItem(editMenu, SWT.CASCADE);
							pasteMenuItem.setText("Paste\tCtrl+V");
							pasteMenuItemimage = new Image( Display.getDefault(), getClass().getClassLoader().getResourceAsStream( "com/quavetia/mailqueen/pro/resources/paste.gif") );
							pasteMenuItem.setImage( pasteMenuItemimage );
							pasteMenuItem.addSelectionListener(new EmailDesignerWindowClosure34(this));
						}
						{
							editMenuSeparatorItem = new MenuItem(editMenu, SWT.SEPARATOR);
							editMenuSeparatorItem.setText("menuItem1");

						}
						{
							selectAllMenuItem = new MenuItem(editMenu, SWT.CASCADE);
							selectAllMenuItem.setText("Select All\tCtrl+A");
							selectAllMenuItem.addSelectionListener(new EmailDesignerWindowClosure35(this));
						}
					}
					editMenuItem.setText("Edit");
					editMenuItem.setMenu(editMenu);
				}

				getShell().setMenuBar( designerMenuBar );

			}
			// SWT images hold operating system resources that garbage collection does not release,
			// so all nine are disposed explicitly when this composite is disposed.
			addDisposeListener( new DisposeListener() {
				public void widgetDisposed(DisposeEvent evt) {
					newEmailToolItemimage.dispose();
					openEmailToolItemimage.dispose();
					closeDesignerToolItemimage.dispose();
					saveEmailToolItemimage.dispose();
					saveEmailAsToolItemimage.dispose();
					sendEmailToolItemimage.dispose();
					cutMenuItemimage.dispose();
					copyMenuItemimage.dispose();
					pasteMenuItemimage.dispose();
				}
			});

			// Runs inside the same try as the widget construction, so its failures are also
			// printed rather than thrown.
			postInitGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* Add your pre-init code in here	
	*/
	public void preInitGUI(){
		
	}
	
	/**
	* Add your post-init code in here	
	*/
	public void postInitGUI(){
		// Called only after all three header forms are fully populated, so every child widget
		// already exists when it is passed in.
		AppPreferences.cleanupWidgetsForOS( headerInfoTabForm );
		AppPreferences.cleanupWidgetsForOS( headerListsTabForm );
		AppPreferences.cleanupWidgetsForOS( serverSettingsTabForm );
		
		Image icon = new Image( getDisplay(), getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/icon.gif") );
		this.getShell().setImage( icon );
		
		// Masks both password fields on screen; getText still returns the real characters, so
		// saveDataToEmail stores them unmasked.
		smtpPasswordText.setEchoChar('*');
		pop3PasswordText.setEchoChar('*');
		
		headerTabFolder.setSelection( 2 );
		headerTabFolder.setSelection( 0 );
		
		// The order of these three items defines the index mapping in the insert handler: 0 is
		// Subject, 1 is Plain Text, 2 is HTML Source.
		mergeIntoCombo.add("Subject");
		mergeIntoCombo.add("Plain Text");
		mergeIntoCombo.add("HTML Source");
		// Subject is preselected, so Insert puts merge fields into the subject until the user
		// picks another target.
		mergeIntoCombo.select( 0 );
		
		// The file dialogs are created once and shared. Because the open dialog serves several
		// buttons, each user sets its filters right before opening.
		openFileDialog = new FileDialog( getShell(), SWT.OPEN );
		openFileDialog.setText("MailQueen Pro 4.0.0: Open Email File:");
		saveFileDialog = new FileDialog( getShell(), SWT.SAVE );
		saveFileDialog.setText("MailQueen Pro 4.0.0: Save Email File:");
		mailingListSettingsDialog = new MailingListSettingsDialog( getShell(), SWT.NONE );
		mailingListSettingsDialog.setText("MailQueen Pro 4.0.0: Mailing List File Settings - ");
		emailPreviewInitializeDialog = new EmailPreviewInitializeDialog( getShell(), SWT.NONE );
		emailPreviewInitializeDialog.setText("MailQueen Pro 4.0.0: Initialize Preview Settings - ");
		emailPreviewDialog = new EmailPreviewDialog( getShell(), SWT.NONE );
		emailPreviewDialog.setText("MailQueen Pro 4.0.0: Mailing Preview -");
		
		final Shell shell = getShell();
		// The window's close box and Shell.close() from the toolbar, the menu or sendMail all
		// arrive here as an SWT.Close event. Setting e.doit to false keeps the shell open.
		shell.addListener( SWT.Close, new Listener() {
			public void handleEvent( org.eclipse.swt.widgets.Event e ) {
				
				// After sendMail has saved and queued the email, the window closes at once without
				// prompting.
				if( closeFast == true ) {
					e.doit = true;
					return;
				}
				
				int style = SWT.APPLICATION_MODAL | SWT.YES | SWT.NO | SWT.CANCEL;
				MessageBox messageBox = new MessageBox( shell, style );
				messageBox.setText("MailQueen Pro 4.0.0: Save Email...");
				messageBox.setMessage( "Do you want to save the currently open email?" );
				
				int response = messageBox.open();
				
					// Defaults to staying open. Cancel keeps the window, No closes without saving,
					// and Yes closes only if saveEmail succeeds, so a canceled Save As dialog or a
					// write error also keeps the window.
					e.doit = false;
					if( response == SWT.CANCEL ) {
						return;
					}
					if( response == SWT.NO ) {
						e.doit = true;
						return;
					}
					if( ! saveEmail() ) {
						return;
					}
					e.doit = true;
			}
		});
		
		// Without tab lists, Tab would follow creation order, which on this form starts at the
		// merge-into combo. The lists follow the visual top-to-bottom order instead.
		headerInfoTabForm.setTabList( new Control[]{ fromNameText, fromAddressText, replyToAddressText, mailingListText,
				mailingListFileButton, mailingListFileSettingsButton, subjectText, mergeFieldsCombo, mergeIntoCombo, insertMergeFieldButton, mailMergePreviewButton });
		headerListsTabForm.setTabList( new Control[]{ exclusionList, addExclusionListButton,
				removeExclusionListButton, attachmentList, addAttachmentListButton, removeAttachmentListButton });
		// Only the text fields are listed for the server tab, so Tab skips its check boxes and the
		// test button.
		serverSettingsTabForm.setTabList( new Control[]{ smtpServerText, smtpPortText, smtpUsernameText, smtpPasswordText, pop3ServerText,
				pop3PortText, pop3UsernameText, pop3PasswordText });
		// The body tabs put the check box and the buttons before the editor, so Tab reaches the
		// editor last.
		plainTextTabForm.setTabList( new Control[]{ plainTextCheckBox, importTextButton, plainTextText });
		htmlSourceTabForm.setTabList( new Control[]{ htmlSourceCheckBox, importHTMLButton, embeddedImageManagerButton, htmlSourceText });
		
		// Starts disabled, because the Edit commands do something only while one of the two body
		// editors has focus.
		editMenuItem.setEnabled( false );
		
		
		// Browser construction throws SWTError when no native browser is available. In that case a
		// label takes its place and htmlPreviewBrowser stays null.
		try {
			htmlPreviewBrowser = new Browser( htmlPreviewTabForm, SWT.NONE );
			FormData htmlPreviewBrowserData = new FormData();
			// These attachments use the two-argument percentage form (0 and 100 of 100) rather
			// than the per-mille form used above, giving a five-pixel margin on every side.
			htmlPreviewBrowserData.top = new FormAttachment(0, 5 );
			htmlPreviewBrowserData.bottom = new FormAttachment(100, -5 );
			htmlPreviewBrowserData.left = new FormAttachment(0, 5 );
			htmlPreviewBrowserData.right = new FormAttachment(100, -5 );
			htmlPreviewBrowser.setLayoutData( htmlPreviewBrowserData );
			// Copies the tab form's current size as a starting size; the form layout then resizes
			// the browser within its margins.
			htmlPreviewBrowser.setSize( htmlPreviewTabForm.getSize() );
		}
		catch( SWTError error ) {
			// The fallback label carries the same attachments, so it fills the preview tab in the
			// browser's place.
			Label label = new Label( htmlPreviewTabForm, SWT.NONE );
			label.setText( "This browser widget is not supported on your platform." );
			FormData labelData = new FormData();
			labelData.top = new FormAttachment(0, 5 );
			labelData.bottom = new FormAttachment(100, -5 );
			labelData.left = new FormAttachment(0, 5 );
			labelData.right = new FormAttachment(100, -5 );
			label.setLayoutData( labelData );
			label.setSize( htmlPreviewTabForm.getSize() );			
		}
		
		
		// SWT.MOD1 is Ctrl on Windows and Linux and Command on macOS, and MOD2 is Shift, so Save
		// As is Ctrl+Shift+S on the former.
		newEmailMenuItem.setAccelerator( SWT.MOD1 + 'N' );
		openEmailMenuItem.setAccelerator( SWT.MOD1 + 'O' );
		saveEmailMenuItem.setAccelerator( SWT.MOD1 + 'S' );
		saveEmailAsMenuItem.setAccelerator( SWT.MOD1 + SWT.MOD2 + 'S' );
		sendEmailMenuItem.setAccelerator( SWT.MOD1 + 'E' );
		closeDesignerMenuItem.setAccelerator( SWT.MOD1 + 'W' );
		
		cutMenuItem.setAccelerator( SWT.MOD1 + 'X' );
		copyMenuItem.setAccelerator( SWT.MOD1 + 'C' );
		pasteMenuItem.setAccelerator( SWT.MOD1 + 'V' );
		selectAllMenuItem.setAccelerator( SWT.MOD1 + 'A' );
		
	}
	
	/**
	 * The toolbar and menu handlers below ignore the boolean results of newEmail, openEmail and
	 * the save methods, since each of those shows its own prompts and error messages.
	 */
	public void newEmailToolItemWidgetSelected(SelectionEvent evt) {
		newEmail();
	}
	

	public void openEmailToolItemWidgetSelected(SelectionEvent evt) {
		openEmail();
	}
	
	public void saveEmailToolItemWidgetSelected(SelectionEvent evt) {
		saveEmail();
	}
	
	public void saveEmailAsToolItemWidgetSelected(SelectionEvent evt) {
		saveEmailAs();
	}

	public void closeDesignerToolItemWidgetSelected(SelectionEvent evt) {
		// Closing goes through the shell's Close listener, so the save prompt still applies.
		getShell().close();
	}
	
	public void newEmailMenuItemWidgetSelected(SelectionEvent evt) {
		newEmail();
	}
	
	public void openEmailMenuItemWidgetSelected(SelectionEvent evt) {
		openEmail();
	}

	public void saveEmailMenuItemWidgetSelected(SelectionEvent evt) {
		saveEmail();
	}
	
	public void saveEmailAsMenuItemWidgetSelected(SelectionEvent evt) {
		saveEmailAs();
	}
	
	public void closeDesignerMenuItemWidgetSelected(SelectionEvent evt) {
		getShell().close();
	}
	
	/**
	 * Enables or disables each body editor and its buttons from the model's send flags, not from
	 * the check boxes. Callers must therefore update the model first, as the check-box handlers
	 * do.
	 */
	void setEditorState() {
		if( email.sendPlainTextBody ) {
			plainTextText.setEnabled( true );
			importTextButton.setEnabled( true );
		} else {
			importTextButton.setEnabled( false );
			plainTextText.setEnabled( false );
		}
		if( email.sendHTMLSourceBody ) {
			htmlSourceText.setEnabled( true );
			importHTMLButton.setEnabled( true );
			embeddedImageManagerButton.setEnabled( true );
		} else {
			importHTMLButton.setEnabled( false );
			embeddedImageManagerButton.setEnabled( false );
			htmlSourceText.setEnabled( false );
		}
	}
	
	
	public void selectAllMenuItemWidgetSelected(SelectionEvent evt) {
		// Only one control can hold focus, so at most one branch runs; with focus anywhere else,
		// the command does nothing.
		if( plainTextText.isFocusControl() ) {
			plainTextText.selectAll();
		}
		if( htmlSourceText.isFocusControl() ) {
			htmlSourceText.selectAll();
		}
	}
	
	public void pasteMenuItemWidgetSelected(SelectionEvent evt) {
		// Uses the same focus test as Select All; paste inserts clipboard text at the caret and
		// replaces any selected text.
		if( plainTextText.isFocusControl() ) {
			plainTextText.paste();
		}
		if( htmlSourceText.isFocusControl() ) {
			htmlSourceText.paste();
		}
	}
	
	public void copyMenuItemWidgetSelected(SelectionEvent evt) {
		// Copies the selected text of whichever body editor has focus; with nothing selected, the
		// clipboard is left as it was.
		if( plainTextText.isFocusControl() ) {
			plainTextText.copy();
		}
		if( htmlSourceText.isFocusControl() ) {
			htmlSourceText.copy();
		}
	}
	
	public void cutMenuItemWidgetSelected(SelectionEvent evt) {
		// Cut removes the selection from the focused editor after placing it on the clipboard; the
		// model sees the change only on the next saveDataToEmail.
		if( plainTextText.isFocusControl() ) {
			plainTextText.cut();
		}
		if( htmlSourceText.isFocusControl() ) {
			htmlSourceText.cut();
		}
	}
	
	public void htmlSourceTextFocusGained(FocusEvent evt) {
		// Paired with the matching focus-lost handler, this keeps the Edit menu enabled only while
		// a body editor has focus.
		editMenuItem.setEnabled(true);
	}
	
	public void htmlSourceTextFocusLost(FocusEvent evt) {
		// Focus can be lost while the window is being disposed; the isDisposed check avoids
		// updating a menu item that no longer exists.
		if( ! editMenuItem.isDisposed() )
			editMenuItem.setEnabled( false );
	}
	
	public void plainTextTextFocusGained(FocusEvent evt) {
		editMenuItem.setEnabled(true);
	}
	
	public void plainTextTextFocusLost(FocusEvent evt) {
		if( ! editMenuItem.isDisposed() )
			editMenuItem.setEnabled(false);
	}
	
	public void sendEmailToolItemWidgetSelected(SelectionEvent evt) {
		sendMail();
	}
	
	/**
	 * Runs its steps in order and stops at the first failure with a message, leaving the window
	 * open: save, field validation, file checks, SMTP connection test, scheduling dialog. Only
	 * after all of them pass is the email handed to the application and the window closed.
	 */
	private void sendMail() {
		// Save current email...
		if( ! saveEmail() ) return;
		
		// Saving comes first, so the validated model and its emailFilePath match the widgets.
		// Canceling the save aborts sending with no message.
		String stat = email.validateAllEmailSendingData();
		if( ! stat.equals("") ) {
			MessageBox msgBox = new MessageBox( getShell(), SWT.OK );
			msgBox.setText("Errors in Fields...");
			msgBox.setMessage( "You will need to fix the following errors before sending this e-mail: \n\n" + stat );
			msgBox.open();
			return;
		}
		// Each of these checks returns an empty string on success and a readable message
		// otherwise; that message is shown as is.
		stat = email.testAllFilePaths();
		if( ! stat.equals("") ) {
			MessageBox msgBox = new MessageBox( getShell(), SWT.OK );
			msgBox.setText("Missing File...");
			msgBox.setMessage( stat );
			msgBox.open();
			return;
		}
		stat = email.testSMTPServerSettings();
		if( ! stat.equals("") ) {
			MessageBox msgBox = new MessageBox( getShell(), SWT.OK );
			msgBox.setText("Error Connecting To Server...");
			msgBox.setMessage( stat );
			msgBox.open();
			return;
		}
		
		ScheduleEmailDeliveryDialog dialog = new ScheduleEmailDeliveryDialog( getShell(), SWT.NONE );
		dialog.open();
		// cont is false when the user backs out of scheduling. The window then stays open, with
		// the email already saved.
		if( dialog.cont == false ) return;
		
		// Passes this window's Email object and the chosen start date to the application; the log
		// line that follows records the same path and date.
		app.sendEmail( email, dialog.scheduledStartDate );
		app.setButtonsState();
		appPrefs.logEngine.appendToLog("Email " + email.emailFilePath + " scheduled for delivery beginning " + dialog.scheduledStartDate.toString() );
		// Set before close, so the Close listener skips the save prompt; the email was already
		// saved at the start of this method.
		closeFast = true;
		getShell().close();
	}

	public void sendEmailMenuItemWidgetSelected(SelectionEvent evt) {
		sendMail();
	}
	
	/**
	 * Needs a mailing list path and returns quietly when the field is empty. The widgets are saved
	 * first so the dialog reads the current path, and reloaded afterwards, which also re-reads the
	 * merge field names from the file.
	 */
	protected void mailingListFileSettingsButtonWidgetSelected(SelectionEvent evt) {
		if( mailingListText.getText() == null || mailingListText.getText().equals("") ) return;
		saveDataToEmail();
		mailingListSettingsDialog.initialize( email );
		mailingListSettingsDialog.open();
		loadDataFromEmail();
	}
	
	/**
	 * Puts the chosen path into the field and goes straight into the settings dialog; canceling
	 * keeps the current path. These filters stay on the shared dialog until another caller
	 * replaces them.
	 */
	protected void mailingListFileButtonWidgetSelected(SelectionEvent evt) {
		openFileDialog.setFilterExtensions( new String[] { "*.csv", "*.txt", "*.*" } );
		String path = openFileDialog.open();
		if( path != null ) {
			mailingListText.setText( path );
			mailingListFileSettingsButtonWidgetSelected( evt );
		}
			
	}
	
	/**
	 * Encodes the selected field name through email.encodeMailMergeFieldName and inserts the
	 * result at the caret of the chosen target, replacing any text selected there.
	 */
	protected void insertMergeFieldButtonWidgetSelected(SelectionEvent evt) {
		int index = mergeFieldsCombo.getSelectionIndex();
		if( index == -1 ) return;
		
		// The combo is read-only, so this text always comes from the list loaded from the mailing
		// list file.
		String field = mergeFieldsCombo.getItem( index );
		field = email.encodeMailMergeFieldName( field );
		
		// An index of -1 from an unselected combo matches none of the branches below, so nothing
		// is inserted.
		index = mergeIntoCombo.getSelectionIndex();
		
		// Indexes follow the order of the items added to mergeIntoCombo
		if( index == 0 ) {
			subjectText.insert( field );
		}
		if( index == 1 ) {
			plainTextText.insert( field );
		}
		if( index == 2 ) {
			htmlSourceText.insert( field );
		}
	}
	
	/**
	 * Copies the widgets into the model, asks for preview options, reads up to the requested
	 * number of records from the mailing list, and shows them in the preview dialog.
	 */
	protected void mailMergePreviewButtonWidgetSelected(SelectionEvent evt) {
		
		// Saved first, so the preview reads the mailing list path and the bodies currently on
		// screen.
		saveDataToEmail();
		// The dialog's loadExclusionListData and previewMessageQuantity fields are read as soon as
		// it returns.
		emailPreviewInitializeDialog.open();
		
		ArrayList recordList = new ArrayList();
		
		if( emailPreviewInitializeDialog.loadExclusionListData )
			email.loadExclusionListHash();
		
		int previewQuantity = emailPreviewInitializeDialog.previewMessageQuantity;
		
		// Every path after this point calls closeMailingList, both on success and on the
		// out-of-memory branch.
		email.openMailingList();
		
		try {
			ArrayList record;
			// getNextRecord runs before the count is tested. With a count of 2, the loop keeps
			// records one and two, then reads a third and stops without keeping it. A count that
			// starts negative never reaches zero, so it reads to the end of the list.
			while( (record = email.getNextRecord() ) != null  && previewQuantity != 0 ) {
				recordList.add( record );
				previewQuantity--;
			}
		} catch( OutOfMemoryError e ) {
			recordList.clear();
			System.gc();
			MessageBox msgBox = new MessageBox( getShell(), SWT.ICON_WARNING | SWT.OK );
			msgBox.setText("MailQueen Pro 4.0.0: Out of Memory...");
			msgBox.setMessage("MailQueen Pro 4.0.0 could not load your preview data" +
					"because of insufficient memory.  Please preview a smaller range.");
			msgBox.open();
			email.closeMailingList();
			return;
		}
		
		email.closeMailingList();
		
		// The dialog receives the collected records together with the same Email and
		// AppPreferences this window uses.
		emailPreviewDialog.initialize( recordList, email, appPrefs );
		emailPreviewDialog.open();
	}
	
	/**
	 * Reads the chosen file one character at a time through FileReader, which decodes with the
	 * platform default charset. It then replaces the whole HTML source and opens the embedded
	 * image manager. Any exception ends the import with no message.
	 */
	protected void importHTMLButtonWidgetSelected(SelectionEvent evt) {
		FileDialog dialog = new FileDialog( getShell(), SWT.NONE );
		dialog.setFilterExtensions( new String[]{ "*.html", "*.htm", "*.*"} );
		dialog.setText("MailQueen Pro 4.0.0: Import HTML from file...");
		String path = dialog.open();
		if( path == null ) return;
		
		try {
			FileReader fr = new FileReader( path );
			StringBuffer bfr = new StringBuffer("");
			while( true ) {
				int ch = fr.read();
				if( ch == -1 )
					break;
				bfr.append( (char)ch );
			}
			fr.close();
			htmlSourceText.setText( bfr.toString() );
			// The image manager copies the widgets into the model before opening, so it works on
			// the HTML just imported.
			embeddedImageManagerButtonWidgetSelected( evt );
		} catch( Exception e ) {
		} 
	}
	
	/**
	 * saveDataToEmail runs first so the dialog is initialized with the current HTML source; a new
	 * dialog is built on each call.
	 */
	protected void embeddedImageManagerButtonWidgetSelected(SelectionEvent evt) {
		this.saveDataToEmail();
		EmbeddedImageListDialog dialog = new EmbeddedImageListDialog( getShell(), SWT.NONE );
		dialog.initialize( email );
		dialog.setText("MailQueen Pro 4.0.0: Embedded Image Manager");
		dialog.open();
	}
	
	/**
	 * Writes the flag straight into the model instead of saving every widget, because
	 * setEditorState reads only the model's flags.
	 */
	protected void htmlSourceCheckBoxWidgetSelected(SelectionEvent evt) {
		if( ! htmlSourceCheckBox.getSelection() ) {
			email.sendHTMLSourceBody = false;
		} else {
			email.sendHTMLSourceBody = true;
		}
		setEditorState();
	}

	/**
	 * Same pattern as the HTML check box: the model flag is updated first, then the enabled state
	 * of the plain text editor and its import button follows from it.
	 */
	protected void plainTextCheckBoxWidgetSelected(SelectionEvent evt) {
		if( ! plainTextCheckBox.getSelection() ) {
			email.sendPlainTextBody = false;
		} else {
			email.sendPlainTextBody = true;
		}
		setEditorState();
	}
	
	/**
	 * Same character-by-character import as the HTML version, but into the plain text body and
	 * without opening any other dialog.
	 */
	protected void importTextButtonWidgetSelected(SelectionEvent evt) {

		FileDialog dialog = new FileDialog( getShell(), SWT.NONE );
		dialog.setFilterExtensions( new String[]{ "*.txt", "*.*"} );
		dialog.setText("MailQueen Pro 4.0.0: Import plain text from file...");
		String path = dialog.open();
		if( path == null ) return;
		
		try {
			FileReader fr = new FileReader( path );
			StringBuffer bfr = new StringBuffer("");
			while( true ) {
				int ch = fr.read();
				if( ch == -1 )
					break;
				bfr.append( (char)ch );
			}
			fr.close();
			plainTextText.setText( bfr.toString() );
		} catch( Exception e ) {
		} 
	}
	
	/**
	 * Temporarily retitles the shared open dialog and restores the old title afterwards, so other
	 * prompts keep their own caption. The chosen path goes only into the widget list and reaches
	 * the model on the next saveDataToEmail.
	 */
	protected void addExclusionListButtonWidgetSelected(SelectionEvent evt) {
		openFileDialog.setFilterExtensions( new String[] { "*.csv", "*.txt", "*.*" } );
		String oldText = openFileDialog.getText(); 
		openFileDialog.setText("MailQueen Pro 4.0.0: Add Exclusion List...");
		String path = openFileDialog.open();
		openFileDialog.setText( oldText );
		
		if( path != null ) {
			exclusionList.add( path );
		}
	}
	
	protected void removeExclusionListButtonWidgetSelected(SelectionEvent evt) {
		// Removes the single selected entry; with nothing selected, getSelectionIndex returns -1
		// and nothing happens. Like adding, this changes only the widget until the next save.
		int index = exclusionList.getSelectionIndex();
		if( index != -1 )
			exclusionList.remove( index );
	}
	
	protected void addAttachmentListButtonWidgetSelected(SelectionEvent evt) {
		// Mirrors the exclusion add: same filters, same temporary title swap, and the path reaches
		// the model only through saveDataToEmail.
		openFileDialog.setFilterExtensions( new String[] { "*.csv", "*.txt", "*.*" } );
		String oldText = openFileDialog.getText(); 
		openFileDialog.setText("MailQueen Pro 4.0.0: Add Attachment...");
		String path = openFileDialog.open();
		openFileDialog.setText( oldText );
		if( path != null ) {
			attachmentList.add( path );
		}
	}
	
	protected void removeAttachmentListButtonWidgetSelected(SelectionEvent evt) {
		// Removes only the selected attachment path from the widget; the model drops it when the
		// widgets are next saved.
		int index = attachmentList.getSelectionIndex();
		if( index != -1 )
			attachmentList.remove( index );
	}
	
	/**
	 * The tests run against the saved model, so the user must agree to save first. No, or a
	 * canceled or failed save, ends without testing.
	 */
	protected void testServerConnectionButtonWidgetSelected(SelectionEvent evt) {
		MessageBox msgBox = new MessageBox( getShell(), SWT.YES | SWT.NO );
		msgBox.setText("Testing Server Connections...");
		msgBox.setMessage("Your current email will need to be saved in order to check your server connections.  Do you want to proceed?");
		int resp = msgBox.open();
		
		if( resp == SWT.NO ) return;
		
		if( saveEmail() ) {
			String errorMsg = "";
			// Both tests return an empty string on success. Joined with a blank line, two
			// successes leave only the two line breaks; an SMTP error 'refused' with POP3 fine
			// gives 'refused' followed by those breaks, which counts as failure.
			errorMsg += email.testSMTPServerSettings();
			errorMsg += "\n\n" + email.testPOP3ServerSettings();
			// Anything other than the bare separator means at least one test failed; the whole
			// combined text, including any empty part, goes into the message.
			if( !errorMsg.equals("\n\n") ) {
				errorMsg = "The following errors occurred when trying to connect to the servers: \n\n" +
					errorMsg + "\n\n" + "Please check your settings and try again.";
				
				msgBox = new MessageBox( getShell(), SWT.OK );
				msgBox.setText("Error Connecting To Server...");
				msgBox.setMessage( errorMsg );
				msgBox.open();
			} else {
				msgBox = new MessageBox( getShell(), SWT.OK );
				msgBox.setText("Connecting To Server...");
				msgBox.setMessage( "Your server settings are correct." );
				msgBox.open();
			}
		}
	}
	
	/**
	 * Runs on any tab change, but renders only when HTML Preview is selected and a browser exists.
	 * The HTML comes from the editor, not the saved model, while the embedded image list comes
	 * from the model.
	 */
	protected void editorTabFolderWidgetSelected(SelectionEvent evt) {		
		if( editorTabFolder.getSelection() == htmlPreviewTabItem && htmlPreviewBrowser != null ) {
			try {
				String html = htmlSourceText.getText();
				Iterator it = email.embeddedImageList.iterator();
				while( it.hasNext() ) {
					String[] data = ((String)it.next()).split("\\*");
					String url = data[0];
					String path = data[2];
					File image = new File( path );
					// String.replace substitutes every literal occurrence rather than a pattern,
					// so characters such as dots in the key match only themselves.
					html = html.replace(url, image.toURI().toURL().toString() );
				}
				// Written to temp.html relative to the working directory and overwritten on each
				// preview. The browser loads it by file URL, so image references resolve to the
				// local files.
				FileWriter writer = new FileWriter("temp.html");
				writer.write( html );
				writer.close();
				
				File file = new File("temp.html");
				htmlPreviewBrowser.setUrl( file.toURI().toURL().toString() );
			} catch (MalformedURLException e) {
				// URL or file errors are printed, and the browser keeps showing whatever page it
				// had before.
				e.printStackTrace();
			} catch (IOException e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When the internal SMTP server is checked, all external SMTP fields and the connection test
	 * are disabled. Their values stay in the widgets and are still saved; the POP3 fields are
	 * unaffected.
	 */
	void setupSmtpServerSettings() {
		boolean enable = ! smtpUseInternalServerCheck.getSelection();
		
		smtpServerText.setEnabled( enable );
		smtpPortText.setEnabled( enable );
		smtpUsernameText.setEnabled( enable );
		smtpPasswordText.setEnabled( enable );
		useSMTPAUTHCheck.setEnabled( enable );
		smtpUseStartTLSCheck.setEnabled( enable );
		smtpUseSSLCheck.setEnabled( enable );
		testServerConnectionButton.setEnabled( enable );
	}
	
	protected void smtpUseInternalServerCheckWidgetSelected(SelectionEvent evt) {
		setupSmtpServerSettings();
	}
	
	protected void htmlSourceTextWidgetDefaultSelected(SelectionEvent evt) {
		// When the user hits enter in this field, insert a line separator
		htmlSourceText.insert( System.getProperty("line.separator") );
	}
}
