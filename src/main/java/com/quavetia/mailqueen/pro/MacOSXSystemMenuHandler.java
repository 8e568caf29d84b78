package com.quavetia.mailqueen.pro;

import org.eclipse.swt.internal.Callback;
import org.eclipse.swt.internal.carbon.HICommand;
import org.eclipse.swt.internal.carbon.OS;

/**
 * Hooks the Carbon application menu. It routes About, Quit and Preferences commands to a listener
 * and enables or disables those items, plus Services.
 */
public class MacOSXSystemMenuHandler
{
	
	private static final int kHICommandPreferences = 0x70726566;
	
	private static final int kHICommandAbout = 0x61626f75;
	
	private static final int kHICommandServices = 0x73657276;
	
	private static final int kHICommandQuit = 0x71756974;
	
	/**
	 * Must be set through setListener before any About, Quit or Preferences command arrives,
	 * because commandProc calls it directly.
	 */
	private MacOSXSystemMenuListener listener = null;
	
	void setListener(MacOSXSystemMenuListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Initialize 'Application' menu
	 *
	 *
	 * @param aboutName
	 *            Name of application
	 * @param enableAboutMenu
	 *            Enable/disable 'About...' menu item
	 * @param enablePreferencesMenu
	 *            Enable/disable 'Preferences...' menu item
	 * @param enableServicesMenu
	 *            Enable/disable 'Services' menu item
	 * @param enabledQuitMenu
	 *            Enable/disable 'Quit..' menu item
	 */
	void initialize(final String aboutName,
			final boolean enableAboutMenu,
			final boolean enablePreferencesMenu,
			final boolean enableServicesMenu,
			final boolean enabledQuitMenu)
	{
		// create callback
		Object target = new Object()
		{
			// Native command handler. Returning 0 marks the event as handled. eventNotHandledErr
			// passes it on, so Services and all other commands keep their default handling.
			int commandProc(int nextHandler, int theEvent, int userData)
			{
				int eventKind = OS.GetEventKind(theEvent);
				if (eventKind == OS.kEventProcessCommand)
				{
					HICommand command = new HICommand();
					OS.GetEventParameter(theEvent,
							OS.kEventParamDirectObject,
							OS.typeHICommand,
							null,
							HICommand.sizeof,
							null,
							command);
					switch (command.commandID)
					{
						case kHICommandAbout:
							listener.handleAboutEvent();
							return 0;
						case kHICommandQuit:
							listener.handleQuitEvent();
							return 0;
						case kHICommandPreferences:
							listener.handlePreferencesEvent();
							return 0;
						
						default:
							break;
					}
				}
				return OS.eventNotHandledErr;
			}
		};
		
		// register callback
		Callback commandCallback = new Callback(target, "commandProc", 3);
		// A zero address means the callback could not be created. In that case nothing is
		// installed and no menu item is changed.
		int commandProc = (int) commandCallback.getAddress();
		if (commandProc == 0)
		{
			commandCallback.dispose();
			return;
		}
		// Entries come in class/kind pairs, so mask.length / 2 = 1 event type is registered.
		int[] mask = new int[]
			{
				OS.kEventClassCommand,
				OS.kEventProcessCommand
			};
		OS.InstallEventHandler(OS.GetApplicationEventTarget(),
				commandProc,
				mask.length / 2,
				mask,
				0,
				null);
		
		// get 'Preferences' menu from application menu
		int[] outMenu = new int[1];
		short[] outIndex = new short[1];
		// The Preferences item is used to locate the application menu. If it is not found, the
		// items are left unchanged, although the command handler is already installed.
		int status = OS.GetIndMenuItemWithCommandID(0,
				kHICommandPreferences,
				1,
				outMenu,
				outIndex);
		if (status != OS.noErr || outMenu[0] == 0)
		{
			return;
		}
		int menu = outMenu[0];
		
		// set 'About' menu
		if (aboutName != null)
		{
			// create 'About' menu item
			int length = aboutName.length();
			char[] buffer = new char[length];
			aboutName.getChars(0, length, buffer, 0);
			int cfString = OS.CFStringCreateWithCharacters(OS.kCFAllocatorDefault,
					buffer,
					length);
			// Inserted at index 0, About becomes the first item, and the separator at index 1
			// follows directly below it.
			OS.InsertMenuItemTextWithCFString(menu,
					cfString,
					(short) 0,
					0,
					kHICommandAbout);
			// Balances the Create call, since the string is only needed for the insert above.
			OS.CFRelease(cfString);
			
			// add 'About' menu separator
			OS.InsertMenuItemTextWithCFString(menu,
					0,
					(short) 1,
					OS.kMenuItemAttrSeparator,
					0);
		}
		
		// enable or disable 'About' menu item
		if (enableAboutMenu)
		{
			OS.EnableMenuCommand(menu, kHICommandAbout);
		}
		else
		{
			OS.DisableMenuCommand(menu, kHICommandAbout);
		}
		
		// enable or disable 'Preferences' menu item
		if (enablePreferencesMenu)
		{
			OS.EnableMenuCommand(menu, kHICommandPreferences);
		}
		else
		{
			OS.DisableMenuCommand(menu, kHICommandPreferences);
		}
		
		// enable or disable 'Services' menu item
		if (enableServicesMenu)
		{
			OS.EnableMenuCommand(menu, kHICommandServices);
		}
		else
		{
			OS.DisableMenuCommand(menu, kHICommandServices);
		}
		
		// enable or disable 'Quit' menu item
		if (enabledQuitMenu)
		{
			OS.EnableMenuCommand(menu, kHICommandQuit);
		}
		else
		{
			OS.DisableMenuCommand(menu, kHICommandQuit);
		}
	}
	
}
