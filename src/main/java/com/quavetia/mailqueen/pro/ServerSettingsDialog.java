/*
 * Builds and runs a modal SWT dialog that edits the default sender details, outgoing SMTP settings
 * and incoming POP3 settings held in an AppPreferences object. A caller constructs the dialog,
 * calls initialize with the preferences and a starting tab index, then calls open. Open builds
 * three tabs of FormLayout-positioned widgets, runs postInitGUI to fill the thread combo and copy
 * the preferences into the widgets, and then blocks in an event loop until the shell is disposed.
 * The widgets hold edits on their own: appPrefs changes only when the Save handler runs saveData,
 * which writes every field back and persists it before optionally testing both servers through
 * Email. LoadData and both radio handler methods call setupSMTPServerForm, which enables the
 * external-server fields only while the external radio is selected.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * SWT's Dialog is not itself a widget, so this class creates and owns its own Shell in open. It
 * keeps every control in a field so that loadData, saveData and the handlers can reach them after
 * construction.
 */
public class ServerSettingsDialog extends Dialog {

	private Text fromNameText;
	private Button usePop3SSLCheck;
	private Button useExternalSMTPServerRadio;
	private Button useInternalSMTPServerRadio;
	private Button useSmtpSSLCheck;
	private Button useSmtpStartTlsCheck;
	private Button useSmtpAuthCheck;
	private CLabel cLabel4;
	private CLabel cLabel9;
	private Text pop3NameText;
	private Text pop3PortText;
	private Text pop3UsernameText;
	private Text pop3PasswordText;
	private CLabel cLabel10;
	private CLabel cLabel11;
	private CLabel cLabel14;
	private Group incomingMailGroup;
	/**
	 * Read-only wrapping note shown under the thread combo; it is the only control in the outgoing
	 * tab whose bottom edge follows the group's bottom.
	 */
	private Text text1;
	/**
	 * Read-only combo whose items are the strings 1 through 12, added in postInitGUI, so an item's
	 * index equals the thread count minus one; for example, 4 threads maps to index 3.
	 */
	private Combo smtpNumberOfThreadsCombo;
	private Text smtpNameText;
	private Text smtpPortText;
	private Text smtpUsernameText;
	private Text smtpPasswordText;
	private CLabel cLabel5;
	private CLabel cLabel6;
	private CLabel cLabel7;
	private CLabel cLabel8;
	private CLabel cLabel12;
	private CLabel cLabel13;
	private Group outgoingMailGroup;
	private CTabItem incomingMailTabItem;
	private CTabItem outgoingMailTabItem;
	private CLabel cLabel1;
	private CLabel cLabel2;
	private CLabel cLabel3;
	private Text fromAddressText;
	private Text replyToAddressText;
	private Group personalInfoGroup;
	private CTabItem personalInfoTabItem;
	private CTabFolder settingsTabFolder;
	private Button saveButton;
	private Button cancelButton;
	
    /**
     * Shell created by open; Save, Cancel and every message box use it, and open's event loop runs
     * until it is disposed.
     */
    private Shell dialogShell;
	
	/**
	 * Preferences supplied by initialize; loadData reads it and saveData writes it. It must be set
	 * before open, otherwise loadData fails on its first field access and open's catch ends the
	 * call before the shell is shown.
	 */
	AppPreferences appPrefs;
	/**
	 * Index of the tab to show first: 0 is Personal Info, 1 is Outgoing Mail and 2 is Incoming
	 * Mail, following the order in which open creates the tab items.
	 */
	int tabNumber;
	
	/**
	* Displays this 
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
			// SWT.NULL is zero, so no extra style bits are passed; the parent shell here is never
			// opened, and the dialog's own shell is created as its child in open.
			ServerSettingsDialog inst = new ServerSettingsDialog(shell, SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dialog's constructor only stores the parent shell and the style; nothing is built until
	 * open, so initialize can be called in between.
	 */
	public ServerSettingsDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Must run before open, since open reads both fields while filling the dialog; nothing is
	 * copied or validated here.
	 */
	public void initialize(AppPreferences prefs, int tab) {
		appPrefs = prefs;
		tabNumber = tab;
	}
	
	/**
	 * First builds the whole widget tree, then assigns layout data, then lays out, sizes and fills
	 * the shell. Only then does it open the shell and block in a dispatch loop until a handler
	 * closes it. Any exception raised along the way is printed, and open returns.
	 */
	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			// APPLICATION_MODAL blocks input to the application's other shells while this one is
			// open; DIALOG_TRIM gives a title bar and close box.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			// The title comes from whatever the caller set with Dialog.setText on this object.
			dialogShell.setText(getText());
			{
				// Every child is created before any layout data exists, because the FormData
				// blocks further down refer to these fields and need them already built.
				settingsTabFolder = new CTabFolder(dialogShell, SWT.BORDER);
				{
					personalInfoTabItem = new CTabItem(settingsTabFolder, SWT.NONE);
					{
						// Each tab page's Group takes the tab folder as its parent, not the tab
						// item, because CTabItem.setControl requires the control's parent to be
						// the item's folder.
						personalInfoGroup = new Group(settingsTabFolder, SWT.NONE);
						{
							fromNameText = new Text(personalInfoGroup, SWT.BORDER);
						}
						{
							fromAddressText = new Text(personalInfoGroup, SWT.BORDER);
						}
						{
							replyToAddressText = new Text(personalInfoGroup, SWT.BORDER);
						}
						{
							cLabel3 = new CLabel(personalInfoGroup, SWT.RIGHT);
						}
						{
							cLabel2 = new CLabel(personalInfoGroup, SWT.RIGHT);
						}
						{
							cLabel1 = new CLabel(personalInfoGroup, SWT.RIGHT);
						}
					}
				}
				{
					outgoingMailTabItem = new CTabItem(settingsTabFolder, SWT.NONE);
					{
						outgoingMailGroup = new Group(settingsTabFolder, SWT.NONE);
						{
							// The two radios share a Group, so a user click on one clears the
							// other.
							useInternalSMTPServerRadio = new Button(outgoingMailGroup, SWT.RADIO | SWT.LEFT);
						}
						{
							useExternalSMTPServerRadio = new Button(outgoingMailGroup, SWT.RADIO | SWT.LEFT);
						}
						{
							smtpNameText = new Text(outgoingMailGroup, SWT.BORDER);
						}
						{
							smtpPortText = new Text(outgoingMailGroup, SWT.BORDER);
						}
						{
							smtpUsernameText = new Text(outgoingMailGroup, SWT.BORDER);
						}
						{
							smtpPasswordText = new Text(outgoingMailGroup, SWT.BORDER);
						}
						{
							useSmtpAuthCheck = new Button(outgoingMailGroup, SWT.CHECK | SWT.LEFT);
						}
						{
							useSmtpStartTlsCheck = new Button(outgoingMailGroup, SWT.CHECK | SWT.LEFT);
						}
						{
							useSmtpSSLCheck = new Button(outgoingMailGroup, SWT.CHECK | SWT.LEFT);
						}
						{
							cLabel13 = new CLabel(outgoingMailGroup, SWT.LEFT);
						}
						{
							cLabel12 = new CLabel(outgoingMailGroup, SWT.RIGHT);
						}
						{
							cLabel8 = new CLabel(outgoingMailGroup, SWT.RIGHT);
						}
						{
							cLabel7 = new CLabel(outgoingMailGroup, SWT.RIGHT);
						}
						{
							cLabel6 = new CLabel(outgoingMailGroup, SWT.RIGHT);
						}
						{
							cLabel5 = new CLabel(outgoingMailGroup, SWT.RIGHT);
						}
						{
							// READ_ONLY prevents typed entries, so the thread count can only be
							// one of the listed items.
							smtpNumberOfThreadsCombo = new Combo(outgoingMailGroup, SWT.READ_ONLY);
						}
						{
							// Without BORDER and with READ_ONLY, this becomes a wrapping static
							// note instead of an input field.
							text1 = new Text(outgoingMailGroup, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
						}
					}
				}
				{
					incomingMailTabItem = new CTabItem(settingsTabFolder, SWT.NONE);
					{
						incomingMailGroup = new Group(settingsTabFolder, SWT.NONE);
						{
							pop3NameText = new Text(incomingMailGroup, SWT.BORDER);
						}
						{
							pop3PortText = new Text(incomingMailGroup, SWT.BORDER);
						}
						{
							pop3UsernameText = new Text(incomingMailGroup, SWT.BORDER);
						}
						{
							pop3PasswordText = new Text(incomingMailGroup, SWT.BORDER);
						}
						{
							usePop3SSLCheck = new Button(incomingMailGroup, SWT.CHECK | SWT.LEFT);
						}
						{
							cLabel14 = new CLabel(incomingMailGroup, SWT.LEFT);
						}
						{
							cLabel11 = new CLabel(incomingMailGroup, SWT.RIGHT);
						}
						{
							cLabel10 = new CLabel(incomingMailGroup, SWT.RIGHT);
						}
						{
							cLabel9 = new CLabel(incomingMailGroup, SWT.RIGHT);
						}
						{
							cLabel4 = new CLabel(incomingMailGroup, SWT.RIGHT);
						}
					}
				}
			}
			{
				saveButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			{
				cancelButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			}
			// Provisional size only; after layout, the final size is set from computeTrim so that
			// the client area, rather than the outer window, measures 430 by 470.
			dialogShell.setSize(new org.eclipse.swt.graphics.Point(430,470));
			{
				FormData settingsTabFolderLData = new FormData();
				// With all four sides attached, FormLayout takes the size from the attachments.
				// The width, height and setSize values here therefore only matter until the first
				// layout, and the same holds for every control below.
				settingsTabFolderLData.height = 419;
				settingsTabFolderLData.width = 414;
				// FormAttachment(numerator, denominator, offset) places an edge at
				// numerator/denominator of the parent's size plus the offset. So 0/1000 + 5 puts
				// the left edge 5 pixels in, and 1000/1000 - 5 puts the right edge 5 pixels short
				// of the far side. With a 470-pixel client area, the bottom lands at 430, leaving
				// the lowest 40 pixels for the Save and Cancel buttons.
				settingsTabFolderLData.left =  new FormAttachment(0, 1000, 5);
				settingsTabFolderLData.right =  new FormAttachment(1000, 1000, -5);
				settingsTabFolderLData.top =  new FormAttachment(0, 1000, 5);
				settingsTabFolderLData.bottom =  new FormAttachment(1000, 1000, -40);
				
				settingsTabFolder.setLayoutData(settingsTabFolderLData);
				settingsTabFolder.setSize(new org.eclipse.swt.graphics.Point(414,419));
				{
					// setControl makes the group visible when this tab is selected and hidden
					// otherwise.
					personalInfoTabItem.setControl(personalInfoGroup);
					personalInfoTabItem.setText("Personal Info");
				}
				{
					personalInfoGroup.setText("Default Personal Information");
					personalInfoGroup.setSize(new org.eclipse.swt.graphics.Point(406,380));
					{
						FormData fromNameTextLData = new FormData();
						fromNameTextLData.height = 16;
						fromNameTextLData.width = 236;
						// Unlike the other fields in this tab, this one uses proportional
						// attachments. If the group's client area were 406 by 380, then 323/1000
						// and 915/1000 would give about 131 and 371 across, and 24/1000 and
						// 77/1000 would give about 9 and 29 down. That matches the fixed pixel
						// positions of the rows below, but this field stretches when the group's
						// size changes.
						fromNameTextLData.left =  new FormAttachment(323, 1000, 0);
						fromNameTextLData.right =  new FormAttachment(915, 1000, 0);
						fromNameTextLData.top =  new FormAttachment(24, 1000, 0);
						fromNameTextLData.bottom =  new FormAttachment(77, 1000, 0);

						
						fromNameText.setLayoutData(fromNameTextLData);
						fromNameText.setSize(new org.eclipse.swt.graphics.Point(236,16));
					}
					{
						FormData fromAddressTextLData = new FormData();
						fromAddressTextLData.height = 16;
						fromAddressTextLData.width = 236;
						// Fixed-offset attachments: with 0/1000, each edge is a plain pixel offset
						// from the group's top-left corner. Here that is 131 to 371 across (240
						// wide) and 34 to 54 down (20 tall), the same row as the From Address
						// label, whose right edge sits at 131.
						fromAddressTextLData.left =  new FormAttachment(0, 1000, 131);
						fromAddressTextLData.right =  new FormAttachment(0, 1000, 371);
						fromAddressTextLData.top =  new FormAttachment(0, 1000, 34);
						fromAddressTextLData.bottom =  new FormAttachment(0, 1000, 54);
						
						
						fromAddressText.setLayoutData(fromAddressTextLData);
						fromAddressText.setSize(new org.eclipse.swt.graphics.Point(236,16));
					}
					{
						FormData replyToAddressTextLData = new FormData();
						replyToAddressTextLData.height = 16;
						replyToAddressTextLData.width = 236;
						replyToAddressTextLData.left =  new FormAttachment(0, 1000, 131);
						replyToAddressTextLData.right =  new FormAttachment(0, 1000, 371);
						replyToAddressTextLData.top =  new FormAttachment(0, 1000, 59);
						replyToAddressTextLData.bottom =  new FormAttachment(0, 1000, 79);
						
						replyToAddressText.setLayoutData(replyToAddressTextLData);
						replyToAddressText.setSize(new org.eclipse.swt.graphics.Point(236,16));
					}
					{
						FormData cLabel3LData = new FormData();
						cLabel3LData.height = 20;
						cLabel3LData.width = 130;
						// Labels occupy the column from 1 to 131 and were created with SWT.RIGHT,
						// so their text ends against the fields; the label rows step by 25 pixels,
						// at 9, 34 and 59.
						cLabel3LData.left =  new FormAttachment(0, 1000, 1);
						cLabel3LData.right =  new FormAttachment(0, 1000, 131);
						cLabel3LData.top =  new FormAttachment(0, 1000, 59);
						cLabel3LData.bottom =  new FormAttachment(0, 1000, 79);
						
						cLabel3.setLayoutData(cLabel3LData);
						cLabel3.setText("Reply To Address:");
						cLabel3.setSize(new org.eclipse.swt.graphics.Point(130,20));
						cLabel3.setLayout(null);
					}
					{
						FormData cLabel2LData = new FormData();
						cLabel2LData.height = 20;
						cLabel2LData.width = 130;
						cLabel2LData.left =  new FormAttachment(0, 1000, 1);
						cLabel2LData.right =  new FormAttachment(0, 1000, 131);
						cLabel2LData.top =  new FormAttachment(0, 1000, 34);
						cLabel2LData.bottom =  new FormAttachment(0, 1000, 54);
						
						cLabel2.setLayoutData(cLabel2LData);
						cLabel2.setText("From Address:");
						cLabel2.setSize(new org.eclipse.swt.graphics.Point(130,20));
						cLabel2.setLayout(null);
					}
					{
						FormData cLabel1LData = new FormData();
						cLabel1LData.height = 20;
						cLabel1LData.width = 130;
						cLabel1LData.left =  new FormAttachment(0, 1000, 1);
						cLabel1LData.right =  new FormAttachment(0, 1000, 131);
						cLabel1LData.top =  new FormAttachment(0, 1000, 9);
						cLabel1LData.bottom =  new FormAttachment(0, 1000, 29);
						
						cLabel1.setLayoutData(cLabel1LData);
						cLabel1.setText("From Name:");
						cLabel1.setSize(new org.eclipse.swt.graphics.Point(130,20));
						cLabel1.setLayout(null);
					}
					{
						FormLayout personalInfoGroupLayout = new FormLayout();
						// The layout is attached before its margins and spacing are set;
						// FormLayout reads those values only when it lays out, so the zeros still
						// apply when layout() positions the children from their FormData.
						personalInfoGroup.setLayout(personalInfoGroupLayout);
						personalInfoGroupLayout.marginWidth = 0;
						personalInfoGroupLayout.marginHeight = 0;
						personalInfoGroupLayout.spacing = 0;
						personalInfoGroup.layout();
					}
				}
				{
					outgoingMailTabItem.setControl(outgoingMailGroup);
					outgoingMailTabItem.setText("Outgoing Mail (SMTP)");
				}
				{
					outgoingMailGroup.setText("Default Outgoing Mail Settings (SMTP)");
					outgoingMailGroup.setSize(new org.eclipse.swt.graphics.Point(406,380));
					{
						FormData useInternalSMTPServerRadioLData = new FormData();
						useInternalSMTPServerRadioLData.height = 20;
						useInternalSMTPServerRadioLData.width = 400;
						useInternalSMTPServerRadioLData.left =  new FormAttachment(0, 1000, 6);
						// A right attachment of 1000/1000 with offset 0 stretches the radio to the
						// group's right edge.
						useInternalSMTPServerRadioLData.right =  new FormAttachment(1000, 1000, 0);
						useInternalSMTPServerRadioLData.top =  new FormAttachment(0, 1000, 4);
						useInternalSMTPServerRadioLData.bottom =  new FormAttachment(0, 1000, 24);
						
						useInternalSMTPServerRadio.setLayoutData(useInternalSMTPServerRadioLData);
						// Initial choice only; loadData later sets both radios from the
						// preferences.
						useInternalSMTPServerRadio.setSelection(true);
						useInternalSMTPServerRadio.setText("Send mail through internal SMTP server");
						useInternalSMTPServerRadio.setSize(new org.eclipse.swt.graphics.Point(400,20));
						// Selection events go to a separate listener object that is given this
						// dialog instance; three other such classes serve the external radio, Save
						// and Cancel.
						useInternalSMTPServerRadio.addSelectionListener(new ServerSettingsDialogClosure(this));
					}
					{
						FormData useExternalSMTPServerRadioLData = new FormData();
						useExternalSMTPServerRadioLData.height = 20;
						useExternalSMTPServerRadioLData.width = 400;
						useExternalSMTPServerRadioLData.left =  new FormAttachment(0, 1000, 6);
						useExternalSMTPServerRadioLData.right =  new FormAttachment(1000, 1000, 0);
						useExternalSMTPServerRadioLData.top =  new FormAttachment(0, 1000, 29);
						useExternalSMTPServerRadioLData.bottom =  new FormAttachment(0, 1000, 49);
						
						useExternalSMTPServerRadio.setLayoutData(useExternalSMTPServerRadioLData);
						useExternalSMTPServerRadio.setText("Send mail through an external SMTP server");
						useExternalSMTPServerRadio.setSize(new org.eclipse.swt.graphics.Point(400,20));
						useExternalSMTPServerRadio.addSelectionListener(new ServerSettingsDialogClosure2(this));
					}
					{
						FormData smtpNameTextLData = new FormData();
						smtpNameTextLData.height = 16;
						smtpNameTextLData.width = 236;
						// The SMTP rows sit at 59 (name), 84 (port), 109 (username) and 134
						// (password). The checkboxes follow at 159, 184 and 209, and the thread
						// row sits at 244, with the two radios at 4 and 29 above them.
						smtpNameTextLData.left =  new FormAttachment(0, 1000, 121);
						smtpNameTextLData.right =  new FormAttachment(0, 1000, 361);
						smtpNameTextLData.top =  new FormAttachment(0, 1000, 59);
						smtpNameTextLData.bottom =  new FormAttachment(0, 1000, 79);
						
						
						smtpNameText.setLayoutData(smtpNameTextLData);
						smtpNameText.setSize(new org.eclipse.swt.graphics.Point(236,16));
					}
					{
						FormData smtpPortTextLData = new FormData();
						smtpPortTextLData.height = 16;
						smtpPortTextLData.width = 31;
						smtpPortTextLData.left =  new FormAttachment(0, 1000, 121);
						// The port field is 35 pixels wide (121 to 156), and its hint label starts
						// 5 pixels later, at 161.
						smtpPortTextLData.right =  new FormAttachment(0, 1000, 156);
						smtpPortTextLData.top =  new FormAttachment(0, 1000, 84);
						smtpPortTextLData.bottom =  new FormAttachment(0, 1000, 104);
						
						smtpPortText.setLayoutData(smtpPortTextLData);
						smtpPortText.setSize(new org.eclipse.swt.graphics.Point(31,16));
					}
					{
						FormData smtpUsernameTextLData = new FormData();
						smtpUsernameTextLData.height = 16;
						smtpUsernameTextLData.width = 161;
						smtpUsernameTextLData.left =  new FormAttachment(0, 1000, 121);
						smtpUsernameTextLData.right =  new FormAttachment(0, 1000, 286);
						smtpUsernameTextLData.top =  new FormAttachment(0, 1000, 109);
						smtpUsernameTextLData.bottom =  new FormAttachment(0, 1000, 129);
						
						smtpUsernameText.setLayoutData(smtpUsernameTextLData);
						smtpUsernameText.setSize(new org.eclipse.swt.graphics.Point(161,16));
					}
					{
						FormData smtpPasswordTextLData = new FormData();
						smtpPasswordTextLData.height = 16;
						smtpPasswordTextLData.width = 161;
						smtpPasswordTextLData.left =  new FormAttachment(0, 1000, 121);
						smtpPasswordTextLData.right =  new FormAttachment(0, 1000, 286);
						smtpPasswordTextLData.top =  new FormAttachment(0, 1000, 134);
						smtpPasswordTextLData.bottom =  new FormAttachment(0, 1000, 154);
						
						
						smtpPasswordText.setLayoutData(smtpPasswordTextLData);
						smtpPasswordText.setSize(new org.eclipse.swt.graphics.Point(161,16));
					}
					{
						FormData useSmtpAuthCheckLData = new FormData();
						useSmtpAuthCheckLData.height = 20;
						useSmtpAuthCheckLData.width = 135;
						// The three checkboxes are indented to x 146, 25 pixels past the field
						// column at 121.
						useSmtpAuthCheckLData.left =  new FormAttachment(0, 1000, 146);
						useSmtpAuthCheckLData.right =  new FormAttachment(0, 1000, 281);
						useSmtpAuthCheckLData.top =  new FormAttachment(0, 1000, 159);
						useSmtpAuthCheckLData.bottom =  new FormAttachment(0, 1000, 179);
						
						
						useSmtpAuthCheck.setLayoutData(useSmtpAuthCheckLData);
						useSmtpAuthCheck.setText("Use SMTP AUTH");
						useSmtpAuthCheck.setSize(new org.eclipse.swt.graphics.Point(135,20));
					}
					{
						FormData useSmtpStartTlsCheckLData = new FormData();
						useSmtpStartTlsCheckLData.height = 20;
						useSmtpStartTlsCheckLData.width = 135;
						useSmtpStartTlsCheckLData.left =  new FormAttachment(0, 1000, 146);
						useSmtpStartTlsCheckLData.right =  new FormAttachment(0, 1000, 281);
						useSmtpStartTlsCheckLData.top =  new FormAttachment(0, 1000, 184);
						useSmtpStartTlsCheckLData.bottom =  new FormAttachment(0, 1000, 204);
						
						useSmtpStartTlsCheck.setLayoutData(useSmtpStartTlsCheckLData);
						useSmtpStartTlsCheck.setText("Use STARTTLS");
						useSmtpStartTlsCheck.setSize(new org.eclipse.swt.graphics.Point(135,20));
					}
					{
						FormData useSmtpSSLCheckLData = new FormData();
						useSmtpSSLCheckLData.height = 20;
						useSmtpSSLCheckLData.width = 255;
						useSmtpSSLCheckLData.left =  new FormAttachment(0, 1000, 146);
						useSmtpSSLCheckLData.right =  new FormAttachment(0, 1000, 401);
						useSmtpSSLCheckLData.top =  new FormAttachment(0, 1000, 209);
						useSmtpSSLCheckLData.bottom =  new FormAttachment(0, 1000, 229);
						
						
						useSmtpSSLCheck.setLayoutData(useSmtpSSLCheckLData);
						useSmtpSSLCheck.setText("Use SSL Connection (Secure Socket Layer)");
						useSmtpSSLCheck.setSize(new org.eclipse.swt.graphics.Point(255,20));
					}
					{
						FormData cLabel13LData = new FormData();
						cLabel13LData.height = 20;
						cLabel13LData.width = 120;
						cLabel13LData.left =  new FormAttachment(0, 1000, 161);
						cLabel13LData.right =  new FormAttachment(0, 1000, 281);
						cLabel13LData.top =  new FormAttachment(0, 1000, 84);
						cLabel13LData.bottom =  new FormAttachment(0, 1000, 104);
						
						
						cLabel13.setLayoutData(cLabel13LData);
						// Hint text only; saveData stores the port exactly as typed, without
						// parsing it.
						cLabel13.setText("(Default: 25)");
						cLabel13.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel13.setLayout(null);
					}
					{
						FormData cLabel12LData = new FormData();
						cLabel12LData.height = 20;
						cLabel12LData.width = 120;
						cLabel12LData.left =  new FormAttachment(0, 1000, 1);
						cLabel12LData.right =  new FormAttachment(0, 1000, 121);
						cLabel12LData.top =  new FormAttachment(0, 1000, 244);
						cLabel12LData.bottom =  new FormAttachment(0, 1000, 264);
						
						
						cLabel12.setLayoutData(cLabel12LData);
						cLabel12.setText("Number of Threads:");
						cLabel12.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel12.setLayout(null);
					}
					{
						FormData cLabel8LData = new FormData();
						cLabel8LData.height = 20;
						cLabel8LData.width = 120;
						cLabel8LData.left =  new FormAttachment(0, 1000, 1);
						cLabel8LData.right =  new FormAttachment(0, 1000, 121);
						cLabel8LData.top =  new FormAttachment(0, 1000, 59);
						cLabel8LData.bottom =  new FormAttachment(0, 1000, 79);

						

						cLabel8.setLayoutData(cLabel8LData);
						cLabel8.setText("Server Name:");
						cLabel8.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel8.setLayout(null);
					}
					{
						FormData cLabel7LData = new FormData();
						cLabel7LData.height = 20;
						cLabel7LData.width = 120;
						cLabel7LData.left =  new FormAttachment(0, 1000, 1);
						cLabel7LData.right =  new FormAttachment(0, 1000, 121);
						cLabel7LData.top =  new FormAttachment(0, 1000, 129);
						cLabel7LData.bottom =  new FormAttachment(0, 1000, 149);
						
						
						cLabel7.setLayoutData(cLabel7LData);
						cLabel7.setText("Password:");
						cLabel7.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel7.setLayout(null);
					}
					{
						FormData cLabel6LData = new FormData();
						cLabel6LData.height = 20;
						cLabel6LData.width = 120;
						cLabel6LData.left =  new FormAttachment(0, 1000, 1);
						cLabel6LData.right =  new FormAttachment(0, 1000, 121);
						cLabel6LData.top =  new FormAttachment(0, 1000, 109);
						cLabel6LData.bottom =  new FormAttachment(0, 1000, 129);
						
						
						cLabel6.setLayoutData(cLabel6LData);
						cLabel6.setText("Username:");
						cLabel6.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel6.setLayout(null);
					}
					{
						FormData cLabel5LData = new FormData();
						cLabel5LData.height = 20;
						cLabel5LData.width = 120;
						cLabel5LData.left =  new FormAttachment(0, 1000, 1);
						cLabel5LData.right =  new FormAttachment(0, 1000, 121);
						cLabel5LData.top =  new FormAttachment(0, 1000, 84);
						cLabel5LData.bottom =  new FormAttachment(0, 1000, 104);
						
						
						cLabel5.setLayoutData(cLabel5LData);
						cLabel5.setText("Port Number:");
						cLabel5.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel5.setLayout(null);
					}
					{
						FormData smtpNumberOfThreadsComboLData = new FormData();
						smtpNumberOfThreadsComboLData.height = 20;
						smtpNumberOfThreadsComboLData.width = 75;
						smtpNumberOfThreadsComboLData.left =  new FormAttachment(0, 1000, 121);
						smtpNumberOfThreadsComboLData.right =  new FormAttachment(0, 1000, 196);
						smtpNumberOfThreadsComboLData.top =  new FormAttachment(0, 1000, 244);
						smtpNumberOfThreadsComboLData.bottom =  new FormAttachment(0, 1000, 264);
						
						
						smtpNumberOfThreadsCombo.setLayoutData(smtpNumberOfThreadsComboLData);
						smtpNumberOfThreadsCombo.setSize(new org.eclipse.swt.graphics.Point(75,20));
						smtpNumberOfThreadsCombo.setLayout(null);
					}
					{
						FormData text1LData = new FormData();
						text1LData.height = 100;
						text1LData.width = 385;
						text1LData.left =  new FormAttachment(0, 1000, 11);
						text1LData.right =  new FormAttachment(1000, 1000, -10);
						text1LData.top =  new FormAttachment(0, 1000, 274);
						// The note is the only control in this group attached to the bottom edge
						// (1000/1000 - 8), so its height absorbs any change in the group's height
						// while the rows above keep fixed positions.
						text1LData.bottom =  new FormAttachment(1000, 1000, -8);
						
						
						text1.setLayoutData(text1LData);
						text1.setText("Note: Setting the number of threads too high may clog your SMTP server.  If you experience problems sending mail, set this to a lower number.");
						text1.setSize(new org.eclipse.swt.graphics.Point(385,100));
					}
					{
						FormLayout outgoingMailGroupLayout = new FormLayout();
						outgoingMailGroup.setLayout(outgoingMailGroupLayout);
						outgoingMailGroupLayout.marginWidth = 0;
						outgoingMailGroupLayout.marginHeight = 0;
						outgoingMailGroupLayout.spacing = 0;
						outgoingMailGroup.layout();
					}
				}
				{
					incomingMailTabItem.setControl(incomingMailGroup);
					incomingMailTabItem.setText("Incoming Mail (POP3)");
				}
				{
					incomingMailGroup.setText("Default Incoming Mail Settings (POP3)");
					incomingMailGroup.setSize(new org.eclipse.swt.graphics.Point(406,380));
					{
						// The POP3 tab repeats the SMTP rows without the radios: name at 9, port
						// at 34, username at 59, password at 84 and the SSL box at 109.
						FormData pop3NameTextLData = new FormData();
						pop3NameTextLData.height = 16;
						pop3NameTextLData.width = 236;
						pop3NameTextLData.left =  new FormAttachment(0, 1000, 121);
						pop3NameTextLData.right =  new FormAttachment(0, 1000, 361);
						pop3NameTextLData.top =  new FormAttachment(0, 1000, 9);
						pop3NameTextLData.bottom =  new FormAttachment(0, 1000, 29);
						

						pop3NameText.setLayoutData(pop3NameTextLData);
						pop3NameText.setSize(new org.eclipse.swt.graphics.Point(236,16));
					}
					{
						FormData pop3PortTextLData = new FormData();
						pop3PortTextLData.height = 16;
						pop3PortTextLData.width = 31;
						pop3PortTextLData.left =  new FormAttachment(0, 1000, 121);
						pop3PortTextLData.right =  new FormAttachment(0, 1000, 156);
						pop3PortTextLData.top =  new FormAttachment(0, 1000, 34);
						pop3PortTextLData.bottom =  new FormAttachment(0, 1000, 54);
						
						
						pop3PortText.setLayoutData(pop3PortTextLData);
						pop3PortText.setSize(new org.eclipse.swt.graphics.Point(31,16));
					}
					{
						FormData pop3UsernameTextLData = new FormData();
						pop3UsernameTextLData.height = 16;
						pop3UsernameTextLData.width = 161;
						pop3UsernameTextLData.left =  new FormAttachment(0, 1000, 121);
						pop3UsernameTextLData.right =  new FormAttachment(0, 1000, 286);
						pop3UsernameTextLData.top =  new FormAttachment(0, 1000, 59);
						pop3UsernameTextLData.bottom =  new FormAttachment(0, 1000, 79);
						
						
						pop3UsernameText.setLayoutData(pop3UsernameTextLData);
						pop3UsernameText.setSize(new org.eclipse.swt.graphics.Point(161,16));
					}
					{
						FormData pop3PasswordTextLData = new FormData();
						pop3PasswordTextLData.height = 16;
						pop3PasswordTextLData.width = 161;
						pop3PasswordTextLData.left =  new FormAttachment(0, 1000, 121);
						pop3PasswordTextLData.right =  new FormAttachment(0, 1000, 286);
						pop3PasswordTextLData.top =  new FormAttachment(0, 1000, 84);
						pop3PasswordTextLData.bottom =  new FormAttachment(0, 1000, 104);
						
						
						pop3PasswordText.setLayoutData(pop3PasswordTextLData);
						pop3PasswordText.setSize(new org.eclipse.swt.graphics.Point(161,16));
					}
					{
						FormData usePop3SSLCheckLData = new FormData();
						usePop3SSLCheckLData.height = 20;
						usePop3SSLCheckLData.width = 255;
						usePop3SSLCheckLData.left =  new FormAttachment(0, 1000, 146);
						usePop3SSLCheckLData.right =  new FormAttachment(0, 1000, 401);
						usePop3SSLCheckLData.top =  new FormAttachment(0, 1000, 109);
						usePop3SSLCheckLData.bottom =  new FormAttachment(0, 1000, 129);
						
						
						usePop3SSLCheck.setLayoutData(usePop3SSLCheckLData);
						usePop3SSLCheck.setText("Use SSL Connection (Secure Socket Layer)");
						usePop3SSLCheck.setSize(new org.eclipse.swt.graphics.Point(255,20));
					}
					{
						FormData cLabel14LData = new FormData();
						cLabel14LData.height = 20;
						cLabel14LData.width = 120;
						cLabel14LData.left =  new FormAttachment(0, 1000, 161);
						cLabel14LData.right =  new FormAttachment(0, 1000, 281);
						cLabel14LData.top =  new FormAttachment(0, 1000, 34);
						cLabel14LData.bottom =  new FormAttachment(0, 1000, 54);
						
						
						cLabel14.setLayoutData(cLabel14LData);
						// Hint text only; like the SMTP port, the POP3 port is stored as typed.
						cLabel14.setText("(Default: 110)");
						cLabel14.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel14.setLayout(null);
					}
					{
						FormData cLabel11LData = new FormData();
						cLabel11LData.height = 20;
						cLabel11LData.width = 120;
						cLabel11LData.left =  new FormAttachment(0, 1000, 1);
						cLabel11LData.right =  new FormAttachment(0, 1000, 121);
						cLabel11LData.top =  new FormAttachment(0, 1000, 84);
						cLabel11LData.bottom =  new FormAttachment(0, 1000, 104);

						
						cLabel11.setLayoutData(cLabel11LData);
						cLabel11.setText("Password:");
						cLabel11.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel11.setLayout(null);
					}
					{
						FormData cLabel10LData = new FormData();
						cLabel10LData.height = 20;
						cLabel10LData.width = 120;
						cLabel10LData.left =  new FormAttachment(0, 1000, 1);
						cLabel10LData.right =  new FormAttachment(0, 1000, 121);
						cLabel10LData.top =  new FormAttachment(0, 1000, 59);
						cLabel10LData.bottom =  new FormAttachment(0, 1000, 79);

						
						cLabel10.setLayoutData(cLabel10LData);
						cLabel10.setText("Username:");
						cLabel10.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel10.setLayout(null);
					}
					{
						FormData cLabel9LData = new FormData();
						cLabel9LData.height = 20;
						cLabel9LData.width = 120;
						cLabel9LData.left =  new FormAttachment(0, 1000, 1);
						cLabel9LData.right =  new FormAttachment(0, 1000, 121);
						cLabel9LData.top =  new FormAttachment(0, 1000, 34);
						cLabel9LData.bottom =  new FormAttachment(0, 1000, 54);
						
						
						cLabel9.setLayoutData(cLabel9LData);
						cLabel9.setText("Port Number:");
						cLabel9.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel9.setLayout(null);
					}
					{
						FormData cLabel4LData = new FormData();
						cLabel4LData.height = 20;
						cLabel4LData.width = 120;
						cLabel4LData.left =  new FormAttachment(0, 1000, 1);
						cLabel4LData.right =  new FormAttachment(0, 1000, 121);
						cLabel4LData.top =  new FormAttachment(0, 1000, 9);
						cLabel4LData.bottom =  new FormAttachment(0, 1000, 29);

						
						cLabel4.setLayoutData(cLabel4LData);
						cLabel4.setText("Server Name:");
						cLabel4.setSize(new org.eclipse.swt.graphics.Point(120,20));
						cLabel4.setLayout(null);
					}
					{
						FormLayout incomingMailGroupLayout = new FormLayout();
						incomingMailGroup.setLayout(incomingMailGroupLayout);
						incomingMailGroupLayout.marginWidth = 0;
						incomingMailGroupLayout.marginHeight = 0;
						incomingMailGroupLayout.spacing = 0;
						incomingMailGroup.layout();
					}
				}
				// Provisional selection; postInitGUI replaces it with tabNumber.
				settingsTabFolder.setSelection(0);
			}
			{
				FormData saveButtonLData = new FormData();
				saveButtonLData.height = 21;
				saveButtonLData.width = 111;
				// In the 430-pixel client area, Save spans 310 to 425, 5 pixels from the right,
				// and Cancel spans 190 to 305. Both occupy the row from 440 to 465, inside the
				// 40-pixel strip that the tab folder leaves free.
				saveButtonLData.left =  new FormAttachment(0, 1000, 310);
				saveButtonLData.right =  new FormAttachment(0, 1000, 425);
				saveButtonLData.top =  new FormAttachment(0, 1000, 440);
				saveButtonLData.bottom =  new FormAttachment(0, 1000, 465);

				saveButton.setLayoutData(saveButtonLData);
				saveButton.setText("Save Changes");
				saveButton.setSize(new org.eclipse.swt.graphics.Point(111,21));
				saveButton.addSelectionListener(new ServerSettingsDialogClosure3(this));
			}
			{
				FormData cancelButtonLData = new FormData();
				cancelButtonLData.height = 21;
				cancelButtonLData.width = 111;
				cancelButtonLData.left =  new FormAttachment(0, 1000, 190);
				cancelButtonLData.right =  new FormAttachment(0, 1000, 305);
				cancelButtonLData.top =  new FormAttachment(0, 1000, 440);
				cancelButtonLData.bottom =  new FormAttachment(0, 1000, 465);

				
				cancelButton.setLayoutData(cancelButtonLData);
				cancelButton.setText("Cancel");
				cancelButton.setSize(new org.eclipse.swt.graphics.Point(111,21));
				cancelButton.addSelectionListener(new ServerSettingsDialogClosure4(this));
			}
			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();

			// computeTrim adds the window border and title bar to a 430 by 470 client rectangle
			// and returns the outer size, so the client area matches the dimensions the
			// attachments assume.
			Rectangle bounds = dialogShell.computeTrim (0, 0, 430, 470);
			dialogShell.setSize(bounds.width,bounds.height);
			
			// Runs after layout and sizing but before the shell becomes visible, so the widgets
			// are already filled when the user first sees them.
			postInitGUI();
			
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Dispatches pending events and sleeps when none remain; the loop returns only after
			// the shell is disposed, which happens when a handler calls close or the user closes
			// the window.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			// Any failure while building or loading ends open here once the trace is printed, and
			// the caller receives no exception.
			e.printStackTrace();
		}
	}
	
	//Preinitialize the GUI components
	public void preInitGUI() {
		
	}
	
	/**
	 * Order matters here: the combo must be filled before loadData selects from it, because
	 * Combo.select ignores an index that has no item. cleanupWidgetsForOS is applied to each tab's
	 * group before anything else.
	 */
	public void postInitGUI() {
		AppPreferences.cleanupWidgetsForOS(personalInfoGroup);
		AppPreferences.cleanupWidgetsForOS(outgoingMailGroup);
		AppPreferences.cleanupWidgetsForOS(incomingMailGroup);
		
		// CTabFolder.setSelection ignores an index outside the item range, so a tabNumber other
		// than 0, 1 or 2 leaves the first tab showing from open's earlier setSelection(0).
		settingsTabFolder.setSelection(tabNumber);
		
		// Adds the strings "1" through "12" at indices 0 through 11.
		for (int i = 1; i <= 12; i++) {
			smtpNumberOfThreadsCombo.add(String.valueOf(i));
		}
		
		// Masks both password fields with asterisks, while getText still returns the real
		// characters for saveData.
		smtpPasswordText.setEchoChar('*');
		pop3PasswordText.setEchoChar('*');

		loadData();
	}
		
	//Load the user's data from the prefs
	void loadData() {
		//Personal Info
		fromNameText.setText(appPrefs.defaultFromName);
		// Copies each preference into its widget; SWT's Text.setText rejects null, so every string
		// preference must be non-null, or open's catch ends the call before the shell appears.
		fromAddressText.setText(appPrefs.defaultFromAddress);
		replyToAddressText.setText(appPrefs.defaultReplyToAddress);
		
		//SMTP Server
		useInternalSMTPServerRadio.setSelection(appPrefs.defaultUseInternalSMTPServer);
		// Both radios are set explicitly because calling setSelection from code does not clear the
		// other radio; only user clicks enforce the exclusive choice.
		useExternalSMTPServerRadio.setSelection(!appPrefs.defaultUseInternalSMTPServer);
		smtpNameText.setText(appPrefs.defaultSmtpServerName);
		smtpPortText.setText(appPrefs.defaultSmtpServerPort);
		smtpUsernameText.setText(appPrefs.defaultSmtpServerUsername);
		smtpPasswordText.setText(appPrefs.defaultSmtpServerPassword);
		useSmtpAuthCheck.setSelection(appPrefs.defaultUseSmtpAuth);
		useSmtpStartTlsCheck.setSelection(appPrefs.defaultUseSmtpStartTLS);
		useSmtpSSLCheck.setSelection(appPrefs.defaultUseSmtpSSL);
		// Maps the thread count to an index of count minus one: 4 gives index 3, which is the item
		// "4". A stored count outside 1 to 12 selects nothing, since select ignores out-of-range
		// indices.
		smtpNumberOfThreadsCombo.select(appPrefs.smtpServerNumberOfThreads - 1);
		
		//POP3 Server
		pop3NameText.setText(appPrefs.defaultPop3ServerName);
		pop3PortText.setText(appPrefs.defaultPop3ServerPort);
		pop3UsernameText.setText(appPrefs.defaultPop3ServerUsername);
		pop3PasswordText.setText(appPrefs.defaultPop3ServerPassword);
		usePop3SSLCheck.setSelection(appPrefs.defaultUsePop3SSL);
		
		// Runs last so that the SMTP fields' enabled state matches the radio just loaded, not the
		// initial internal selection.
		setupSMTPServerForm();
	}
	
	//Save the data to the prefs
	void saveData() {
		//Personal Info
		appPrefs.defaultFromName = fromNameText.getText();
		// Copies each widget back into appPrefs, then savePrefs persists the result; no field is
		// validated or parsed here.
		appPrefs.defaultFromAddress = fromAddressText.getText();
		appPrefs.defaultReplyToAddress = replyToAddressText.getText();
		
		//SMTP Server
		appPrefs.defaultUseInternalSMTPServer = useInternalSMTPServerRadio.getSelection();
		// Only the internal radio's state is stored; loadData restores the external radio as its
		// complement.
		appPrefs.defaultSmtpServerName = smtpNameText.getText();
		appPrefs.defaultSmtpServerPort = smtpPortText.getText();
		appPrefs.defaultSmtpServerUsername = smtpUsernameText.getText();
		appPrefs.defaultSmtpServerPassword = smtpPasswordText.getText();
		appPrefs.defaultUseSmtpAuth = useSmtpAuthCheck.getSelection();
		appPrefs.defaultUseSmtpStartTLS = useSmtpStartTlsCheck.getSelection();
		appPrefs.defaultUseSmtpSSL = useSmtpSSLCheck.getSelection();
		// Reverses the load mapping, so index 3 becomes 4 threads; with nothing selected,
		// getSelectionIndex returns -1, and 0 is stored.
		appPrefs.smtpServerNumberOfThreads = smtpNumberOfThreadsCombo.getSelectionIndex() + 1;

		//POP3 Server
		appPrefs.defaultPop3ServerName = pop3NameText.getText();
		appPrefs.defaultPop3ServerPort = pop3PortText.getText();
		appPrefs.defaultPop3ServerUsername = pop3UsernameText.getText();
		appPrefs.defaultPop3ServerPassword = pop3PasswordText.getText();
		appPrefs.defaultUsePop3SSL = usePop3SSLCheck.getSelection();
		
		//Save the prefs
		appPrefs.savePrefs();
	}
	
	/**
	 * Saves before asking anything, so the preferences are already written whatever answer
	 * follows; the Email tests then read the freshly saved values from appPrefs.
	 */
	protected void saveButtonWidgetSelected(SelectionEvent evt) {
		saveData();

		//Ask if the user wants to test the connections
		MessageBox msgBox = new MessageBox(dialogShell, SWT.YES | SWT.NO);
		msgBox.setText("Test Server Connections...");
		msgBox.setMessage("Would you like to test your email server connections now?");
		int resp = msgBox.open();

		// Answering No skips the tests and closes the dialog, with the settings already saved.
		if (resp == SWT.NO) {
			dialogShell.close();
			return;			
		}

		//Test Connections...
		Email email = new Email(appPrefs);
		String errorMsg = email.testSMTPServerSettings();
		errorMsg += "\n\n" + email.testPOP3ServerSettings();
				
		// The joined text equals "\n\n" only when both tests returned empty strings, which is how
		// success is recognised. For example, an SMTP message "timeout" with an empty POP3 result
		// gives "timeout\n\n" and takes the error branch.
		if (!errorMsg.equals("\n\n")) {
			errorMsg = "The following errors occurred when trying to connect to the servers: \n\n" + errorMsg;
			errorMsg += "\n\n" + "Would you like to check your settings and try again?";
			
			// The error box wraps the messages with a heading and a retry question; Yes returns
			// with the dialog still open, and No falls through to close.
			msgBox = new MessageBox(dialogShell, SWT.YES | SWT.NO);
			msgBox.setText("Error Connecting To Server...");
			msgBox.setMessage(errorMsg);
			resp = msgBox.open();

			//Stay in the dialog so the settings can be corrected
			if (resp == SWT.YES) {
				return;			
			}
		} else {
			// An information box with a single OK button, shown when neither test reported
			// anything.
			msgBox = new MessageBox(dialogShell, SWT.ICON_INFORMATION);
			msgBox.setText("Connecting To Server...");
			msgBox.setMessage("Your server settings are correct.");
			msgBox.open();			
		}
		
		// Reached after No on the error box or after the success box; close disposes the shell,
		// which ends the loop in open.
		dialogShell.close();
	}
	
	/**
	 * Closes without calling saveData, so appPrefs keeps whatever it last held, including values
	 * written by an earlier Save.
	 */
	protected void cancelButtonWidgetSelected(SelectionEvent evt) {
		dialogShell.close();
	}
	
	/**
	 * Reads the external radio instead of the event, so it gives the same result whichever radio
	 * fired; the thread combo and the note stay enabled in both modes.
	 */
	void setupSMTPServerForm() {
		boolean enable = useExternalSMTPServerRadio.getSelection();
		
		smtpNameText.setEnabled(enable);
		smtpPortText.setEnabled(enable);
		smtpUsernameText.setEnabled(enable);
		smtpPasswordText.setEnabled(enable);
		useSmtpAuthCheck.setEnabled(enable);
		useSmtpSSLCheck.setEnabled(enable);
		useSmtpStartTlsCheck.setEnabled(enable);				
	}
	
	/**
	 * For a single click, SWT sends a selection event to both the radio being deselected and the
	 * one being selected, so either handler may run; each one just recomputes the form.
	 */
	protected void useInternalSMTPServerRadioWidgetSelected(SelectionEvent evt) {
		setupSMTPServerForm();
	}
	
	protected void useExternalSMTPServerRadioWidgetSelected(SelectionEvent evt) {
		setupSMTPServerForm();
	}
}
