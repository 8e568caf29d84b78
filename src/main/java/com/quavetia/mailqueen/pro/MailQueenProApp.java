/*
 * Builds the main window of a mail scheduling desktop application in SWT: a toolbar, a menu bar,
 * and a group holding a table of scheduled deliveries with buttons to schedule, delete, pause and
 * resume them. Each table row carries a DeliveryEngine as its data, and the composite observes
 * every engine so it can refresh the matching row when that engine notifies. One static
 * AppPreferences instance supplies settings, the log engine and the registration check to every
 * dialog and engine created here. At startup the schedule is reloaded from a properties file in
 * the working directory. When the shell closes, every engine is paused, the schedule and
 * preferences are saved, and the process exits.
 */
package com.quavetia.mailqueen.pro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Composite that is also the Observer of every DeliveryEngine it creates or restores. initGUI must
 * finish building the widgets before postInitGUI adds table columns, rows and accelerators,
 * because those steps use the table and menu items.
 */
public class MailQueenProApp extends org.eclipse.swt.widgets.Composite implements Observer {
	private MenuItem openListMenuItem;
	private MenuItem newListMenuItem;
	/**
	 * menuItem3, menuItem1 and menuItem12 are created as SWT.SEPARATOR items, and toolItem1 to
	 * toolItem4 are toolbar separators; none of them gets a listener.
	 */
	private MenuItem menuItem3;
	private ToolItem toolItem4;
	private ToolItem toolItem3;
	private ToolItem openMailingListToolItem;
	private ToolItem newMailingListToolItem;
	private ToolItem registerProductToolItem;
	private MenuItem incomingMailSettingsMenuItem;
	private MenuItem outgoingMailSettingsMenuItem;
	private MenuItem personalSettingsMenuItem;
	private MenuItem menuItem12;
	private MenuItem registerProgramMenuItem;
	private Menu menu2;
	private MenuItem menuItem2;
	private Button scheduleButton;
	private Button deleteButton;
	private Button stopButton;
	private Button startButton;
	private ToolItem serverSettingsToolItem;
	private ToolItem returnedMailToolItem;
	private MenuItem serverSettingsMenuItem;
	private Menu mailMenu;
	private MenuItem mailMenuItem;
	private MenuItem menuItem1;
	private MenuItem newFileMenuItem;
	private ToolItem viewLogsToolItem;
	/**
	 * Each TableItem's data is its DeliveryEngine, and a row's index is the suffix used for its
	 * keys in the schedule file.
	 */
	private Table scheduledEmailTable;
	private Group schedulerGroup;
	private ToolItem quitToolItem;
	private ToolItem toolItem2;
	private ToolItem toolItem1;
	private ToolItem openEmailToolItem;
	private ToolItem newEmailToolItem;
	private ToolBar mainToolBar;
	private MenuItem aboutMenuItem;
	private MenuItem contentsMenuItem;
	private Menu helpMenu;
	private MenuItem helpMenuItem;
	private MenuItem quitMenuItem;
	private MenuItem openFileMenuItem;
	private Menu fileMenu;
	private MenuItem fileMenuItem;
	private Menu menu1;

	/**
	 * Static, so it is created once when the class loads and shared by every instance; dialogs,
	 * emails and engines all receive this same object.
	 */
	static AppPreferences appPrefs=new AppPreferences();

	/**
	 * The whole user interface is built inside the constructor; getShell() must already return the
	 * window that will hold the menu bar.
	 */
	public MailQueenProApp(org.eclipse.swt.widgets.Composite parent, int style) {
		super(parent, style);
		initGUI();
	}
	
	/**
	* Initializes the GUI.
	*/
	public void initGUI(){
		// The entire build runs inside this try, so an exception at any step is printed and every
		// later step is skipped, including postInitGUI.
		try {
			preInitGUI();

			// Toolbar items appear in the order they are created, so reordering these lines
			// reorders the toolbar.
			schedulerGroup = new Group(this, SWT.NONE);
			scheduleButton = new Button(schedulerGroup, SWT.PUSH | SWT.CENTER);
			scheduledEmailTable = new Table(schedulerGroup, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
			startButton = new Button(schedulerGroup, SWT.PUSH | SWT.CENTER);
			stopButton = new Button(schedulerGroup, SWT.PUSH | SWT.CENTER);
			deleteButton = new Button(schedulerGroup, SWT.PUSH | SWT.CENTER);
			mainToolBar = new ToolBar(this, SWT.FLAT | SWT.SHADOW_OUT);
			newEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
			openEmailToolItem = new ToolItem(mainToolBar, SWT.NONE);
			toolItem3 = new ToolItem(mainToolBar, SWT.SEPARATOR);
			newMailingListToolItem = new ToolItem(mainToolBar, SWT.NONE);
			openMailingListToolItem = new ToolItem(mainToolBar, SWT.NONE);
			toolItem4 = new ToolItem(mainToolBar, SWT.SEPARATOR);
			returnedMailToolItem = new ToolItem(mainToolBar, SWT.NONE);
			toolItem1 = new ToolItem(mainToolBar, SWT.SEPARATOR);
			serverSettingsToolItem = new ToolItem(mainToolBar, SWT.NONE);
			registerProductToolItem = new ToolItem(mainToolBar, SWT.NONE);
			viewLogsToolItem = new ToolItem(mainToolBar, SWT.NONE);
			toolItem2 = new ToolItem(mainToolBar, SWT.SEPARATOR);
			quitToolItem = new ToolItem(mainToolBar, SWT.NONE);

			this.setSize(new org.eclipse.swt.graphics.Point(685,345));
			// The color is allocated on the default display and released by the dispose listener
			// registered at the end of this method.
			Color MailQueenProAppbackground = new Color(Display.getDefault(),224,223,227);
			this.setBackground(MailQueenProAppbackground);

			// FormAttachment(numerator, 1000, offset) places an edge at numerator/1000 of the
			// parent plus offset pixels. For example (0,1000,5) is 5 px from the left and
			// (1000,1000,-5) is 5 px from the right. The top offset of 45 leaves room for the
			// 45-pixel toolbar, so the group stretches with the window below it.
			FormData schedulerGroupLData = new FormData();
			schedulerGroupLData.height = 253;
			schedulerGroupLData.width = 667;
			schedulerGroupLData.left =  new FormAttachment(0, 1000, 5);
			schedulerGroupLData.right =  new FormAttachment(1000, 1000, -5);
			schedulerGroupLData.top =  new FormAttachment(0, 1000, 45);
			schedulerGroupLData.bottom =  new FormAttachment(1000, 1000, -5);
			schedulerGroup.setLayoutData(schedulerGroupLData);
			schedulerGroup.setText("Email Scheduler");
			schedulerGroup.setSize(new org.eclipse.swt.graphics.Point(667,253));

			// The four buttons share a column from x=1 to x=111 and are each 25 px tall. Their
			// tops are at 4, 34, 79 and 109, which puts Send Email first, then Delete Email, then
			// Pause, then Resume.
			FormData scheduleButtonLData = new FormData();
			scheduleButtonLData.height = 21;
			scheduleButtonLData.width = 106;
			scheduleButtonLData.left =  new FormAttachment(0, 1000, 1);
			scheduleButtonLData.right =  new FormAttachment(0, 1000, 111);
			scheduleButtonLData.top =  new FormAttachment(0, 1000, 4);
			scheduleButtonLData.bottom =  new FormAttachment(0, 1000, 29);
			scheduleButton.setLayoutData(scheduleButtonLData);
			scheduleButton.setText("Send Email");
			scheduleButton.setAlignment(SWT.CENTER);
			scheduleButton.setSize(new org.eclipse.swt.graphics.Point(106,21));
			// Each listener object is built with a reference to this composite.
			scheduleButton.addSelectionListener(new MailQueenProAppClosure(this));

			// The table begins at x=116, just right of the 111-pixel button column, and stretches
			// to 1 px from the right edge and 6 px from the bottom.
			FormData scheduledEmailTableLData1 = new FormData();
			scheduledEmailTableLData1.height = 220;
			scheduledEmailTableLData1.width = 525;
			scheduledEmailTableLData1.left =  new FormAttachment(0, 1000, 116);
			scheduledEmailTableLData1.right =  new FormAttachment(1000, 1000, -1);
			scheduledEmailTableLData1.top =  new FormAttachment(0, 1000, 4);
			scheduledEmailTableLData1.bottom =  new FormAttachment(1000, 1000, -6);
			scheduledEmailTable.setLayoutData(scheduledEmailTableLData1);
			scheduledEmailTable.setHeaderVisible(true);
			scheduledEmailTable.setLinesVisible(true);
			scheduledEmailTable.setSize(new org.eclipse.swt.graphics.Point(525,220));
			scheduledEmailTable.addSelectionListener(new MailQueenProAppClosure2(this));
			scheduledEmailTable.setLayout(null);

			FormData startButtonLData = new FormData();
			startButtonLData.height = 21;
			startButtonLData.width = 106;
			startButtonLData.left =  new FormAttachment(0, 1000, 1);
			startButtonLData.right =  new FormAttachment(0, 1000, 111);
			startButtonLData.top =  new FormAttachment(0, 1000, 109);
			startButtonLData.bottom =  new FormAttachment(0, 1000, 134);
			startButton.setLayoutData(startButtonLData);
			startButton.setText("Resume");
			startButton.setSize(new org.eclipse.swt.graphics.Point(106,21));
			startButton.addSelectionListener(new MailQueenProAppClosure3(this));

			FormData stopButtonLData = new FormData();
			stopButtonLData.height = 21;
			stopButtonLData.width = 106;
			stopButtonLData.left =  new FormAttachment(0, 1000, 1);
			stopButtonLData.right =  new FormAttachment(0, 1000, 111);
			stopButtonLData.top =  new FormAttachment(0, 1000, 79);
			stopButtonLData.bottom =  new FormAttachment(0, 1000, 104);
			stopButton.setLayoutData(stopButtonLData);
			stopButton.setText("Pause");
			stopButton.setSize(new org.eclipse.swt.graphics.Point(106,21));
			stopButton.addSelectionListener(new MailQueenProAppClosure4(this));

			FormData deleteButtonLData = new FormData();
			deleteButtonLData.height = 21;
			deleteButtonLData.width = 106;
			deleteButtonLData.left =  new FormAttachment(0, 1000, 1);
			deleteButtonLData.right =  new FormAttachment(0, 1000, 111);
			deleteButtonLData.top =  new FormAttachment(0, 1000, 34);
			deleteButtonLData.bottom =  new FormAttachment(0, 1000, 59);
			deleteButton.setLayoutData(deleteButtonLData);
			deleteButton.setText("Delete Email");
			deleteButton.setSize(new org.eclipse.swt.graphics.Point(106,21));
			deleteButton.addSelectionListener(new MailQueenProAppClosure5(this));

			// The layout is set after every child has its FormData, so the layout() call below
			// places all of them. Zero margins and spacing make the attachment offsets exact pixel
			// distances.
			FormLayout schedulerGroupLayout = new FormLayout();
			schedulerGroup.setLayout(schedulerGroupLayout);
			schedulerGroupLayout.marginWidth = 0;
			schedulerGroupLayout.marginHeight = 0;
			schedulerGroupLayout.spacing = 0;
			schedulerGroup.layout();

			// The toolbar takes the full width and the top 45 pixels, matching the group's top
			// offset.
			FormData mainToolBarLData = new FormData();
			mainToolBarLData.height = 45;
			mainToolBarLData.width = 685;
			mainToolBarLData.left =  new FormAttachment(0, 1000, 0);
			mainToolBarLData.right =  new FormAttachment(1000, 1000, 0);
			mainToolBarLData.top =  new FormAttachment(0, 1000, 0);
			mainToolBarLData.bottom =  new FormAttachment(0, 1000, 45);
			mainToolBar.setLayoutData(mainToolBarLData);
			mainToolBar.setSize(new org.eclipse.swt.graphics.Point(685,45));
			newEmailToolItem.setText("New Email");
				// Images load from classpath resources through the class loader. If a resource is
				// missing, the null stream makes the Image constructor throw, and the catch below
				// skips the rest of the build.
				Image newEmailToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/new.gif"));
				newEmailToolItem.setImage(newEmailToolItemimage);
			newEmailToolItem.addSelectionListener(new MailQueenProAppClosure6(this));
			openEmailToolItem.setText("Open Email");
				Image openEmailToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/open.gif"));
				openEmailToolItem.setImage(openEmailToolItemimage);
			openEmailToolItem.addSelectionListener(new MailQueenProAppClosure7(this));
			toolItem3.setText("toolItem3");
			newMailingListToolItem.setText("New List");
				Image newMailingListToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/new_list.gif"));
				newMailingListToolItem.setImage(newMailingListToolItemimage);
			newMailingListToolItem.addSelectionListener(new MailQueenProAppClosure8(this));
			openMailingListToolItem.setText("Open List");
				Image openMailingListToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/open_list.gif"));
				openMailingListToolItem.setImage(openMailingListToolItemimage);
			openMailingListToolItem.addSelectionListener(new MailQueenProAppClosure9(this));
			toolItem4.setText("toolItem4");
			returnedMailToolItem.setText("Returned Email");
				Image returnedMailToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/returned.gif"));
				returnedMailToolItem.setImage(returnedMailToolItemimage);
			returnedMailToolItem.addSelectionListener(new MailQueenProAppClosure10(this));
			toolItem1.setText("toolItem1");
			serverSettingsToolItem.setText("Settings");
				Image serverSettingsToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/settings.gif"));
				serverSettingsToolItem.setImage(serverSettingsToolItemimage);
			serverSettingsToolItem.addSelectionListener(new MailQueenProAppClosure11(this));
			registerProductToolItem.setText("Register");
				Image registerProductToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/register.gif"));
				registerProductToolItem.setImage(registerProductToolItemimage);
			registerProductToolItem.addSelectionListener(new MailQueenProAppClosure12(this));
			viewLogsToolItem.setText("View Logs");
				Image viewLogsToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/viewlogs.gif"));
				viewLogsToolItem.setImage(viewLogsToolItemimage);
			viewLogsToolItem.addSelectionListener(new MailQueenProAppClosure13(this));
			toolItem2.setText("toolItem1");
			quitToolItem.setText("Quit");
				Image quitToolItemimage = new Image(Display.getDefault(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/close.gif"));
				quitToolItem.setImage(quitToolItemimage);
			quitToolItem.addSelectionListener(new MailQueenProAppClosure14(this));
			mainToolBar.setLayout(null);
			FormLayout MailQueenProApplayout = new FormLayout();
			this.setLayout(MailQueenProApplayout);
			MailQueenProApplayout.marginWidth = 0;
			MailQueenProApplayout.marginHeight = 0;
			MailQueenProApplayout.spacing = 0;
			// Applies the FormData of the toolbar and the scheduler group now that this composite
			// has its FormLayout.
			this.layout();
			// The menu bar belongs to the shell, not to this composite. Its items reuse the
			// toolbar images, so each image is shared by two widgets and is disposed only once, in
			// the listener below.
			menu1 = new Menu(getShell(), SWT.BAR);
			fileMenuItem = new MenuItem(menu1, SWT.CASCADE);
			fileMenu = new Menu(fileMenuItem);
			newFileMenuItem = new MenuItem(fileMenu, SWT.PUSH);
			openFileMenuItem = new MenuItem(fileMenu, SWT.PUSH);
			menuItem3 = new MenuItem(fileMenu, SWT.SEPARATOR);
			newListMenuItem = new MenuItem(fileMenu, SWT.PUSH);
			openListMenuItem = new MenuItem(fileMenu, SWT.PUSH);
			menuItem1 = new MenuItem(fileMenu, SWT.SEPARATOR);
			quitMenuItem = new MenuItem(fileMenu, SWT.PUSH);
			mailMenuItem = new MenuItem(menu1, SWT.CASCADE);
			mailMenu = new Menu(mailMenuItem);
			serverSettingsMenuItem = new MenuItem(mailMenu, SWT.PUSH);
			menuItem12 = new MenuItem(mailMenu, SWT.SEPARATOR);
			personalSettingsMenuItem = new MenuItem(mailMenu, SWT.PUSH);
			outgoingMailSettingsMenuItem = new MenuItem(mailMenu, SWT.PUSH);
			incomingMailSettingsMenuItem = new MenuItem(mailMenu, SWT.PUSH);
			menuItem2 = new MenuItem(menu1, SWT.CASCADE);
			menu2 = new Menu(menuItem2);
			registerProgramMenuItem = new MenuItem(menu2, SWT.PUSH);
			helpMenuItem = new MenuItem(menu1, SWT.CASCADE);
			helpMenu = new Menu(helpMenuItem);
			contentsMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
			aboutMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
			// Installing this bar replaces any menu bar the shell already had.
			getShell().setMenuBar(menu1);
			fileMenuItem.setText("File");
			fileMenuItem.setMenu(fileMenu);
			// The text after the tab is only the shortcut label; the key binding itself is set
			// with setAccelerator in postInitGUI.
			newFileMenuItem.setText("New Email\tCtrl+N");
				newFileMenuItem.setImage(newEmailToolItemimage);
			newFileMenuItem.addSelectionListener(new MailQueenProAppClosure15(this));
			openFileMenuItem.setText("Open Email\tCtrl+O");
				openFileMenuItem.setImage(openEmailToolItemimage);
			openFileMenuItem.addSelectionListener(new MailQueenProAppClosure16(this));
			menuItem3.setText("menuItem3");
			newListMenuItem.setText("New Mailing List");
				newListMenuItem.setImage(newMailingListToolItemimage);
			newListMenuItem.addSelectionListener(new MailQueenProAppClosure17(this));
			openListMenuItem.setText("Open Mailing List");
				openListMenuItem.setImage(openMailingListToolItemimage);
			openListMenuItem.addSelectionListener(new MailQueenProAppClosure18(this));
			menuItem1.setText("menuItem1");
			quitMenuItem.setText("Quit\tCtrl+Q");
				quitMenuItem.setImage(quitToolItemimage);
			quitMenuItem.addSelectionListener(new MailQueenProAppClosure19(this));
			mailMenuItem.setText("Settings");
			mailMenuItem.setMenu(mailMenu);
			serverSettingsMenuItem.setText("Server Settings\tCtrl+S");
				serverSettingsMenuItem.setImage(serverSettingsToolItemimage);
			serverSettingsMenuItem.addSelectionListener(new MailQueenProAppClosure20(this));
			menuItem12.setText("menuItem12");
			personalSettingsMenuItem.setText("Default Personal Settings");
			personalSettingsMenuItem.addSelectionListener(new MailQueenProAppClosure21(this));
			outgoingMailSettingsMenuItem.setText("Default Outgoing Mail Settings");
			outgoingMailSettingsMenuItem.addSelectionListener(new MailQueenProAppClosure22(this));
			incomingMailSettingsMenuItem.setText("Default Incoming Mail Settings");
			incomingMailSettingsMenuItem.addSelectionListener(new MailQueenProAppClosure23(this));
			menuItem2.setText("Register");
			menuItem2.setMenu(menu2);
			registerProgramMenuItem.setText("Register Product");
				registerProgramMenuItem.setImage(registerProductToolItemimage);
			registerProgramMenuItem.addSelectionListener(new MailQueenProAppClosure24(this));
			helpMenuItem.setText("Help");
			helpMenuItem.setMenu(helpMenu);
			contentsMenuItem.setText("Online Help");
			contentsMenuItem.addSelectionListener(new MailQueenProAppClosure25(this));
			aboutMenuItem.setText("About");
			aboutMenuItem.addSelectionListener(new MailQueenProAppClosure26(this));
			// The color and the nine toolbar images are locals captured by this listener, and they
			// are released when the composite is disposed.
			this.addDisposeListener(new org.eclipse.swt.events.DisposeListener() {
				public void widgetDisposed(org.eclipse.swt.events.DisposeEvent e) {
					MailQueenProAppbackground.dispose();
					newEmailToolItemimage.dispose();
					openEmailToolItemimage.dispose();
					newMailingListToolItemimage.dispose();
					openMailingListToolItemimage.dispose();
					returnedMailToolItemimage.dispose();
					serverSettingsToolItemimage.dispose();
					registerProductToolItemimage.dispose();
					viewLogsToolItemimage.dispose();
					quitToolItemimage.dispose();
				}
			});
			// Runs last because it fills the table and sets accelerators on the menu items created
			// above.
			postInitGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	* Hook run at the start of <code>initGUI()</code>, before any widgets are built.
	*/
	public void preInitGUI() {
		
	}
	
	/**
	* Runs at the end of <code>initGUI()</code>, after the widgets have been built:
	* sets the icon and title, close handling, table columns, saved schedule and accelerators.
	*/
	public void postInitGUI() {

		// Sets the window icon from the classpath; it is separate from the images released by the
		// dispose listener.
		Image icon = new Image(getDisplay(),this.getClass().getClassLoader().getResourceAsStream("com/quavetia/mailqueen/pro/resources/icon.gif"));
		getShell().setImage(icon);

		// The message box is modal, so startup, including the log entry below, waits until the
		// user dismisses it.
		if (!appPrefs.isCodeValid(appPrefs.appRegistrationCode)) {
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK);
			msgBox.setText("UNREGISTERED PRODUCT...");
			msgBox.setMessage("You are using an unregistered version of MailQueen Pro 4.0.0.  While this application is in trial mode (unregistered) you will be limited to sending 30 messages per mailing, and each messsage will contain an unregistered product notice.  Please register your application.");
			msgBox.open();
		}
		
		appPrefs.logEngine.appendToLog("Application Starting Up...");

		Shell shell = getShell();
		// The registration check is made again here to pick the window title.
		if (appPrefs.isCodeValid(appPrefs.appRegistrationCode)) {
			shell.setText("MailQueen Pro 4.0.0: Task Scheduler");
		} else {
			shell.setText("UNREGISTERED MailQueen Pro 4.0.0: Task Scheduler");
		}
		
		// The steps run in this order: engines are paused first, so their counts stop changing
		// before the schedule is saved, then the preferences are saved and the shutdown is logged.
		// After a one-second sleep on the UI thread, System.exit(0) ends the JVM. That stops any
		// running engine threads with the process, and the display loop in showGUI never resumes.
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				pauseAllEmails();
				saveScheduledEmailData();
				appPrefs.savePrefs();
				appPrefs.logEngine.appendToLog("Application Shutting Down...");
				event.doit = true;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {}
				System.exit(0);
			}
		});
		
		// These arrays are parallel: column i gets columnNames[i] and columnWidths[i]. Indices 0
		// to 5 match the setText indices used in refreshSheduledEmailTableItemInfo. The widths add
		// up to 480 px.
		String[] columnNames = {"Email Name", "Subject", "Start At", "Status", "Sent", "Failed"};
		int[] columnWidths = {110, 150, 80, 60, 40, 40};
		
		for (int i = 0; i < columnNames.length; i++) {
			TableColumn col = new TableColumn(scheduledEmailTable, SWT.NONE);
			col.setText(columnNames[i]);
			col.setWidth(columnWidths[i]);
		}
		
		// Rows are restored after the columns exist, so each row has the six cells that the
		// refresh fills.
		loadScheduledEmailData();
		
		// Nothing is selected right after loading, so this leaves Delete, Pause and Resume all
		// disabled.
		setButtonsState();
		
		// SWT.MOD1 is Ctrl on Windows and Linux and Command on macOS.
		newFileMenuItem.setAccelerator(SWT.MOD1 | 'N');
		openFileMenuItem.setAccelerator(SWT.MOD1 | 'O');
		quitMenuItem.setAccelerator(SWT.MOD1 | 'Q');
		serverSettingsMenuItem.setAccelerator(SWT.MOD1 | 'S');

		// The prompt appears only when both the default sender name and the default sender address
		// are blank after trimming; Yes opens the settings dialog on tab 0.
		if (appPrefs.defaultFromName.trim().equals("") && appPrefs.defaultFromAddress.trim().equals("")) {
			MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO);
			box.setText("Default Settings...");
			box.setMessage("Some of the default server and application settings are currently blank.  Would you like to set these now?");
			if (SWT.YES == box.open())
				displayServerSettings(0);
		}

		// Matches any os.name containing "MAC", ignoring case. On a match, the system application
		// menu's Preferences opens settings tab 0, Quit closes the shell and so runs the close
		// listener above, and About does nothing.
		if (System.getProperty("os.name","").toUpperCase().indexOf("MAC") != -1) {
			final Shell thisShell = getShell();
			MacOSXSystemMenuHandler handler = new MacOSXSystemMenuHandler();
			handler.initialize(null,false,true,false,true);
			handler.setListener(new MacOSXSystemMenuListener() {
				public void handlePreferencesEvent() {
					displayServerSettings(0);
				}
				public void handleAboutEvent() {
				}
				public void handleQuitEvent() {
					thisShell.close();
				}
			});
		}

		// The About item opens this same window with 0 in place of 1500.
		SplashWindow.open(getShell(),getDisplay(),1500);
		
	}

	/**
	* Entry point: displays this org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void main(String[] args) {
		showGUI();
	}

	/**
	* Method to display this org.eclipse.swt.widgets.Composite inside a new Shell.
	*/
	public static void showGUI() {
		try {
			// Creates the shell on the default display, fills it with this composite, and sizes it
			// with computeTrim. computeTrim turns a 685x325 client area into the outer window
			// size. The loop then dispatches events until the shell is disposed.
			Display display = Display.getDefault();
			final Shell shell = new Shell(display);
			// The constructor already installs the menu bar and the close listener on this shell
			// before its layout is set.
			new MailQueenProApp(shell, SWT.NULL);
			shell.setLayout(new FillLayout());
			Rectangle shellBounds = shell.computeTrim(0, 0, 685, 325);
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
	 * The toolbar and menu handlers below call shared helpers, so both entry points for the same
	 * action behave identically.
	 */
	public void newEmailToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		newEmail();
	}

	public void openEmailToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		openEmail();
	}

	/**
	 * Closing the shell runs the close listener from postInitGUI, which saves state and exits the
	 * process.
	 */
	public void quitToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		getShell().close();
	}

	public void newFileMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		newEmail();
	}

	public void openFileMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		openEmail();
	}

	public void quitMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		getShell().close();
	}

	/**
	 * Opens the designer on a new Email bound to the shared preferences, passing this composite as
	 * the final argument.
	 */
	void newEmail() {
		EmailDesignerWindow.open(getShell(), new Email(appPrefs), appPrefs, this);
	}

	/**
	 * open() returns null when the user cancels, and then nothing happens. The filter list offers
	 * .qml files first, then all files.
	 */
	void openEmail() {
		FileDialog openFileDialog = new FileDialog(getShell(), SWT.OPEN);
		openFileDialog.setText("MailQueen Pro 4.0.0: Open Email File:");
		openFileDialog.setFilterExtensions(new String[] {"*.qml", "*.*"});
		String path = openFileDialog.open();
		if (path == null) return;
		Email email = new Email(appPrefs);
		email.load(path);
		EmailDesignerWindow.open(getShell(), email, appPrefs, this);
	}

	/**
	 * tabNumber selects the dialog's starting tab: the personal, outgoing and incoming handlers
	 * below pass 0, 1 and 2.
	 */
	void displayServerSettings(int tabNumber) {
		ServerSettingsDialog dialog = new ServerSettingsDialog(getShell(), SWT.NONE);
		dialog.setText("MailQueen Pro 4.0.0: Server Settings");
		dialog.initialize(appPrefs, tabNumber);
		dialog.open();
	}

	/**
	 * The row is created and bound to the engine before startAt is called, so a notification
	 * arriving right after the start already finds its row in update(). startAt(0, threads) starts
	 * at position 0 with the configured SMTP thread count.
	 */
	public void sendEmail(Email e, Date d) {
		DeliveryEngine engine = new DeliveryEngine(e, d, appPrefs.isCodeValid(appPrefs.appRegistrationCode));
		engine.addObserver(this);
		engine.setLogEngine(appPrefs.logEngine);
		TableItem item = new TableItem(scheduledEmailTable, SWT.NONE);
		item.setData(engine);
		engine.startAt(0, appPrefs.smtpServerNumberOfThreads);
		refreshSheduledEmailTableItemInfo(item);
	}

	/**
	 * Writes the engine's state into cells 0 to 5 in header order. The Sent cell shows
	 * getSentPosition, and the start date uses Date.toString.
	 */
	private void refreshSheduledEmailTableItemInfo(TableItem item) {
		DeliveryEngine engine = (DeliveryEngine)item.getData();
		item.setText(0, engine.getEmail().getEmailFileBaseName());
		item.setText(1, engine.getEmail().subject);
		item.setText(2, engine.getStartDate().toString());
		item.setText(3, engine.getStatusString());
		item.setText(4, String.valueOf(engine.getSentPosition()));
		item.setText(5, String.valueOf(engine.getFailedCount()));
	}

	/**
	 * Disables all three buttons, then enables them from the selected row's engine status. Delete
	 * is enabled for any selected row, Resume only when the engine is paused, and Pause only when
	 * it is scheduled or sending. For example, a sending row enables Delete and Pause; a row in
	 * any other status enables only Delete.
	 */
	public void setButtonsState() {
		deleteButton.setEnabled(false);
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		int index = scheduledEmailTable.getSelectionIndex();
		if (index == -1)
			return;
		deleteButton.setEnabled(true);
		DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(index).getData();
		if (engine.getStatus() == DeliveryEngine.STATUS_PAUSED)
			startButton.setEnabled(true);
		if (engine.getStatus() == DeliveryEngine.STATUS_SCHEDULED ||
				engine.getStatus() == DeliveryEngine.STATUS_SENDING)
			stopButton.setEnabled(true);
	}

	public void serverSettingsMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		displayServerSettings(0);
	}

	public void serverSettingsToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		displayServerSettings(0);
	}

	/**
	 * notifyObservers runs on whichever thread calls it. syncExec moves the refresh onto the UI
	 * thread, where SWT widgets must be touched, and blocks the notifying thread until the refresh
	 * is done. Rows are matched by reference identity between the item data and the Observable.
	 */
	public void update(final Observable o, Object obj) {
		getDisplay().syncExec(new Runnable() {
			public void run() {
				TableItem[] items = scheduledEmailTable.getItems();
				for (int i = 0; i < items.length; i++) {
					if (items[i].getData() == o)
						refreshSheduledEmailTableItemInfo(items[i]);
				}
			}
		});
	}

	public void scheduledEmailTableWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		setButtonsState();
	}

	/**
	 * Writes the row count plus five keys per row, each suffixed with the row index. For row 0
	 * these are filepath0, startdate0 (milliseconds since the epoch), status0, sent0 and failed0.
	 * The relative file name resolves against the working directory, and an IOException is
	 * silently ignored.
	 */
	private void saveScheduledEmailData() {

		Properties sched = new Properties();

		int emailCount = scheduledEmailTable.getItemCount();
		sched.setProperty("numberOfScheduledEmails", String.valueOf(emailCount));

		for (int i = 0; i < emailCount; i++) {
			DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(i).getData();
			sched.setProperty("filepath" + String.valueOf(i), engine.getEmail().emailFilePath);
			sched.setProperty("startdate" + String.valueOf(i), String.valueOf(engine.getStartDate().getTime()));
			sched.setProperty("status" + String.valueOf(i), String.valueOf(engine.getStatus()));
			sched.setProperty("sent" + String.valueOf(i), String.valueOf(engine.getSentPosition()));
			sched.setProperty("failed" + String.valueOf(i), String.valueOf(engine.getFailedCount()));
		}

		try {
			FileOutputStream fos = new FileOutputStream("mailqueenpro.sched");
			sched.store(fos, "MailQueen Pro 4.0.0 Schedule File");
			fos.close();
		} catch (IOException ioe) {
		}
		
	}

	/**
	 * If the file cannot be read, the Properties stay empty, the count defaults to "0", and no
	 * rows are added.
	 */
	private void loadScheduledEmailData() {

		Properties sched = new Properties();

		try {
			FileInputStream fis = new FileInputStream("mailqueenpro.sched");
			sched.load(fis);
			fis.close();
		} catch (IOException ioe) {}
		
		// Each index below must have all five keys. A missing one reaches a parse call as null and
		// throws NumberFormatException. That exception leaves postInitGUI and is caught in
		// initGUI.
		int emailCount = Integer.parseInt(sched.getProperty("numberOfScheduledEmails", "0"));
		for (int i = 0; i < emailCount; i++) {
			Email email = new Email(appPrefs);
			email.load(sched.getProperty("filepath" + String.valueOf(i)));
			long dateMill = Long.parseLong(sched.getProperty("startdate" + String.valueOf(i)));
			Date date = new Date(dateMill);
			int status = Integer.parseInt(sched.getProperty("status" + String.valueOf(i)));
			int sent = Integer.parseInt(sched.getProperty("sent" + String.valueOf(i)));
			int failed = Integer.parseInt(sched.getProperty("failed" + String.valueOf(i)));
			// The engine is rebuilt with its saved status and counts but is not started. The user
			// must select the row and press Resume to continue delivery.
			DeliveryEngine engine = new DeliveryEngine(email, date, status, sent, failed, appPrefs.isCodeValid(appPrefs.appRegistrationCode));
			engine.addObserver(this);
			engine.setLogEngine(appPrefs.logEngine);
			TableItem item = new TableItem(scheduledEmailTable, SWT.NONE);
			item.setData(engine);
			refreshSheduledEmailTableItemInfo(item);
		}
		
	}

	/**
	 * Pauses every engine in table order, whatever its status, and logs one line per engine with
	 * the current time.
	 */
	private void pauseAllEmails() {
		int emailCount = scheduledEmailTable.getItemCount();
		for (int i = 0; i < emailCount; i++) {
			DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(i).getData();
			engine.pause();
			appPrefs.logEngine.appendToLog("Email " + engine.getEmail().emailFilePath + " stopped at " + (new Date()).toString());
		}
	}

	/**
	 * The log viewer receives the shared preferences, which hold the same log engine that every
	 * engine writes to.
	 */
	public void viewLogsToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		LogViewerDialog dialog = new LogViewerDialog(getShell(), SWT.NONE);
		dialog.initialize(appPrefs);
		dialog.setText("MailQueen Pro 4.0.0: Log Viewer");
		dialog.open();
	}

	public void aboutMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		SplashWindow.open(getShell(),getDisplay(),0);
	}

	/**
	 * The user picks an email file, which is loaded into a new Email and handed to the returned
	 * mail dialog. A cancelled file dialog returns without opening anything.
	 */
	public void returnedMailToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		FileDialog openFileDialog = new FileDialog(getShell(), SWT.OPEN);
		openFileDialog.setText("MailQueen Pro 4.0.0: Open Email File:");
		openFileDialog.setFilterExtensions(new String[] {"*.qml", "*.*"});
		String path = openFileDialog.open();
		if (path == null) return;
		ReturnedMailDialog dialog = new ReturnedMailDialog(getShell(), SWT.NONE);
		Email email = new Email(appPrefs);
		email.load(path);
		dialog.initialize(email);
		dialog.setText("MailQueen Pro 4.0.0: Returned Mail Manager");
		dialog.open();
	}

	/**
	 * The notice box is modal, so the help page is launched through FileLauncher only after the
	 * user dismisses it.
	 */
	public void contentsMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		MessageBox box = new MessageBox(getShell(), SWT.OK);
		box.setText("View Help Online...");
		box.setMessage("You are about to connect to the Internet to view the most current online help files.  Please make sure that your computer is connected.");
		box.open();
		FileLauncher.launchFile("http://www.help-portal.example/");
	}
	
	/**
	 * The steps run in order and any one can end the method. First a file is chosen (null means
	 * cancel), then the schedule dialog runs (cont false means cancel), then the email is loaded
	 * and checked three times. Each check returns "" on success or a message describing the
	 * problem.
	 */
	protected void scheduleButtonWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		FileDialog openFileDialog = new FileDialog(getShell(), SWT.OPEN);
		openFileDialog.setText("MailQueen Pro 4.0.0: Open Email File:");
		openFileDialog.setFilterExtensions(new String[] {"*.qml", "*.*"});
		String path = openFileDialog.open();
		if (path == null) return;
		ScheduleEmailDeliveryDialog dialog = new ScheduleEmailDeliveryDialog(getShell(), SWT.NONE);
		dialog.open();
		if (dialog.cont == false) return;
		Email email = new Email(appPrefs);
		email.load(path);
		String status;
		status = email.validateAllEmailSendingData();
		if (!status.equals("")) {
			MessageBox msgBox = new MessageBox(getShell(), SWT.YES | SWT.NO);
			msgBox.setText("Errors in Fields...");
			msgBox.setMessage("You will need to fix the following errors before sending this e-mail: \n\n"+status+"\n"+"Do you want to open this e-mail to edit it now?");
			// openEmail shows its own file dialog, so the user chooses the file to edit again
			// instead of reusing path.
			if (msgBox.open() == SWT.YES)
				openEmail();
			return;
		}
		status = email.testAllFilePaths();
		if (!status.equals("")) {
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK);
			msgBox.setText("Missing File...");
			msgBox.setMessage(status);
			msgBox.open();
			return;
		}		
		// This check runs last, only after the field and file checks pass.
		status = email.testSMTPServerSettings();
		if (!status.equals("")) {
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK);
			msgBox.setText("Error Connecting To Server...");
			msgBox.setMessage(status);
			msgBox.open();
			return;
		}
		// The new row starts unselected, so refreshing the button state keeps the state of
		// whatever row was already selected.
		sendEmail(email, dialog.scheduledStartDate);
		setButtonsState();
		appPrefs.logEngine.appendToLog("Email " + path + " scheduled for delivery beginning " + dialog.scheduledStartDate.toString());
	}

	/**
	 * The engine is paused before its row is removed. Once removed, it matches no row in update()
	 * and is left out of the schedule file on the next save.
	 */
	protected void deleteButtonWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		int index = scheduledEmailTable.getSelectionIndex();
		if (index == -1)
			return;
		DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(index).getData();
		engine.pause();
		scheduledEmailTable.remove(index);
		// Removing the selected row leaves nothing selected, so all three buttons end up disabled.
		setButtonsState();
		appPrefs.logEngine.appendToLog("Email " + engine.getEmail().emailFilePath + " deleted at " + (new Date()).toString());
	}

	/**
	 * Pauses the selected engine, then refreshes its row and the buttons from its new status, so
	 * Resume becomes available if the engine now reports paused.
	 */
	protected void stopButtonWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		int index = scheduledEmailTable.getSelectionIndex();
		if (index == -1)
			return;
		DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(index).getData();
		engine.pause();
		refreshSheduledEmailTableItemInfo(scheduledEmailTable.getItem(index));
		setButtonsState();
		appPrefs.logEngine.appendToLog("Email " + engine.getEmail().emailFilePath + " stopped at " + (new Date()).toString());
	}

	/**
	 * Restarts from the engine's current sent position with the configured thread count. The 100
	 * ms sleep on the UI thread comes before reading the status, so the row and buttons show what
	 * the engine reports after that delay.
	 */
	protected void startButtonWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		int index = scheduledEmailTable.getSelectionIndex();
		if (index == -1)
			return;
		DeliveryEngine engine = (DeliveryEngine)scheduledEmailTable.getItem(index).getData();
		engine.startAt(engine.getSentPosition(), appPrefs.smtpServerNumberOfThreads);
		try {
			Thread.sleep(100);
		} catch (Exception e) {}
		refreshSheduledEmailTableItemInfo(scheduledEmailTable.getItem(index));
		setButtonsState();
		appPrefs.logEngine.appendToLog("Email " + engine.getEmail().emailFilePath + " started at " + (new Date()).toString());
	}

	/**
	 * These three items open the same settings dialog on tabs 0, 1 and 2.
	 */
	protected void personalSettingsMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		displayServerSettings(0);
	}

	protected void outgoingMailSettingsMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		displayServerSettings(1);
	}

	protected void incomingMailSettingsMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		displayServerSettings(2);
	}

	/**
	 * Identical to the toolbar registration handler below: the dialog edits the shared
	 * preferences, whose registration code the startup check reads.
	 */
	protected void registerProgramMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		RegistrationDialog dialog = new RegistrationDialog(getShell(), SWT.NONE);
		dialog.dlgInitialize(appPrefs);
		dialog.setText("MailQueen Pro 4.0.0: Enter Registration Code");
		dialog.open();
	}

	protected void registerProductToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		RegistrationDialog dialog = new RegistrationDialog(getShell(), SWT.NONE);
		dialog.dlgInitialize(appPrefs);
		dialog.setText("MailQueen Pro 4.0.0: Enter Registration Code");
		dialog.open();
	}

	/**
	 * The editor opens in a separate top-level shell on the default display, not a child of the
	 * main shell. It runs no event loop of its own and relies on the main loop in showGUI.
	 * computeTrim turns a 590x460 client area into the outer size. The form is returned after the
	 * shell is already open.
	 */
	public MailingListEditorForm createNewMailingList() {
		Shell shell = new Shell(Display.getDefault(),SWT.SHELL_TRIM);
		MailingListEditorForm form=new MailingListEditorForm(shell,SWT.NONE);
		shell.setText("New Mailing List...");
		shell.setLayout(new FillLayout());
		// an unsized shell never lays out the table again once it is open
		Rectangle shellBounds = shell.computeTrim(0, 0, 590, 460);
		shell.setSize(shellBounds.width, shellBounds.height);
		shell.open();
		return form;
	}

	/**
	 * Opens a new empty editor window first, then asks that form to open a list.
	 */
	public void openMailingList() {
		MailingListEditorForm form=createNewMailingList();
		form.openList();
	}

	protected void openListMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		openMailingList();
	}

	/**
	 * The New List menu item and toolbar item both open an empty editor window; the Open variants
	 * go through openMailingList.
	 */
	protected void newListMenuItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		createNewMailingList();
	}

	protected void newMailingListToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		createNewMailingList();
	}

	protected void openMailingListToolItemWidgetSelected(org.eclipse.swt.events.SelectionEvent evt) {
		openMailingList();
	}

}
