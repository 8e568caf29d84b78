/*
 * Opens the splash for 1500 ms, then pumps events until an asyncExec runnable has run and the
 * splash shell has gone. It checks that the runnable ran within a second, so the splash did not
 * block the event queue, and that the splash stayed open at least 1500 ms.
 */
package com.quavetia.mailqueen.pro;

import static org.junit.Assert.assertTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SplashWindowTest {

	@Test
	public void splashClosesOnItsTimerWithoutHoldingUpOtherEvents() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		long opened = System.currentTimeMillis();
		SplashWindow.open(parent, display, 1500);  // as MailQueenProApp opens it
		final long[] ran = new long[1];
		display.asyncExec(new Runnable() {
			public void run() {
				ran[0] = System.currentTimeMillis();
			}
		});
		while (ran[0] == 0 || parent.getShells().length > 0) {
			if (!display.readAndDispatch()) display.sleep();
		}
		assertTrue(ran[0] - opened < 1000);
		assertTrue(System.currentTimeMillis() - opened >= 1500);
		parent.dispose();
	}
}
