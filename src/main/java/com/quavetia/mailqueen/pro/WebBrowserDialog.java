/*
 * A modal SWT dialog that shows an embedded web browser with back, forward, stop and close
 * buttons. open() builds the shell, with a row of buttons above an empty browser area. It then
 * calls postInitGUI, which creates the Browser inside that area, or a label saying it is
 * unsupported if SWT cannot create one. A URL stored by setURL before the browser exists is loaded
 * in postInitGUI; after that, setURL navigates at once. open() runs its own event loop and does
 * not return until the shell is disposed.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class WebBrowserDialog extends Dialog{
	private Composite browserSpace;
	private Button stopButton;
	private Button closeButton;
	private Button nextPageButton;
	private Button previousPageButton;
	private Shell dialogShell;
	/**
	 * Stays null until postInitGUI creates the Browser, and stays null if creation throws, so
	 * every handler checks it before use.
	 */
	Browser webBrowser = null;
	/**
	 * An empty or null value means there is nothing to load when postInitGUI runs.
	 */
	String url = "";

	public WebBrowserDialog(Shell parent, int style) {
		super(parent, style);
	}

	public void open() {
		try {
			preInitGUI();
			Shell parent = getParent();
			// APPLICATION_MODAL blocks input to the application's other windows while the dialog
			// is open.
			dialogShell = new Shell(parent, SWT.DIALOG_TRIM
					| SWT.APPLICATION_MODAL);
			dialogShell.setText(getText());
			browserSpace = new Composite(dialogShell, SWT.NONE);
			previousPageButton = new Button(dialogShell, SWT.PUSH
					| SWT.CENTER);
			nextPageButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			closeButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);
			stopButton = new Button(dialogShell, SWT.PUSH | SWT.CENTER);

			// A provisional size only; it is replaced below by the computeTrim result once the
			// layout is set.
			dialogShell.setSize(new org.eclipse.swt.graphics.Point(645, 590));
			{
				FormData browserSpaceLData = new FormData();
				browserSpaceLData.height = 555;
				browserSpaceLData.width = 645;
				// With denominator 1000, numerator 0 is the parent's left or top edge and 1000 is
				// its right or bottom edge. The top offset of 35 leaves room for the button row,
				// which spans 5 to 30.
				browserSpaceLData.left = new FormAttachment(0, 1000, 0);
				browserSpaceLData.right = new FormAttachment(1000, 1000, 0);
				browserSpaceLData.top = new FormAttachment(0, 1000, 35);
				browserSpaceLData.bottom = new FormAttachment(1000, 1000, 0);
				browserSpace.setLayoutData(browserSpaceLData);
				browserSpace.setSize(new org.eclipse.swt.graphics.Point(645,
						555));
				FormLayout browserSpaceLayout = new FormLayout();
				browserSpace.setLayout(browserSpaceLayout);
				browserSpaceLayout.marginWidth = 0;
				browserSpaceLayout.marginHeight = 0;
				browserSpaceLayout.spacing = 0;
				browserSpace.layout();

			}
			{
				FormData previousPageButtonLData = new FormData();
				previousPageButtonLData.height = 21;
				previousPageButtonLData.width = 41;
				previousPageButtonLData.left = new FormAttachment(0, 1000, 5);
				previousPageButtonLData.right = new FormAttachment(0, 1000, 50);
				previousPageButtonLData.top = new FormAttachment(0, 1000, 5);
				previousPageButtonLData.bottom = new FormAttachment(0, 1000, 30);
				previousPageButton.setLayoutData(previousPageButtonLData);
				previousPageButton.setText("<");
				previousPageButton
						.setSize(new org.eclipse.swt.graphics.Point(41, 21));
				previousPageButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						previousPageButtonWidgetSelected(evt);
					}
				});
			}
			{
				FormData nextPageButtonLData = new FormData();
				nextPageButtonLData.height = 21;
				nextPageButtonLData.width = 41;
				nextPageButtonLData.left = new FormAttachment(0, 1000, 55);
				nextPageButtonLData.right = new FormAttachment(0, 1000, 100);
				nextPageButtonLData.top = new FormAttachment(0, 1000, 5);
				nextPageButtonLData.bottom = new FormAttachment(0, 1000, 30);
				nextPageButton.setLayoutData(nextPageButtonLData);
				nextPageButton.setText(">");
				nextPageButton.setSize(new org.eclipse.swt.graphics.Point(41,
						21));
				nextPageButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						nextPageButtonWidgetSelected(evt);
					}
				});
			}
			{
				FormData closeButtonLData = new FormData();
				closeButtonLData.height = 21;
				closeButtonLData.width = 106;
				// Both edges hang off the right side (width-115 to width-5), so the button keeps
				// its 110-pixel width and stays right-aligned when the shell resizes.
				closeButtonLData.left = new FormAttachment(1000, 1000, -115);
				closeButtonLData.right = new FormAttachment(1000, 1000, -5);
				closeButtonLData.top = new FormAttachment(0, 1000, 5);
				closeButtonLData.bottom = new FormAttachment(0, 1000, 30);
				closeButton.setLayoutData(closeButtonLData);
				closeButton.setText("Close Browser");
				closeButton.setSize(new org.eclipse.swt.graphics.Point(106, 21));
				closeButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						closeButtonWidgetSelected(evt);
					}
				});

			}

			{
				FormData stopButtonLData = new FormData();
				stopButtonLData.height = 21;
				stopButtonLData.width = 56;
				// Buttons sit left to right with 5-pixel gaps: previous at 5..50, next at 55..100,
				// stop at 105..165.
				stopButtonLData.left = new FormAttachment(0, 1000, 105);
				stopButtonLData.right = new FormAttachment(0, 1000, 165);
				stopButtonLData.top = new FormAttachment(0, 1000, 5);
				stopButtonLData.bottom = new FormAttachment(0, 1000, 30);
				stopButton.setLayoutData(stopButtonLData);
				stopButton.setText("Stop");
				stopButton.setSize(new org.eclipse.swt.graphics.Point(56, 21));
				stopButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						stopButtonWidgetSelected(evt);
					}
				});
			}

			FormLayout dialogShellLayout = new FormLayout();
			dialogShell.setLayout(dialogShellLayout);
			dialogShellLayout.marginWidth = 0;
			dialogShellLayout.marginHeight = 0;
			dialogShellLayout.spacing = 0;
			dialogShell.layout();
			// computeTrim turns the 645x590 client area into an outer size that includes the title
			// bar and borders, so the usable area stays 645x590 on any platform.
			Rectangle bounds = dialogShell.computeTrim(0, 0, 645, 590);
			dialogShell.setSize(bounds.width, bounds.height);
			// Must run after layout, because postInitGUI sizes the browser or label from
			// browserSpace.getSize().
			postInitGUI();
			dialogShell.open();
			Display display = dialogShell.getDisplay();
			// Dispatches events until the shell is disposed, by the Close button or the window
			// trim; sleep avoids busy-waiting when the queue is empty.
			while (!dialogShell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (Exception e) {
			// Any exception during construction or the loop is printed and open returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Allows subclasses to modify the GUI before it is shown.
	 */
	public void preInitGUI() {
		// This should be overridden to create subclass-specific GUI components.
	}

	/**
	 * Allows subclasses to modify the GUI after it has been created.
	 */
	public void postInitGUI() {
		AppPreferences.cleanupWidgetsForOS(dialogShell);
		Label label;
		try {
			// The Browser constructor throws SWTError when no native browser engine is available;
			// the catch below puts a message label in its place.
			webBrowser = new Browser(browserSpace, SWT.NONE);
			FormData webBrowserData = new FormData();
			// The two-argument form is percentage-based, so 0 to 100 on all sides makes the widget
			// fill the whole browserSpace.
			webBrowserData.top = new FormAttachment(0, 0);
			webBrowserData.bottom = new FormAttachment(100, 0);
			webBrowserData.left = new FormAttachment(0, 0);
			webBrowserData.right = new FormAttachment(100, 0);
			webBrowser.setLayoutData(webBrowserData);
			webBrowser.setSize(browserSpace.getSize());
		}
		catch (SWTError e) {
			label = new Label(browserSpace, SWT.NONE);
			label.setText("This browser widget is not supported on your platform.");
			FormData labelData = new FormData();
			labelData.top = new FormAttachment(0, 0);
			labelData.bottom = new FormAttachment(100, 0);
			labelData.left = new FormAttachment(0, 0);
			labelData.right = new FormAttachment(100, 0);
			label.setLayoutData(labelData);
			label.setSize(browserSpace.getSize());
		}
		
		// Loads a URL that was given to setURL before open; if the browser failed to be created,
		// nothing is loaded.
		if(webBrowser != null && this.url != null && !this.url.equals(""))
			webBrowser.setUrl(url);			

	}

	public static void main(String[] args) {
		showGUI();
	}

	/**
	 * The parent shell is created on the default display but not opened here, so only the dialog
	 * becomes visible.
	 */
	public static void showGUI() {
		try {
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			WebBrowserDialog inst = new WebBrowserDialog(shell, SWT.NULL);
			inst.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the URL so postInitGUI can load it later; if the browser already exists, it also
	 * navigates immediately.
	 */
	public void setURL(String url)
	{
		this.url = url;
		if(webBrowser != null)
		{
			webBrowser.setUrl(url);			
		}
	}
	
	protected void closeButtonWidgetSelected(SelectionEvent evt) {
		// Closing disposes the shell, which ends the event loop in open.
		dialogShell.close();
	}
	

	protected void stopButtonWidgetSelected(SelectionEvent evt) {
		if(webBrowser != null)
		{
			webBrowser.stop();			
		}
	}
	
	protected void previousPageButtonWidgetSelected(SelectionEvent evt) {
		// isBackEnabled checks the history, so on the first page the button does nothing.
		if(webBrowser != null && webBrowser.isBackEnabled())
		{
			webBrowser.back();			
		}
	}
	
	/**
	 * isForwardEnabled is false until back has been used, so the button does nothing before then.
	 */
	protected void nextPageButtonWidgetSelected(SelectionEvent evt) {
		if(webBrowser != null && webBrowser.isForwardEnabled())
		{
			webBrowser.forward();
		}
	}

}
