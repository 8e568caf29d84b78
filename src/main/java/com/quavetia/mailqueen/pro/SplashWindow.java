/*
 * Shows a splash image in an SWT composite and closes the enclosing shell when the image is
 * clicked. The image is loaded from the classpath into a label, which a FormLayout stretches 10
 * pixels past every edge of the composite. The image is disposed along with the composite. The
 * static open method places the composite in an always-on-top child shell, centres it on the
 * display and can schedule a timed close. showGUI instead runs it in a standalone shell with its
 * own event loop.
 */
package com.quavetia.mailqueen.pro;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SplashWindow
	extends org.eclipse.swt.widgets.Composite
{
	/**
	 * Label that holds the splash image; a mouse-up on it closes the shell.
	 */
	private CLabel	splashLabel;
	 
	
	
	/**
	 * Main method to display this 
	 * org.eclipse.swt.widgets.Composite inside a new Shell.
	 */
	public static void main(String[] args)
	{
		showGUI();
	}

	/**
	 * Displays this 
	 * org.eclipse.swt.widgets.Composite inside a new Shell.
	 */
	public static void showGUI()
	{
		try
		{
			Display display = Display.getDefault();
			Shell shell = new Shell(display);
			new SplashWindow(shell, SWT.NULL);
			shell.setLayout(new FillLayout());
			// computeTrim turns the 330x140 client area into an outer shell size that includes
			// decorations, so the client area matches the composite size set in initGUI.
			Rectangle shellBounds = shell.computeTrim(0, 0, 330, 140);
			shell.setSize(shellBounds.width, shellBounds.height);
			shell.open();
			// The loop returns once the shell is disposed, for example after a click on the splash
			// closes it.
			while (!shell.isDisposed())
			{
				if (!display.readAndDispatch())
					display.sleep();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public SplashWindow(org.eclipse.swt.widgets.Composite parent, int style)
	{
		super(parent, style);
		initGUI();
	}

	/**
	 * Initializes the GUI.
	 */
	public void initGUI()
	{
		try
		{
			preInitGUI();
			splashLabel = new CLabel(this, SWT.NONE);
			
			this.setSize(new org.eclipse.swt.graphics.Point(330, 140));
			{
				FormData splashLabelLData = new FormData();
				splashLabelLData.height = 160;
				splashLabelLData.width = 350;
				 
				// Each offset is applied after taking the numerator out of 1000 of the parent
				// size. For a 330x140 composite, the label spans x from -10 to 340 and y from -10
				// to 150, giving 350x160, which matches the size hints above.
				splashLabelLData.left =  new FormAttachment(0, 1000, -10);
				splashLabelLData.right =  new FormAttachment(1000, 1000, 10);
				splashLabelLData.top =  new FormAttachment(0, 1000, -10);
				splashLabelLData.bottom =  new FormAttachment(1000, 1000, 10);	
				splashLabel.setLayoutData(splashLabelLData);
				 
	
				Image image = new Image(Display.getDefault(),
			               this.getClass().getClassLoader().getResourceAsStream(
		               "com/quavetia/mailqueen/pro/resources/splash.gif"));
				 // This background is applied to the GIF's transparent pixels, so they blend with
				 // the label.
				 image.setBackground(splashLabel.getBackground());
				splashLabel.setImage(image);
				 

				splashLabel.setAlignment(SWT.CENTER);
				splashLabel.setSize(new org.eclipse.swt.graphics.Point(350, 160));
				splashLabel.addMouseListener(new MouseAdapter()
				{
					public void mouseUp(MouseEvent evt)
					{
						splashLabelMouseUp(evt);
					}
				});
				splashLabel.setLayout(null);
				
				// Release the splash image together with this composite
				this.addDisposeListener(new DisposeListener()
				{
					public void widgetDisposed(DisposeEvent e)
					{
						image.dispose();
					}
				});
			}
			// FormLayout reads the attachments already set on the label; layout() then applies
			// them at once.
			FormLayout thisLayout = new FormLayout();
			this.setLayout(thisLayout);
			thisLayout.marginWidth = 0;
			thisLayout.marginHeight = 0;
			thisLayout.spacing = 0;
			this.layout();
			
			postInitGUI();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * See if more GUI setup needs to occur before the visual components are
	 * layed out by calling initGUI().
	 */
	public void preInitGUI()
	{
	
	}

	/**
	 * See if more GUI setup needs to occur after visual components are layed
	 * out by calling initGUI().
	 */
	public void postInitGUI()
	{

	}

	public static void open(final org.eclipse.swt.widgets.Shell parent, Display display, final int ms)
	{
		final Shell shell = new Shell(parent, SWT.ON_TOP);
		new SplashWindow(shell, SWT.NULL);
		Rectangle shellBounds = shell.computeTrim(0, 0, 330, 140);
		shell.setSize(shellBounds.width, shellBounds.height);
		Rectangle splashRect = shell.getBounds();
		Rectangle displayRect = display.getBounds();
		// For example, a 1920-pixel-wide display and a 336-pixel-wide shell give x = 792.
		int x = (displayRect.width - splashRect.width) / 2;
		int y = (displayRect.height - splashRect.height) / 2;
		shell.setLocation(x, y);
		shell.open();
		// When ms is zero or negative, no timer is scheduled, and the splash stays until it is
		// clicked or its parent shell is disposed.
		if (ms > 0)
		{
			display.timerExec(ms, new Runnable()
			{
				public void run()
				{
					// The shell may already have been closed by a click; close on a disposed shell
					// would throw, hence the check.
					if (!shell.isDisposed()) shell.close();
				}
			});
		}
	}

	public void splashButtonMouseUp(MouseEvent evt)
	{
		this.getShell().close();
	}
	
	public void splashLabelMouseUp(MouseEvent evt)
	{
		// Closing the shell disposes this composite, which fires the listener that disposes the
		// splash image.
		this.getShell().close();
	}

}
