/*
 * Builds and runs a modal SWT dialog that reads returned mail from a POP3 server and collects
 * failed, bounced and unsubscribe address lists for one Email. A caller first calls initialize
 * with the Email, which builds two ReturnEngine observables. It then calls open, which creates
 * every widget, lays them out, fills them from the Email in postInitGUI and blocks in the event
 * loop until the shell is disposed. Button handlers copy settings into mainEngine or start and
 * stop viewEngine. The engines report back through update, which moves each change onto the UI
 * thread to append addresses, add table rows and re-enable controls. The collected lists can be
 * reduced to bare addresses or appended to a file the user picks.
 */
package com.quavetia.mailqueen.pro;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Acts both as the dialog and as the Observer of its two engines, so update tells them apart by
 * identity rather than by argument type. As an SWT Dialog it owns no shell until open creates
 * dialogShell under the parent passed to the constructor.
 */
public class ReturnedMailDialog extends Dialog implements Observer {

    
	/**
	 * Every widget field is null until open builds it, and postInitGUI and every handler read
	 * these fields, so none of them may run before open has created the widgets. group1 holds the
	 * unsubscribe settings, and cLabel1 to cLabel5 are the captions in the server group.
	 */
	private Button cleanBouncedListButton;
    private Button cleanUnsubscribeListButton;
    private Button appendFailedDataButton;
    private CLabel messagesOnServerStatusLabel;
    private Table messagesOnServerTable;
    private Button viewMessagesButton;
    private Button stopClearViewMessagesButton;
    private Group viewMessagesOnServerGroup;
    private Button appendUnsubscribeDataButton;
    private Text unsubscribeEmailAddressListText;
    private Button clearUnsubscribeListButton;
    private Group unsubscribeGroup;
    private Button appendBouncedDataButton;
    private Text bouncedEmailAddressListText;
    private Button clearBouncedListButton;
    private Group bouncedGroup;
    private Text failedEmailAddressListText;
    private Group failedGroup;
    private CTabItem cTabItem4;
    private CTabItem cTabItem3;
    private CTabItem cTabItem2;
    private CTabItem cTabItem1;
    private Button stopCheckServerNowButton;
    private CLabel statusLabel;
    private Button closeButton;
    private Text emailInformationText;
    private Text serverNameText;
    private CLabel cLabel2;
    private Text serverPortText;
    private Text serverUsernameText;
    private Text serverPasswordText;
    private CLabel cLabel3;
    private CLabel cLabel4;
    private CLabel cLabel5;
    private Button testConnectionButton;
    private Group incomingServerGroup;
    private Button checkServerNowButton;
    private Button checkForUnsubscribeEmailCheckBox;
    private Text unsubscribeSubjectText;
    private Button deleteUnsubscribeEmailCheckBox;
    private Group group1;
    private Button checkForBouncedEmailCheckBox;
    private CLabel cLabel1;
    private Text bouncedSubjectText;
    private Button deleteBouncedEmailCheckBox;
    private Group bouncedEmailSettingsGroup;
    private Group emailInfoGroup;
    private CTabFolder returnedMailTabFolder;
	private Shell dialogShell;

    /**
     * Starts as a blank Email so postInitGUI has fields to read. initialize replaces it, and
     * testConnectionButtonWidgetSelected writes the edited POP3 fields back into whichever Email
     * is current.
     */
    Email email = new Email();
    /**
     * mainEngine's messages are sorted into the bounced and unsubscribe lists, while viewEngine's
     * messages only fill the table. Both stay null until initialize runs. initialize must
     * therefore be called before open, because open does not return until the dialog has closed,
     * and the handlers call start and stop on these fields.
     */
    ReturnEngine mainEngine = null;
    ReturnEngine viewEngine = null;
    
	/**
	 * Opens the dialog on its own through showGUI; the arguments are ignored.
	 */
	public static void main(String[] args) {
		showGUI();
	}
	
	/**
	* Displays this org.eclipse.swt.widgets.Dialog inside a new Shell.
	*/
	public static void showGUI() {
		// Opens the dialog without calling initialize, so it shows the default Email and both
		// engine fields stay null. Any exception from building or running the dialog is printed,
		// not rethrown.
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			// SWT.NULL is zero, so the Dialog gets no extra style bits; open adds its own trim and
			// modality to the shell it creates.
			ReturnedMailDialog inst = new ReturnedMailDialog(shell, SWT.NULL);
			inst.open();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public ReturnedMailDialog(Shell parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Runs in four stages: create the widget tree, give each control FormData and each composite
	 * its FormLayout, size the shell and fill it through postInitGUI, then run the event loop. The
	 * call blocks until the shell is disposed, so code after open runs only once the dialog has
	 * closed. Exceptions are printed and swallowed, so a failure partway through leaves a partly
	 * built window or none at all.
	 */
	public void open() {
		try {
			// Runs before dialogShell exists, so nothing called here can touch any widget field.
			preInitGUI();
			Shell parent = getParent();
			// DIALOG_TRIM gives a title bar and close box. APPLICATION_MODAL blocks input to the
			// application's other windows while this shell is open. The title comes from the text
			// set on the Dialog object.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			{
				// Each tab's Group is created as a child of the folder itself, not of its
				// CTabItem. setControl later ties the two together, so each Group shows only while
				// its tab is selected.
				returnedMailTabFolder = new CTabFolder(dialogShell, SWT.BORDER);
				{
					cTabItem1 = new CTabItem(returnedMailTabFolder, SWT.NONE);
					{
						failedGroup = new Group(returnedMailTabFolder, SWT.NONE);
						{
							// READ_ONLY stops the user from editing the list; postInitGUI fills it
							// from the .failed file.
							failedEmailAddressListText = new Text(failedGroup, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
						}
						{
							appendFailedDataButton = new Button(failedGroup, SWT.PUSH | SWT.CENTER);
						}
					}
					{
						cTabItem2 = new CTabItem(returnedMailTabFolder, SWT.NONE);
						{
							bouncedGroup = new Group(returnedMailTabFolder, SWT.NONE);
							{
								clearBouncedListButton = new Button(bouncedGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								bouncedEmailAddressListText = new Text(bouncedGroup, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							}
							{
								appendBouncedDataButton = new Button(bouncedGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								cleanBouncedListButton = new Button(bouncedGroup, SWT.PUSH | SWT.CENTER);
							}
						}
					}
					{
						cTabItem3 = new CTabItem(returnedMailTabFolder, SWT.NONE);
						{
							unsubscribeGroup = new Group(returnedMailTabFolder, SWT.NONE);
							{
								cleanUnsubscribeListButton = new Button(unsubscribeGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								clearUnsubscribeListButton = new Button(unsubscribeGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								unsubscribeEmailAddressListText = new Text(unsubscribeGroup, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
							}
							{
								appendUnsubscribeDataButton = new Button(unsubscribeGroup, SWT.PUSH | SWT.CENTER);
							}
						}
					}
					{
						cTabItem4 = new CTabItem(returnedMailTabFolder, SWT.NONE);
						{
							viewMessagesOnServerGroup = new Group(returnedMailTabFolder, SWT.NONE);
							{
								stopClearViewMessagesButton = new Button(viewMessagesOnServerGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								viewMessagesButton = new Button(viewMessagesOnServerGroup, SWT.PUSH | SWT.CENTER);
							}
							{
								// The table is created here with no columns. postInitGUI adds the
								// three columns, and update relies on their order when it sets
								// cell text by index.
								messagesOnServerTable = new Table(viewMessagesOnServerGroup, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
							}
							{
								messagesOnServerStatusLabel = new CLabel(viewMessagesOnServerGroup, SWT.NONE);
							}
						}
					}
				}
			}
			{
				// The top half of the shell holds the Email summary, the check and stop buttons,
				// and the bounced, unsubscribe and POP3 server groups.
				emailInfoGroup = new Group(dialogShell, SWT.NONE);
				{
					stopCheckServerNowButton = new Button(emailInfoGroup, SWT.PUSH | SWT.CENTER);
				}
				{
					checkServerNowButton = new Button(emailInfoGroup, SWT.PUSH | SWT.CENTER);
				}
				{
					bouncedEmailSettingsGroup = new Group(emailInfoGroup, SWT.NONE);
					{
						deleteBouncedEmailCheckBox = new Button(bouncedEmailSettingsGroup, SWT.CHECK | SWT.LEFT);
					}
					{
						bouncedSubjectText = new Text(bouncedEmailSettingsGroup, SWT.BORDER);
					}
					{
						checkForBouncedEmailCheckBox = new Button(bouncedEmailSettingsGroup, SWT.CHECK | SWT.LEFT);
					}
				}
				{
					group1 = new Group(emailInfoGroup, SWT.NONE);
					{
						deleteUnsubscribeEmailCheckBox = new Button(group1, SWT.CHECK | SWT.LEFT);
					}
					{
						unsubscribeSubjectText = new Text(group1, SWT.BORDER);
					}
					{
						checkForUnsubscribeEmailCheckBox = new Button(group1, SWT.CHECK | SWT.LEFT);
					}
				}
				{
					incomingServerGroup = new Group(emailInfoGroup, SWT.NONE);
					{
						testConnectionButton = new Button(incomingServerGroup, SWT.PUSH | SWT.CENTER);
						// Only this button and closeButton get listeners when they are created.
						// Every other listener is attached in the layout section below, right
						// after its control's text is set.
						testConnectionButton.addSelectionListener(new ReturnedMailDialogClosure14(this));
					}
					{
						cLabel5 = new CLabel(incomingServerGroup, SWT.LEFT);
					}
					{
						cLabel4 = new CLabel(incomingServerGroup, SWT.RIGHT);
					}
					{
						cLabel3 = new CLabel(incomingServerGroup, SWT.RIGHT);
					}
					{
						serverPasswordText = new Text(incomingServerGroup, SWT.BORDER);
					}
					{
						serverUsernameText = new Text(incomingServerGroup, SWT.BORDER);
					}
					{
						serverPortText = new Text(incomingServerGroup, SWT.BORDER);
					}
					{
						cLabel2 = new CLabel(incomingServerGroup, SWT.RIGHT);
					}
					{
						cLabel1 = new CLabel(incomingServerGroup, SWT.RIGHT);
					}
					{
						serverNameText = new Text(incomingServerGroup, SWT.BORDER);
					}
				}
				{
					// WRAP with V_SCROLL lets long paths and subjects break across lines inside
					// the fixed-height box.
					emailInformationText = new Text(emailInfoGroup, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY | SWT.BORDER);
				}
			}
			{
				closeButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
				closeButton.addSelectionListener(new ReturnedMailDialogClosure15(this));
			}
			{
				statusLabel = new CLabel(dialogShell, SWT.NONE);
			}
			// A first outer size gives the FormLayouts below a shell size to compute against. The
			// size is set again after layout.
			dialogShell.setSize(new org.eclipse.swt.graphics.Point(685,575));
			{
				// FormAttachment(n, 1000, offset) places an edge at n/1000 of the parent's size
				// plus offset pixels. So (0,1000,5) is 5 px from the left or top, and
				// (1000,1000,-5) is 5 px in from the right or bottom. With a 685 by 575 client
				// area the folder spans x 5 to 680 and y 295 to 540, and it grows with the shell.
				// When both sides are attached, the attachments fix the size and width and height
				// only give the preferred size.
				FormData returnedMailTabFolderLData = new FormData();
				returnedMailTabFolderLData.height = 239;
				returnedMailTabFolderLData.width = 669;
				returnedMailTabFolderLData.left =  new FormAttachment(0, 1000, 5);
				returnedMailTabFolderLData.right =  new FormAttachment(1000, 1000, -5);
				returnedMailTabFolderLData.top =  new FormAttachment(0, 1000, 295);
				returnedMailTabFolderLData.bottom =  new FormAttachment(1000, 1000, -35);
				returnedMailTabFolder.setLayoutData(returnedMailTabFolderLData);
				// This explicit size matters only until the parent's layout runs, which then
				// replaces it with bounds taken from the FormData.
				returnedMailTabFolder.setSize(new org.eclipse.swt.graphics.Point(669,239));
			}
			{
				// Ties the first tab to the failed-address group; index 0 is the tab selected once
				// setup is done.
				cTabItem1.setControl(failedGroup);
				cTabItem1.setText("Failed Email Manager");
			}
			{
				failedGroup.setText("Failed Email Address List:");
				failedGroup.setSize(new org.eclipse.swt.graphics.Point(661,200));
				{
					FormData failedEmailAddressListTextLData = new FormData();
					failedEmailAddressListTextLData.height = 146;
					failedEmailAddressListTextLData.width = 636;
					failedEmailAddressListTextLData.left =  new FormAttachment(0, 1000, 1);
					failedEmailAddressListTextLData.right =  new FormAttachment(1000, 1000, -5);
					failedEmailAddressListTextLData.top =  new FormAttachment(0, 1000, 4);
					// The list's bottom edge 33 px above the group's bottom leaves a strip for the
					// row of buttons under it.
					failedEmailAddressListTextLData.bottom =  new FormAttachment(1000, 1000, -33);
					failedEmailAddressListText.setLayoutData(failedEmailAddressListTextLData);
					failedEmailAddressListText.setSize(new org.eclipse.swt.graphics.Point(636,146));
				}
				{
					FormData appendFailedDataButtonLData = new FormData();
					appendFailedDataButtonLData.height = 21;
					appendFailedDataButtonLData.width = 116;
					// Left at -120 and right at 0 against the far edge make a 120 px button pinned
					// to the bottom right. Top -28 and bottom -3 put it in the 25 px strip left
					// free below the list.
					appendFailedDataButtonLData.left =  new FormAttachment(1000, 1000, -120);
					appendFailedDataButtonLData.right =  new FormAttachment(1000, 1000, 0);
					appendFailedDataButtonLData.top =  new FormAttachment(1000, 1000, -28);
					appendFailedDataButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					appendFailedDataButton.setLayoutData(appendFailedDataButtonLData);
					appendFailedDataButton.setText("Append To File");
					appendFailedDataButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					appendFailedDataButton.addSelectionListener(new ReturnedMailDialogClosure(this));
				}
				{
					// The layout is set and run only after every child has its FormData, because
					// layout() reads that data. Zero margins and spacing let the attachment
					// offsets alone decide positions; every group below follows the same order.
					FormLayout failedGroupLayout = new FormLayout();
					failedGroup.setLayout(failedGroupLayout);
					failedGroupLayout.marginWidth = 0;
					failedGroupLayout.marginHeight = 0;
					failedGroupLayout.spacing = 0;
					failedGroup.layout();
				}
			}
			{
				cTabItem2.setControl(bouncedGroup);
				cTabItem2.setText("Bounced Email Manager");
			}
			{
				bouncedGroup.setText("Bounced Email Address List:");
				bouncedGroup.setSize(new org.eclipse.swt.graphics.Point(661,200));
				{
					FormData clearBouncedListButtonLData = new FormData();
					clearBouncedListButtonLData.height = 21;
					clearBouncedListButtonLData.width = 116;
					// -245 to -125 gives a 120 px button ending 5 px before the Append button,
					// which starts at -120. Both are anchored to the right edge, so they stay side
					// by side as the group widens.
					clearBouncedListButtonLData.left =  new FormAttachment(1000, 1000, -245);
					clearBouncedListButtonLData.right =  new FormAttachment(1000, 1000, -125);
					clearBouncedListButtonLData.top =  new FormAttachment(1000, 1000, -28);
					clearBouncedListButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					clearBouncedListButton.setLayoutData(clearBouncedListButtonLData);
					clearBouncedListButton.setText("Clear List");
					clearBouncedListButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					clearBouncedListButton.addSelectionListener(new ReturnedMailDialogClosure2(this));
				}
				{
					FormData bouncedEmailAddressListTextLData = new FormData();
					bouncedEmailAddressListTextLData.height = 146;
					bouncedEmailAddressListTextLData.width = 636;
					bouncedEmailAddressListTextLData.left =  new FormAttachment(0, 1000, 1);
					bouncedEmailAddressListTextLData.right =  new FormAttachment(1000, 1000, -5);
					bouncedEmailAddressListTextLData.top =  new FormAttachment(0, 1000, 4);
					bouncedEmailAddressListTextLData.bottom =  new FormAttachment(1000, 1000, -33);
					bouncedEmailAddressListText.setLayoutData(bouncedEmailAddressListTextLData);
					bouncedEmailAddressListText.setSize(new org.eclipse.swt.graphics.Point(636,146));
				}
				{
					FormData appendBouncedDataButtonLData = new FormData();
					appendBouncedDataButtonLData.height = 21;
					appendBouncedDataButtonLData.width = 116;
					appendBouncedDataButtonLData.left =  new FormAttachment(1000, 1000, -120);
					appendBouncedDataButtonLData.right =  new FormAttachment(1000, 1000, 0);
					appendBouncedDataButtonLData.top =  new FormAttachment(1000, 1000, -28);
					appendBouncedDataButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					appendBouncedDataButton.setLayoutData(appendBouncedDataButtonLData);
					appendBouncedDataButton.setText("Append To File");
					appendBouncedDataButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					appendBouncedDataButton.addSelectionListener(new ReturnedMailDialogClosure3(this));
				}
				{
					FormData cleanBouncedListButtonLData = new FormData();
					cleanBouncedListButtonLData.height = 21;
					cleanBouncedListButtonLData.width = 111;
					// Clean List is anchored to the left edge at 1 to 116, while the other two
					// buttons are anchored to the right, so widening the group opens a gap between
					// them.
					cleanBouncedListButtonLData.left =  new FormAttachment(0, 1000, 1);
					cleanBouncedListButtonLData.right =  new FormAttachment(0, 1000, 116);
					cleanBouncedListButtonLData.top =  new FormAttachment(1000, 1000, -28);
					cleanBouncedListButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					cleanBouncedListButton.setLayoutData(cleanBouncedListButtonLData);
					cleanBouncedListButton.setText("Clean List");
					cleanBouncedListButton.setSize(new org.eclipse.swt.graphics.Point(111,21));
					cleanBouncedListButton.addSelectionListener(new ReturnedMailDialogClosure4(this));
				}
				{
					FormLayout bouncedGroupLayout = new FormLayout();
					bouncedGroup.setLayout(bouncedGroupLayout);
					bouncedGroupLayout.marginWidth = 0;
					bouncedGroupLayout.marginHeight = 0;
					bouncedGroupLayout.spacing = 0;
					bouncedGroup.layout();
				}
			}
			{
				cTabItem3.setControl(unsubscribeGroup);
				cTabItem3.setText("Unsubscribe Manager");
			}
			{
				unsubscribeGroup.setText("Unsubscribe Email Address List:");
				unsubscribeGroup.setSize(new org.eclipse.swt.graphics.Point(661,200));
				{
					FormData cleanUnsubscribeListButtonLData = new FormData();
					cleanUnsubscribeListButtonLData.height = 21;
					cleanUnsubscribeListButtonLData.width = 111;
					cleanUnsubscribeListButtonLData.left =  new FormAttachment(0, 1000, 1);
					cleanUnsubscribeListButtonLData.right =  new FormAttachment(0, 1000, 116);
					cleanUnsubscribeListButtonLData.top =  new FormAttachment(1000, 1000, -28);
					cleanUnsubscribeListButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					cleanUnsubscribeListButton.setLayoutData(cleanUnsubscribeListButtonLData);
					cleanUnsubscribeListButton.setText("Clean List");
					cleanUnsubscribeListButton.setSize(new org.eclipse.swt.graphics.Point(111,21));
					cleanUnsubscribeListButton.addSelectionListener(new ReturnedMailDialogClosure5(this));
				}
				{
					FormData clearUnsubscribeListButtonLData = new FormData();
					clearUnsubscribeListButtonLData.height = 21;
					clearUnsubscribeListButtonLData.width = 116;
					clearUnsubscribeListButtonLData.left =  new FormAttachment(1000, 1000, -245);
					clearUnsubscribeListButtonLData.right =  new FormAttachment(1000, 1000, -125);
					clearUnsubscribeListButtonLData.top =  new FormAttachment(1000, 1000, -28);
					clearUnsubscribeListButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					clearUnsubscribeListButton.setLayoutData(clearUnsubscribeListButtonLData);
					clearUnsubscribeListButton.setText("Clear List");
					clearUnsubscribeListButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					clearUnsubscribeListButton.addSelectionListener(new ReturnedMailDialogClosure6(this));
				}
				{
					FormData unsubscribeEmailAddressListTextLData = new FormData();
					unsubscribeEmailAddressListTextLData.height = 146;
					unsubscribeEmailAddressListTextLData.width = 636;
					unsubscribeEmailAddressListTextLData.left =  new FormAttachment(0, 1000, 1);
					unsubscribeEmailAddressListTextLData.right =  new FormAttachment(1000, 1000, -5);
					unsubscribeEmailAddressListTextLData.top =  new FormAttachment(0, 1000, 4);
					unsubscribeEmailAddressListTextLData.bottom =  new FormAttachment(1000, 1000, -33);
					unsubscribeEmailAddressListText.setLayoutData(unsubscribeEmailAddressListTextLData);
					unsubscribeEmailAddressListText.setSize(new org.eclipse.swt.graphics.Point(636,146));
				}
				{
					FormData appendUnsubscribeDataButtonLData = new FormData();
					appendUnsubscribeDataButtonLData.height = 21;
					appendUnsubscribeDataButtonLData.width = 116;
					appendUnsubscribeDataButtonLData.left =  new FormAttachment(1000, 1000, -120);
					appendUnsubscribeDataButtonLData.right =  new FormAttachment(1000, 1000, 0);
					appendUnsubscribeDataButtonLData.top =  new FormAttachment(1000, 1000, -28);
					appendUnsubscribeDataButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					appendUnsubscribeDataButton.setLayoutData(appendUnsubscribeDataButtonLData);
					appendUnsubscribeDataButton.setText("Append To File");
					appendUnsubscribeDataButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					appendUnsubscribeDataButton.addSelectionListener(new ReturnedMailDialogClosure7(this));
				}
				{
					FormLayout unsubscribeGroupLayout = new FormLayout();
					unsubscribeGroup.setLayout(unsubscribeGroupLayout);
					unsubscribeGroupLayout.marginWidth = 0;
					unsubscribeGroupLayout.marginHeight = 0;
					unsubscribeGroupLayout.spacing = 0;
					unsubscribeGroup.layout();
				}
			}
			{
				cTabItem4.setControl(viewMessagesOnServerGroup);
				cTabItem4.setText("View Messages On Server");
			}
			{
				viewMessagesOnServerGroup.setText("Messages On Server:");
                viewMessagesOnServerGroup.setSize(new org.eclipse.swt.graphics.Point(661,200));
				{
					FormData stopClearViewMessagesButtonLData = new FormData();
					stopClearViewMessagesButtonLData.height = 21;
					stopClearViewMessagesButtonLData.width = 116;
					stopClearViewMessagesButtonLData.left =  new FormAttachment(1000, 1000, -245);
					stopClearViewMessagesButtonLData.right =  new FormAttachment(1000, 1000, -125);
					stopClearViewMessagesButtonLData.top =  new FormAttachment(1000, 1000, -28);
					stopClearViewMessagesButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					stopClearViewMessagesButton.setLayoutData(stopClearViewMessagesButtonLData);
					stopClearViewMessagesButton.setText("Stop");
					stopClearViewMessagesButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					stopClearViewMessagesButton.addSelectionListener(new ReturnedMailDialogClosure8(this));
				}
				{
					FormData viewMessagesButtonLData = new FormData();
					viewMessagesButtonLData.height = 21;
					viewMessagesButtonLData.width = 116;
					viewMessagesButtonLData.left =  new FormAttachment(1000, 1000, -120);
					viewMessagesButtonLData.right =  new FormAttachment(1000, 1000, 0);
					viewMessagesButtonLData.top =  new FormAttachment(1000, 1000, -28);
					viewMessagesButtonLData.bottom =  new FormAttachment(1000, 1000, -3);
					viewMessagesButton.setLayoutData(viewMessagesButtonLData);
					viewMessagesButton.setText("Check Server");
					viewMessagesButton.setSize(new org.eclipse.swt.graphics.Point(116,21));
					viewMessagesButton.addSelectionListener(new ReturnedMailDialogClosure9(this));
				}
				{
					FormData messagesOnServerTableLData = new FormData();
					messagesOnServerTableLData.height = 142;
					messagesOnServerTableLData.width = 629;
					messagesOnServerTableLData.left =  new FormAttachment(0, 1000, 1);
					messagesOnServerTableLData.right =  new FormAttachment(1000, 1000, -6);
					messagesOnServerTableLData.top =  new FormAttachment(0, 1000, 4);
					messagesOnServerTableLData.bottom =  new FormAttachment(1000, 1000, -31);
					messagesOnServerTable.setLayoutData(messagesOnServerTableLData);
					// Headers show the column names added in postInitGUI, and lines draw a grid
					// between rows.
					messagesOnServerTable.setHeaderVisible(true);
					messagesOnServerTable.setLinesVisible(true);
                    messagesOnServerTable.setSize(new org.eclipse.swt.graphics.Point(629,142));
					messagesOnServerTable.setLayout(null);
				}
				{
					FormData messagesOnServerStatusLabelLData = new FormData();
					messagesOnServerStatusLabelLData.height = 25;
					messagesOnServerStatusLabelLData.width = 405;
					messagesOnServerStatusLabelLData.left =  new FormAttachment(0, 1000, 1);
					// The right edge at -255 stops the label 10 px before the Stop button, whose
					// left edge is at -245.
					messagesOnServerStatusLabelLData.right =  new FormAttachment(1000, 1000, -255);
					messagesOnServerStatusLabelLData.top =  new FormAttachment(1000, 1000, -28);
					messagesOnServerStatusLabelLData.bottom =  new FormAttachment(1000, 1000, -3);
					messagesOnServerStatusLabel.setLayoutData(messagesOnServerStatusLabelLData);
					messagesOnServerStatusLabel.setSize(new org.eclipse.swt.graphics.Point(405,25));
					messagesOnServerStatusLabel.setLayout(null);
				}
				{
					FormLayout viewMessagesOnServerGroupLayout = new FormLayout();
					viewMessagesOnServerGroup.setLayout(viewMessagesOnServerGroupLayout);
					viewMessagesOnServerGroupLayout.marginWidth = 0;
					viewMessagesOnServerGroupLayout.marginHeight = 0;
					viewMessagesOnServerGroupLayout.spacing = 0;
					viewMessagesOnServerGroup.layout();
				}
			}
			// Selects the first tab, the failed-address list, so the dialog opens on it.
			returnedMailTabFolder.setSelection(0);
			{
				FormData emailInfoGroupLData = new FormData();
				emailInfoGroupLData.height = 258;
				emailInfoGroupLData.width = 667;
				emailInfoGroupLData.left =  new FormAttachment(0, 1000, 5);
				emailInfoGroupLData.right =  new FormAttachment(1000, 1000, -5);
				emailInfoGroupLData.top =  new FormAttachment(0, 1000, 5);
				// Top and bottom are both attached to the top edge, at 5 and 285. This group
				// therefore keeps a fixed 280 px height, and the tab folder below it, starting at
				// 295, takes any extra height.
				emailInfoGroupLData.bottom =  new FormAttachment(0, 1000, 285);
				emailInfoGroup.setLayoutData(emailInfoGroupLData);
				emailInfoGroup.setText("Email Information:");
				emailInfoGroup.setSize(new org.eclipse.swt.graphics.Point(667,258));
			}
			{
				FormData stopCheckServerNowButtonLData = new FormData();
				stopCheckServerNowButtonLData.height = 21;
				stopCheckServerNowButtonLData.width = 141;
				stopCheckServerNowButtonLData.left =  new FormAttachment(1000, 1000, -146);
				stopCheckServerNowButtonLData.right =  new FormAttachment(1000, 1000, -1);
				// Check Server Now sits at y 4 to 29 and Stop at y 39 to 64, in the same
				// right-hand column 146 px in from the group's right edge.
				stopCheckServerNowButtonLData.top =  new FormAttachment(0, 1000, 39);
				stopCheckServerNowButtonLData.bottom =  new FormAttachment(0, 1000, 64);
				stopCheckServerNowButton.setLayoutData(stopCheckServerNowButtonLData);
				stopCheckServerNowButton.setText("Stop");
				stopCheckServerNowButton.setSize(new org.eclipse.swt.graphics.Point(141,21));
				stopCheckServerNowButton.addSelectionListener(new ReturnedMailDialogClosure10(this));
			}
			{
				FormData checkServerNowButtonLData = new FormData();
				checkServerNowButtonLData.height = 21;
				checkServerNowButtonLData.width = 141;
				checkServerNowButtonLData.left =  new FormAttachment(1000, 1000, -146);
				checkServerNowButtonLData.right =  new FormAttachment(1000, 1000, -1);
				checkServerNowButtonLData.top =  new FormAttachment(0, 1000, 4);
				checkServerNowButtonLData.bottom =  new FormAttachment(0, 1000, 29);
				checkServerNowButton.setLayoutData(checkServerNowButtonLData);
				checkServerNowButton.setText("Check Server Now");
				checkServerNowButton.setSize(new org.eclipse.swt.graphics.Point(141,21));
				checkServerNowButton.addSelectionListener(new ReturnedMailDialogClosure11(this));
			}
			{
				FormData bouncedEmailSettingsGroupLData = new FormData();
				bouncedEmailSettingsGroupLData.height = 68;
				bouncedEmailSettingsGroupLData.width = 377;
				// A left edge of 281 starts 5 px to the right of the server group, which ends at
				// 276. The bounced group spans y 74 to 164 and the unsubscribe group y 169 to 259
				// in the same column.
				bouncedEmailSettingsGroupLData.left =  new FormAttachment(0, 1000, 281);
				bouncedEmailSettingsGroupLData.right =  new FormAttachment(1000, 1000, -1);
				bouncedEmailSettingsGroupLData.top =  new FormAttachment(0, 1000, 74);
				bouncedEmailSettingsGroupLData.bottom =  new FormAttachment(0, 1000, 164);
				bouncedEmailSettingsGroup.setLayoutData(bouncedEmailSettingsGroupLData);
				bouncedEmailSettingsGroup.setText("Bounced Email Settings:");
                bouncedEmailSettingsGroup.setSize(new org.eclipse.swt.graphics.Point(377,68));
				{
					FormData deleteBouncedEmailCheckBoxLData = new FormData();
					deleteBouncedEmailCheckBoxLData.height = 20;
					deleteBouncedEmailCheckBoxLData.width = 235;
					// Indented 20 px past the subject text, the delete box sits under it as a
					// sub-option. The check box handler enables it together with the subject text
					// when the box is ticked, and disables both when it is cleared.
					deleteBouncedEmailCheckBoxLData.left =  new FormAttachment(0, 1000, 21);
					deleteBouncedEmailCheckBoxLData.right =  new FormAttachment(0, 1000, 256);
					deleteBouncedEmailCheckBoxLData.top =  new FormAttachment(0, 1000, 49);
					deleteBouncedEmailCheckBoxLData.bottom =  new FormAttachment(0, 1000, 69);
					deleteBouncedEmailCheckBox.setLayoutData(deleteBouncedEmailCheckBoxLData);
					deleteBouncedEmailCheckBox.setText("Delete bounced email from server");
					deleteBouncedEmailCheckBox.setSize(new org.eclipse.swt.graphics.Point(235,20));
				}
				{
					FormData bouncedSubjectTextLData = new FormData();
					bouncedSubjectTextLData.height = 16;
					bouncedSubjectTextLData.width = 371;
					bouncedSubjectTextLData.left =  new FormAttachment(0, 1000, 1);
					bouncedSubjectTextLData.right =  new FormAttachment(1000, 1000, -1);
					bouncedSubjectTextLData.top =  new FormAttachment(0, 1000, 29);
					bouncedSubjectTextLData.bottom =  new FormAttachment(0, 1000, 49);
					bouncedSubjectText.setLayoutData(bouncedSubjectTextLData);
					bouncedSubjectText.setSize(new org.eclipse.swt.graphics.Point(371,16));
				}
				{
					FormData checkForBouncedEmailCheckBoxLData = new FormData();
					checkForBouncedEmailCheckBoxLData.height = 20;
					checkForBouncedEmailCheckBoxLData.width = 375;
					checkForBouncedEmailCheckBoxLData.left =  new FormAttachment(0, 1000, 1);
					checkForBouncedEmailCheckBoxLData.right =  new FormAttachment(0, 1000, 376);
					checkForBouncedEmailCheckBoxLData.top =  new FormAttachment(0, 1000, 4);
					checkForBouncedEmailCheckBoxLData.bottom =  new FormAttachment(0, 1000, 24);
					checkForBouncedEmailCheckBox.setLayoutData(checkForBouncedEmailCheckBoxLData);
					checkForBouncedEmailCheckBox.setText("Check server for bounced email where the subject contains:");
					checkForBouncedEmailCheckBox.setSize(new org.eclipse.swt.graphics.Point(375,20));
					checkForBouncedEmailCheckBox.addSelectionListener(new ReturnedMailDialogClosure12(this));
				}
				{
					FormLayout bouncedEmailSettingsGroupLayout = new FormLayout();
					bouncedEmailSettingsGroup.setLayout(bouncedEmailSettingsGroupLayout);
					bouncedEmailSettingsGroupLayout.marginWidth = 0;
					bouncedEmailSettingsGroupLayout.marginHeight = 0;
					bouncedEmailSettingsGroupLayout.spacing = 0;
					bouncedEmailSettingsGroup.layout();
				}
			}
			{
				FormData group1LData = new FormData();
				group1LData.height = 68;
				group1LData.width = 377;
				group1LData.left =  new FormAttachment(0, 1000, 281);
				group1LData.right =  new FormAttachment(1000, 1000, -1);
				group1LData.top =  new FormAttachment(0, 1000, 169);
				group1LData.bottom =  new FormAttachment(0, 1000, 259);
				group1.setLayoutData(group1LData);
				group1.setText("Unsubscribe Settings:");
                group1.setSize(new org.eclipse.swt.graphics.Point(377,68));
				{
					FormData deleteUnsubscribeEmailCheckBoxLData = new FormData();
					deleteUnsubscribeEmailCheckBoxLData.height = 20;
					deleteUnsubscribeEmailCheckBoxLData.width = 235;
					deleteUnsubscribeEmailCheckBoxLData.left =  new FormAttachment(0, 1000, 21);
					deleteUnsubscribeEmailCheckBoxLData.right =  new FormAttachment(0, 1000, 256);
					deleteUnsubscribeEmailCheckBoxLData.top =  new FormAttachment(0, 1000, 49);
					deleteUnsubscribeEmailCheckBoxLData.bottom =  new FormAttachment(0, 1000, 69);
					deleteUnsubscribeEmailCheckBox.setLayoutData(deleteUnsubscribeEmailCheckBoxLData);
					deleteUnsubscribeEmailCheckBox.setText("Delete unsubscribe email from server");
					deleteUnsubscribeEmailCheckBox.setSize(new org.eclipse.swt.graphics.Point(235,20));
				}
				{
					FormData unsubscribeSubjectTextLData = new FormData();
					unsubscribeSubjectTextLData.height = 16;
					unsubscribeSubjectTextLData.width = 371;
					unsubscribeSubjectTextLData.left =  new FormAttachment(0, 1000, 1);
					unsubscribeSubjectTextLData.right =  new FormAttachment(1000, 1000, -1);
					unsubscribeSubjectTextLData.top =  new FormAttachment(0, 1000, 29);
					unsubscribeSubjectTextLData.bottom =  new FormAttachment(0, 1000, 49);
					unsubscribeSubjectText.setLayoutData(unsubscribeSubjectTextLData);
					unsubscribeSubjectText.setSize(new org.eclipse.swt.graphics.Point(371,16));
				}
				{
					FormData checkForUnsubscribeEmailCheckBoxLData = new FormData();
					checkForUnsubscribeEmailCheckBoxLData.height = 20;
					checkForUnsubscribeEmailCheckBoxLData.width = 375;
					checkForUnsubscribeEmailCheckBoxLData.left =  new FormAttachment(0, 1000, 1);
					checkForUnsubscribeEmailCheckBoxLData.right =  new FormAttachment(0, 1000, 376);
					checkForUnsubscribeEmailCheckBoxLData.top =  new FormAttachment(0, 1000, 4);
					checkForUnsubscribeEmailCheckBoxLData.bottom =  new FormAttachment(0, 1000, 24);
					checkForUnsubscribeEmailCheckBox.setLayoutData(checkForUnsubscribeEmailCheckBoxLData);
					checkForUnsubscribeEmailCheckBox.setText("Check server for unsubscribe email where the subject contains:");
					checkForUnsubscribeEmailCheckBox.setSize(new org.eclipse.swt.graphics.Point(375,20));
					checkForUnsubscribeEmailCheckBox.addSelectionListener(new ReturnedMailDialogClosure13(this));
				}
				{
					FormLayout group1Layout = new FormLayout();
					group1.setLayout(group1Layout);
					group1Layout.marginWidth = 0;
					group1Layout.marginHeight = 0;
					group1Layout.spacing = 0;
					group1.layout();
				}
			}
			{
				FormData incomingServerGroupLData = new FormData();
				incomingServerGroupLData.height = 163;
				incomingServerGroupLData.width = 267;
				incomingServerGroupLData.left =  new FormAttachment(0, 1000, 1);
				// Fixed at x 1 to 276 and y 74 to 259, so the server fields do not stretch with
				// the shell.
				incomingServerGroupLData.right =  new FormAttachment(0, 1000, 276);
				incomingServerGroupLData.top =  new FormAttachment(0, 1000, 74);
				incomingServerGroupLData.bottom =  new FormAttachment(0, 1000, 259);
				incomingServerGroup.setLayoutData(incomingServerGroupLData);
				incomingServerGroup.setText("Incoming (POP3) Server Connection:");
                incomingServerGroup.setSize(new org.eclipse.swt.graphics.Point(267,163));
				{
					FormData testConnectionButtonLData = new FormData();
					testConnectionButtonLData.height = 21;
					testConnectionButtonLData.width = 131;
					testConnectionButtonLData.left =  new FormAttachment(0, 1000, 81);
					testConnectionButtonLData.right =  new FormAttachment(0, 1000, 216);
					testConnectionButtonLData.top =  new FormAttachment(0, 1000, 114);
					testConnectionButtonLData.bottom =  new FormAttachment(0, 1000, 139);
					testConnectionButton.setLayoutData(testConnectionButtonLData);
					testConnectionButton.setText("Test Connection");
					testConnectionButton.setSize(new org.eclipse.swt.graphics.Point(131,21));
				}
				{
					FormData cLabel5LData = new FormData();
					cLabel5LData.height = 20;
					cLabel5LData.width = 95;
					// The default-port hint sits just right of the 40 px port field, which spans x
					// 81 to 121.
					cLabel5LData.left =  new FormAttachment(0, 1000, 126);
					cLabel5LData.right =  new FormAttachment(0, 1000, 221);
					cLabel5LData.top =  new FormAttachment(0, 1000, 34);
					cLabel5LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel5.setLayoutData(cLabel5LData);
					cLabel5.setText("(Default: 110)");
					cLabel5.setSize(new org.eclipse.swt.graphics.Point(95,20));
					cLabel5.setLayout(null);
				}
				{
					FormData cLabel4LData = new FormData();
					cLabel4LData.height = 20;
					cLabel4LData.width = 80;
					cLabel4LData.left =  new FormAttachment(0, 1000, 1);
					cLabel4LData.right =  new FormAttachment(0, 1000, 81);
					cLabel4LData.top =  new FormAttachment(0, 1000, 84);
					cLabel4LData.bottom =  new FormAttachment(0, 1000, 104);
					cLabel4.setLayoutData(cLabel4LData);
					cLabel4.setText("Password:");
					cLabel4.setSize(new org.eclipse.swt.graphics.Point(80,20));
					cLabel4.setLayout(null);
				}
				{
					FormData cLabel3LData = new FormData();
					cLabel3LData.height = 20;
					cLabel3LData.width = 80;
					cLabel3LData.left =  new FormAttachment(0, 1000, 1);
					cLabel3LData.right =  new FormAttachment(0, 1000, 81);
					cLabel3LData.top =  new FormAttachment(0, 1000, 59);
					cLabel3LData.bottom =  new FormAttachment(0, 1000, 79);
					cLabel3.setLayoutData(cLabel3LData);
					cLabel3.setText("Username:");
					cLabel3.setSize(new org.eclipse.swt.graphics.Point(80,20));
					cLabel3.setLayout(null);
				}
				{
					// Every entry field starts at x 81, directly after the 80 px captions at 1 to
					// 81. The rows are 25 px apart: server at 9, port at 34, username at 59,
					// password at 84, then the test button at 114.
					FormData serverPasswordTextLData = new FormData();
					serverPasswordTextLData.height = 16;
					serverPasswordTextLData.width = 131;
					serverPasswordTextLData.left =  new FormAttachment(0, 1000, 81);
					serverPasswordTextLData.right =  new FormAttachment(0, 1000, 216);
					serverPasswordTextLData.top =  new FormAttachment(0, 1000, 84);
					serverPasswordTextLData.bottom =  new FormAttachment(0, 1000, 104);
					serverPasswordText.setLayoutData(serverPasswordTextLData);
					serverPasswordText.setSize(new org.eclipse.swt.graphics.Point(131,16));
				}
				{
					FormData serverUsernameTextLData = new FormData();
					serverUsernameTextLData.height = 16;
					serverUsernameTextLData.width = 131;
					serverUsernameTextLData.left =  new FormAttachment(0, 1000, 81);
					serverUsernameTextLData.right =  new FormAttachment(0, 1000, 216);
					serverUsernameTextLData.top =  new FormAttachment(0, 1000, 59);
					serverUsernameTextLData.bottom =  new FormAttachment(0, 1000, 79);
					serverUsernameText.setLayoutData(serverUsernameTextLData);
					serverUsernameText.setSize(new org.eclipse.swt.graphics.Point(131,16));
				}
				{
					FormData serverPortTextLData = new FormData();
					serverPortTextLData.height = 16;
					serverPortTextLData.width = 36;
					serverPortTextLData.left =  new FormAttachment(0, 1000, 81);
					serverPortTextLData.right =  new FormAttachment(0, 1000, 121);
					serverPortTextLData.top =  new FormAttachment(0, 1000, 34);
					serverPortTextLData.bottom =  new FormAttachment(0, 1000, 54);
					serverPortText.setLayoutData(serverPortTextLData);
					serverPortText.setSize(new org.eclipse.swt.graphics.Point(36,16));
				}
				{
					FormData cLabel2LData = new FormData();
					cLabel2LData.height = 20;
					cLabel2LData.width = 80;
					cLabel2LData.left =  new FormAttachment(0, 1000, 1);
					cLabel2LData.right =  new FormAttachment(0, 1000, 81);
					cLabel2LData.top =  new FormAttachment(0, 1000, 34);
					cLabel2LData.bottom =  new FormAttachment(0, 1000, 54);
					cLabel2.setLayoutData(cLabel2LData);
					cLabel2.setText("Port Number:");
					cLabel2.setSize(new org.eclipse.swt.graphics.Point(80,20));
					cLabel2.setLayout(null);
				}
				{
					FormData cLabel1LData = new FormData();
					cLabel1LData.height = 20;
					cLabel1LData.width = 80;
					cLabel1LData.left =  new FormAttachment(0, 1000, 1);
					cLabel1LData.right =  new FormAttachment(0, 1000, 81);
					cLabel1LData.top =  new FormAttachment(0, 1000, 9);
					cLabel1LData.bottom =  new FormAttachment(0, 1000, 29);
					cLabel1.setLayoutData(cLabel1LData);
					cLabel1.setText("Server Name:");
					cLabel1.setSize(new org.eclipse.swt.graphics.Point(80,20));
					cLabel1.setLayout(null);
				}
				{
					FormData serverNameTextLData = new FormData();
					serverNameTextLData.height = 16;
					serverNameTextLData.width = 176;
					serverNameTextLData.left =  new FormAttachment(0, 1000, 81);
					serverNameTextLData.right =  new FormAttachment(0, 1000, 261);
					serverNameTextLData.top =  new FormAttachment(0, 1000, 9);
					serverNameTextLData.bottom =  new FormAttachment(0, 1000, 29);
					serverNameText.setLayoutData(serverNameTextLData);
					serverNameText.setSize(new org.eclipse.swt.graphics.Point(176,16));
				}
				{
					FormLayout incomingServerGroupLayout = new FormLayout();
					incomingServerGroup.setLayout(incomingServerGroupLayout);
					incomingServerGroupLayout.marginWidth = 0;
					incomingServerGroupLayout.marginHeight = 0;
					incomingServerGroupLayout.spacing = 0;
					incomingServerGroup.layout();
				}
			}
			{
				FormData emailInformationTextLData = new FormData();
				emailInformationTextLData.height = 61;
				emailInformationTextLData.width = 511;
				emailInformationTextLData.left =  new FormAttachment(0, 1000, 1);
				// A right edge of -151 stops the summary 5 px short of the button column, which
				// starts at -146.
				emailInformationTextLData.right =  new FormAttachment(1000, 1000, -151);
				emailInformationTextLData.top =  new FormAttachment(0, 1000, 4);
				emailInformationTextLData.bottom =  new FormAttachment(0, 1000, 69);
				emailInformationText.setLayoutData(emailInformationTextLData);
				emailInformationText.setSize(new org.eclipse.swt.graphics.Point(511,61));
			}
			{
				FormLayout emailInfoGroupLayout = new FormLayout();
				emailInfoGroup.setLayout(emailInfoGroupLayout);
				emailInfoGroupLayout.marginWidth = 0;
				emailInfoGroupLayout.marginHeight = 0;
				emailInfoGroupLayout.spacing = 0;
				emailInfoGroup.layout();
			}
			{
				FormData closeButtonLData = new FormData();
				closeButtonLData.height = 21;
				closeButtonLData.width = 136;
				// Close sits in the bottom-right corner of the shell, 140 px wide from -145 to -5.
				// The status label fills the same 25 px row from x 5 to 5 px before it.
				closeButtonLData.left =  new FormAttachment(1000, 1000, -145);
				closeButtonLData.right =  new FormAttachment(1000, 1000, -5);
				closeButtonLData.top =  new FormAttachment(1000, 1000, -30);
				closeButtonLData.bottom =  new FormAttachment(1000, 1000, -5);
				closeButton.setLayoutData(closeButtonLData);
				closeButton.setText("Close Window");
				closeButton.setSize(new org.eclipse.swt.graphics.Point(136,21));
			}
			{
				FormData statusLabelLData = new FormData();
				statusLabelLData.height = 25;
				statusLabelLData.width = 530;
				statusLabelLData.left =  new FormAttachment(0, 1000, 5);
				statusLabelLData.right =  new FormAttachment(1000, 1000, -150);
				statusLabelLData.top =  new FormAttachment(1000, 1000, -30);
				statusLabelLData.bottom =  new FormAttachment(1000, 1000, -5);
				statusLabel.setLayoutData(statusLabelLData);
				statusLabel.setSize(new org.eclipse.swt.graphics.Point(530,25));
				statusLabel.setLayout(null);
			}
			{
				FormLayout dialogShellLayout = new FormLayout();
				// The shell's own layout is set last, after its top-level children have FormData,
				// in the same order used for each inner group.
				dialogShell.setLayout(dialogShellLayout);
				dialogShellLayout.marginWidth = 0;
				dialogShellLayout.marginHeight = 0;
				dialogShellLayout.spacing = 0;
				dialogShell.layout();
			}
			// computeTrim turns a 685 by 575 client area into the outer size, including the title
			// bar and borders. This way the attachment offsets, which are in client pixels, apply
			// to a client area of that size.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 685, 575);
			dialogShell.setSize(bounds.width, bounds.height);
			postInitGUI();
			// The shell opens only after postInitGUI, so the window first appears with its fields
			// already filled.
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Dispatches pending events and sleeps when none remain, until the shell is disposed,
			// for example by closeButtonWidgetSelected closing it.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* Hook called before the widgets are created.
	*/
	public void preInitGUI() {
		
	}
	
	/**
	* Fills the widgets with the email settings once they are created.
	*/
	public void postInitGUI() {
        AppPreferences.cleanupWidgetsForOS(dialogShell);
        
        // The Email's fields are passed straight to setText. SWT's Text.setText throws on null, so
        // each POP3 field must be non-null here, or the exception ends up in open's catch.
        serverNameText.setText(email.pop3ServerName);
        serverPortText.setText(email.pop3ServerPort);
        serverUsernameText.setText(email.pop3ServerUsername);
        serverPasswordText.setText(email.pop3ServerPassword);
        
        String emailInfo = new StringBuffer("EMAIL FILE: ").append(email.emailFilePath).append("\n").
        	append("FROM: ").append(email.fromName).append("(").append(email.fromAddress).append(")").append("\n").
        	append("REPLY TO: ").append(email.replyToAddress).append("\n").
        	append("SUBJECT: ").append(email.subject).toString();
        emailInformationText.setText(emailInfo);
        
        // Both check boxes start cleared, and their subject text and delete box start disabled,
        // the same state their handlers produce for a cleared box. Both Stop buttons start
        // disabled, since no engine has been started.
        checkForBouncedEmailCheckBox.setSelection(false);
        bouncedSubjectText.setEnabled(false);
        deleteBouncedEmailCheckBox.setEnabled(false);
        
        checkForUnsubscribeEmailCheckBox.setSelection(false);
        unsubscribeSubjectText.setEnabled(false);
        deleteUnsubscribeEmailCheckBox.setEnabled(false);
        
        stopCheckServerNowButton.setEnabled(false);
        stopClearViewMessagesButton.setEnabled(false);
        
        try {
	        // Reads the file named by the email path plus .failed (for example news.eml.failed),
	        // one char at a time. Any exception, such as a missing file, is swallowed and leaves
	        // the list empty, because setText runs only after a full read. String.valueOf turns a
	        // null path into null.failed.
	        FileReader fr = new FileReader(new StringBuffer(String.valueOf(email.emailFilePath)).append(".failed").toString());
	        StringBuffer bfr = new StringBuffer("");
	        while (true) {
	        	int ch = fr.read();
	        	if (ch == -1) break;
	        	bfr.append((char)ch);
	        }
	        fr.close();
	        failedEmailAddressListText.setText(bfr.toString());
        } catch (Exception e) {}
        
        // The column order From, Subject, Date matches indices 0, 1 and 2 used when update builds
        // a TableItem, so the two arrays must keep the same length and order. The widths add up to
        // 480 px of the 629 px table.
        String[] columnNames = {"From", "Subject", "Date"};
        int[] columnWidths = {180, 200, 100};
        for (int i = 0; i < columnNames.length; i++) {
        	TableColumn col = new TableColumn(messagesOnServerTable, SWT.NONE);
        	col.setText(columnNames[i]);
        	col.setWidth(columnWidths[i]);
        }
        
        // Masks the password field on screen; getText still returns the real characters.
        serverPasswordText.setEchoChar('*');
        
        // Tab order runs down the server form and ends on Test Connection. Creation order would
        // start with the button and reach the text fields from password back to name.
        incomingServerGroup.setTabList(new Control[]{
        		serverNameText,
				serverPortText,
				serverUsernameText,
				serverPasswordText,
				testConnectionButton});
        // This runs after open's computeTrim sizing, so this outer size of 685 by 575 is the one
        // the window opens with.
        dialogShell.setSize(685, 575);
     }
	
	/**
	 * Swaps in the Email and builds two separate engines over it, registering this dialog with
	 * each so both report to update. Calling it again creates new engines, and the earlier engines
	 * keep this dialog as an observer.
	 */
	public void initialize(Email newEmail) {
		email = newEmail;
		mainEngine = new ReturnEngine(email);
		viewEngine = new ReturnEngine(email);
		mainEngine.addObserver(this);
		viewEngine.addObserver(this);
	}
	
	/**
	 * Reads the selection from the widget, not from the event: ticking enables the subject text
	 * and the delete option, and clearing disables both.
	 */
	public void checkForBouncedEmailCheckBoxWidgetSelected(SelectionEvent evt) {
		boolean enabled = false;
		if (checkForBouncedEmailCheckBox.getSelection()) enabled = true;
		
		bouncedSubjectText.setEnabled(enabled);
		deleteBouncedEmailCheckBox.setEnabled(enabled);
	}
	
	/**
	 * Applies the bounced handler's rule to the unsubscribe settings.
	 */
	public void checkForUnsubscribeEmailCheckBoxWidgetSelected(SelectionEvent evt) {
		boolean enabled = false;
		if (checkForUnsubscribeEmailCheckBox.getSelection()) enabled = true;
		
		unsubscribeSubjectText.setEnabled(enabled);
		deleteUnsubscribeEmailCheckBox.setEnabled(enabled);
	}
	
	/**
	 * Observable delivers update on whichever thread calls notifyObservers, so every widget change
	 * is wrapped in syncExec. syncExec runs the change on the display's UI thread and makes the
	 * caller wait until it finishes. Any other status, or a null arg while fetching, changes
	 * nothing.
	 */
	public void update(Observable observable, Object arg) {
		
		/*
		 * arg will be non-null if this call is due to the engine reading a new
		 * message from the server.
		 */
		if (observable == viewEngine) {
			// Each fetched message becomes one table row in From, Subject, Date order. The table's
			// status shows progress such as Getting message 3 of 10 from the server ..., using the
			// engine's counters as read inside the runnable.
			if (viewEngine.getStatus() == ReturnEngine.STATUS_FETCHING && arg != null) {	
				// Declared final so the anonymous Runnable can capture it.
				final ReturnedMessage msg = (ReturnedMessage)arg;
				
				dialogShell.getDisplay().syncExec(new Runnable() {
					public void run() {
				        TableItem item = new TableItem(messagesOnServerTable, SWT.NONE);
				        item.setText(0, msg.fromName);
				        item.setText(1, msg.subject);
				        item.setText(2, msg.date);
				        String statusText = new StringBuffer("Getting message ").append(Integer.toString(viewEngine.getCurrentMessage())).append(" of ").append(Integer.toString(viewEngine.getTotalMessageCount())).append(" from the server ...").toString();
				        messagesOnServerStatusLabel.setText(statusText);
					}});
				
			} else if (viewEngine.getStatus() == ReturnEngine.STATUS_STOPPED) {
				// When viewing stops, the start button is re-enabled and Stop disabled, the same
				// state stopClearViewMessagesButtonWidgetSelected sets.
				dialogShell.getDisplay().syncExec(new Runnable() {
					public void run() {
						viewMessagesButton.setEnabled(true);
				        stopClearViewMessagesButton.setEnabled(false);
				        messagesOnServerStatusLabel.setText("Stopped");
					}});
			}
		} else if (observable == mainEngine) {
			if (mainEngine.getStatus() == ReturnEngine.STATUS_FETCHING && arg != null) {
				final ReturnedMessage msg = (ReturnedMessage)arg;
				
				dialogShell.getDisplay().syncExec(new Runnable() {
					public void run() {
						// A message flagged both bounced and unsubscribed is added to both lists.
						// Bounced entries use the parsed recipient address, while unsubscribe
						// entries use the sender name as given, which cleanAddressList can reduce
						// later. String.valueOf writes null as null.
						if (msg.isBounced) {
							bouncedEmailAddressListText.append(new StringBuffer(String.valueOf(msg.parsedBouncedToAddress)).append("\n").toString());
						}
						
						if (msg.isUnsubscribed) {
							unsubscribeEmailAddressListText.append(new StringBuffer(String.valueOf(msg.fromName)).append("\n").toString());
						}
						
						// Progress goes to the shell's bottom status label, not to the table's
						// label that viewEngine updates.
						String statusText = new StringBuffer("Getting message ").append(Integer.toString(mainEngine.getCurrentMessage())).append(" of ").append(Integer.toString(mainEngine.getTotalMessageCount())).append(" from the server ...").toString();
				        statusLabel.setText(statusText);
						}});
				
			} else if (mainEngine.getStatus() == ReturnEngine.STATUS_STOPPED) {
				dialogShell.getDisplay().syncExec(new Runnable() {
					public void run() {
						// On stop, all six settings controls and Check Server Now are re-enabled
						// and Stop is disabled. This undoes what
						// checkServerNowButtonWidgetSelected disabled.
						bouncedSubjectText.setEnabled(true);
						unsubscribeSubjectText.setEnabled(true);
				        
				        checkForBouncedEmailCheckBox.setEnabled(true);
				        checkForUnsubscribeEmailCheckBox.setEnabled(true);
				        deleteBouncedEmailCheckBox.setEnabled(true);
				        deleteUnsubscribeEmailCheckBox.setEnabled(true);
				        checkServerNowButton.setEnabled(true);
				        stopCheckServerNowButton.setEnabled(false);
				        statusLabel.setText("Stopped");
					}});
			}
		}
	}
	
	/**
	 * Asks mainEngine to stop and restores the buttons at once, without waiting for a
	 * STATUS_STOPPED notification. If one arrives, update also re-enables the subject texts and
	 * delete boxes.
	 */
	public void stopCheckServerNowButtonWidgetSelected(SelectionEvent evt) {
		mainEngine.stop();
	    checkServerNowButton.setEnabled(true);
	    stopCheckServerNowButton.setEnabled(false);
	    checkForBouncedEmailCheckBox.setEnabled(true);
        checkForUnsubscribeEmailCheckBox.setEnabled(true);
	}
	/**
	 * The six settings are copied into mainEngine's public fields before start is called. The
	 * controls are then disabled, so they cannot change while the run uses those values, and
	 * update re-enables them on STATUS_STOPPED.
	 */
	public void checkServerNowButtonWidgetSelected(SelectionEvent evt) {
		//set all the values on the main engine
        mainEngine.bouncedMessageContents = bouncedSubjectText.getText();
        mainEngine.unsubscribeMessageContents = unsubscribeSubjectText.getText();
        mainEngine.checkServerForBouncedMessages = checkForBouncedEmailCheckBox.getSelection();
        mainEngine.checkServerForUnsubscribeMessages = checkForUnsubscribeEmailCheckBox.getSelection();
        mainEngine.deleteBouncedMessagesFromServer = deleteBouncedEmailCheckBox.getSelection();
        mainEngine.deleteUnsubscribeMessagesFromServer = deleteUnsubscribeEmailCheckBox.getSelection();
        
        bouncedSubjectText.setEnabled(false);
        unsubscribeSubjectText.setEnabled(false);
        checkForBouncedEmailCheckBox.setEnabled(false);
        checkForUnsubscribeEmailCheckBox.setEnabled(false);
        deleteBouncedEmailCheckBox.setEnabled(false);
        deleteUnsubscribeEmailCheckBox.setEnabled(false);
        
        mainEngine.start();
        checkServerNowButton.setEnabled(false);
        stopCheckServerNowButton.setEnabled(true);
        checkForBouncedEmailCheckBox.setEnabled(false);
        checkForUnsubscribeEmailCheckBox.setEnabled(false);
	}
	
	/**
	 * Clears rows from any earlier listing first, so each run shows only the messages fetched in
	 * that run.
	 */
	public void viewMessagesButtonWidgetSelected(SelectionEvent evt) {
		messagesOnServerTable.removeAll();
		viewEngine.start();
		viewMessagesButton.setEnabled(false);
        stopClearViewMessagesButton.setEnabled(true);
	}
	
	/**
	 * Rows already fetched stay in the table until viewMessagesButtonWidgetSelected clears them on
	 * the next run.
	 */
	public void stopClearViewMessagesButtonWidgetSelected(SelectionEvent evt) {
		viewEngine.stop();
		viewMessagesButton.setEnabled(true);
        stopClearViewMessagesButton.setEnabled(false);
	}
	/**
	 * Both engines are stopped before the shell closes. Closing disposes the shell, which ends the
	 * event loop in open and lets open return.
	 */
	public void closeButtonWidgetSelected(SelectionEvent evt) {
		mainEngine.stop();
		viewEngine.stop();
		dialogShell.close();
	}

	/**
	 * Empties only the on-screen list; files written by appendToFile keep their contents.
	 */
	public void clearUnsubscribeListButtonWidgetSelected(SelectionEvent evt) {
		unsubscribeEmailAddressListText.setText("");
	}
	public void appendUnsubscribeDataButtonWidgetSelected(SelectionEvent evt) {
		appendToFile(unsubscribeEmailAddressListText.getText());
	}
	public void appendFailedDataButtonWidgetSelected(SelectionEvent evt) {
		appendToFile(failedEmailAddressListText.getText());
	}
	
	/**
	 * Asks for a target with a save dialog filtered to .txt or all files. The file is then opened
	 * in append mode, so existing content is kept and a missing file is created. A null path means
	 * the user cancelled, and nothing is written. The text is written exactly as given, with no
	 * separator added, and an IOException shows a message box naming the path.
	 */
	private void appendToFile(String data) {
		FileDialog dialog = new FileDialog(dialogShell, SWT.SAVE);
        dialog.setText("MailQueen Pro 4.0.0: Append Data To File...");
        dialog.setFilterExtensions(new String[]{"*.txt", "*.*"});
        
        String path = dialog.open();
        if (path == null) return;
        
        try {
        	FileWriter fw = new FileWriter(path, true);
        	fw.write(data);
        	fw.close();
        } catch (IOException e) {
        	MessageBox msgBox = new MessageBox(dialogShell, SWT.OK);
        	msgBox.setText("Error writing to file...");
        	msgBox.setMessage(new StringBuffer("An error was encountered while attempting to write to the file \"").
        			append(path).
        			append("\".  Your data has not ").
        			append("been saved.").toString());
        	msgBox.open();
        }
	}
	
	/**
	 * Given a block of email addresses separated by line breaks,
	 * parse the junk off of the addresses (getting rid of expressions like:
	 * <pre>
	 *    Display Name &lt;user@example.com&gt;
	 * </pre>
	 * from the result and only leave the pure email addresses in the form of:
	 * <pre>
	 *    user@example.com
	 * </pre>
	 * @param addressList the block that needs to be parsed
	 * @return A cleaned-up version of the address list
	 */
	private String cleanAddressList(String addressList) {
		String newList = "";
		
		// split drops trailing empty strings, so a final newline adds no blank entry, but blank
		// lines in the middle come back as empty lines. An empty input still yields one empty
		// string, so the result is a single newline. trim also strips a carriage return left by
		// Windows line ends.
		String[] list = addressList.split("\n");
		for (int i = 0; i < list.length; i++) {
			String address = list[i].trim();
			int lastIndex = address.lastIndexOf(" ");
			if (lastIndex != -1) {
				address = address.substring(lastIndex);
			}
			address = address.trim();
			// < and > have no special meaning in a regular expression, so these calls simply
			// delete every bracket.
			address = address.replaceAll("<", "");
			address = address.replaceAll(">", "");
			// Every kept entry ends with a newline, so the result can be appended to another list
			// without joining two lines.
			newList = new StringBuffer(newList).append(address).append("\n").toString();
		}
		
		return newList;
	}
	/**
	 * Only a No answer returns early; any other result goes on to the test. The trimmed fields are
	 * written into the current Email before testing, so the Email keeps the edited values even if
	 * the test fails.
	 */
	protected void testConnectionButtonWidgetSelected(SelectionEvent evt) {
		MessageBox msgBox = new MessageBox(dialogShell, SWT.YES | SWT.NO);
		msgBox.setText("Test Server Connections...");
		msgBox.setMessage("This test may take several minutes.  Woudl you like to continue?");
		
		// open blocks until the user answers and returns the constant of the button chosen.
		int resp = msgBox.open();
		if (resp == SWT.NO) return;
		
		email.pop3ServerName = serverNameText.getText().trim();
        email.pop3ServerPort = serverPortText.getText().trim();
        email.pop3ServerUsername = serverUsernameText.getText().trim();
        email.pop3ServerPassword = serverPasswordText.getText().trim();
        
        String errorMsg = email.testPOP3ServerSettings();
        // The result is read as an error report: an empty string means success, and anything else
        // is shown under an explanatory heading. Because equals is called on it,
        // testPOP3ServerSettings must return a string, never null.
        if (!errorMsg.equals("")) {
        	errorMsg = new StringBuffer("The following errors occurred when trying to connect to the servers: \n\n").
        	append(errorMsg).
        	append("\n\n").
        	append("Please check your settings and try again.").
        	toString();
        	
        	msgBox = new MessageBox(dialogShell, SWT.OK);
			msgBox.setText("Error Connecting To Server...");
			msgBox.setMessage(errorMsg);
			msgBox.open();
        } else {
        	msgBox = new MessageBox(dialogShell, SWT.OK);
			msgBox.setText("Connecting To Server...");
			msgBox.setMessage("Your server settings are correct.");
			msgBox.open();
        }
		
	}
	protected void appendBouncedDataButtonWidgetSelected(SelectionEvent evt) {
		appendToFile(bouncedEmailAddressListText.getText());
	}
	
	protected void clearBouncedListButtonWidgetSelected(SelectionEvent evt) {
		bouncedEmailAddressListText.setText("");
	}
	
	/**
	 * Replaces the bounced list in place with its cleaned form; cleaning a non-empty list that is
	 * already clean leaves it unchanged.
	 */
	protected void cleanBouncedListButtonWidgetSelected(SelectionEvent evt) {
		bouncedEmailAddressListText.setText(cleanAddressList(bouncedEmailAddressListText.getText()));
	}
	/**
	 * Applies the same cleaning to the unsubscribe list, whose entries are sender names that may
	 * carry a display name around the address.
	 */
	protected void cleanUnsubscribeListButtonWidgetSelected(SelectionEvent evt) {
		unsubscribeEmailAddressListText.setText(cleanAddressList(unsubscribeEmailAddressListText.getText()));
	}
}
