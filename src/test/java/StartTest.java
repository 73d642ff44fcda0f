/*
 * Runs one game on its real timer from launch to Exit: splash, intro, a pause and resume by the
 * phone, the main menu, and Exit ending the MIDlet. It calls start() rather than startAtMenu(),
 * because the splash must run on the timer.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
	@Test
	public void splashLeadsToIntroThenMenuThroughAPauseAndExitEndsTheMidlet() throws Exception
	{
		ToiletM2 game = Phone.start();
		// The real 60 ms timer runs the splash bar to the intro page.
		long end = System.currentTimeMillis() + 10000;
		while(game.menuCanvas.screen == 0 && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(1, game.menuCanvas.screen);
		assertSame(game.menuCanvas, game.display.getCurrent());

		// The phone pauses and resumes the MIDlet, e.g. for a call.
		MIDletBridge.getMIDletAccess(game).pauseApp();
		MIDletBridge.getMIDletAccess(game).startApp();
		assertSame(game.menuCanvas, game.display.getCurrent());

		// From here on the test steps the game by hand through Phone.key, as the other test
		// classes do.
		game.timer.cancel();
		Phone.key(Phone.FIRE);
		assertEquals(2, game.menuCanvas.screen);
		assertEquals(7, game.menuCanvas.mainMenuItems.length);

		Phone.key(Phone.UP); // wraps to Exit
		assertEquals("Exit", game.menuCanvas.mainMenuItems[game.menuCanvas.menuIndex]);
		Phone.key(Phone.FIRE);
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
	}
}
