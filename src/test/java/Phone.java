/*
 * Shared driver for all the test classes. It keeps the one ToiletM2 from start() in a static field
 * that every helper uses, so start() or startAtMenu() must run first. key() and tick() call the
 * canvases' key handlers and the game's tick task directly on the test thread, then settle() waits
 * for the emulator's event thread to paint.
 */
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts ToiletM2 in MicroEmulator's Headless host, as the program is started, and drives it with
 * the key codes that the emulated phone sends. tick() runs the game's 60 ms task and waits for the
 * paint it asks for, so a test that stops the timer steps the game itself.
 */
class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

	static ToiletM2 game;

	static ToiletM2 start()
	{
		// The memory option keeps record stores in memory. Loading the MIDlet with the system
		// class loader gives it the same ToiletM2 class as the tests, which lets the cast below
		// and direct field access work.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "ToiletM2"});
		game = (ToiletM2) MIDletBridge.getCurrentMIDlet();
		return game;
	}

	/** Starts the game with its timer stopped and steps it through the splash and intro to the main menu. */
	static ToiletM2 startAtMenu()
	{
		// Once the timer is cancelled, tick() is the only thing that moves the game. Up to 100
		// ticks wait for the splash to reach screen 1, then FIRE leaves the intro for the main
		// menu.
		start().timer.cancel();
		for(int i = 0; i < 100 && game.menuCanvas.screen == 0; i++)
			tick(1);
		key(FIRE);
		return game;
	}

	static void tick(int n)
	{
		for(int i = 0; i < n; i++)
		{
			game.tickTask.run();
			settle();
		}
	}

	/**
	 * Waits until the host's event queue has run what is in it: paints, and the screen changes
	 * that setCurrent queues with the paints and notifications that they queue in turn. A MIDlet
	 * that has ended runs no more events: then it gives up after two seconds.
	 */
	static void settle()
	{
		// A callSerially callback runs after the events already queued, but events those queue
		// land behind it. Each of the three passes lets one more layer run.
		for(int i = 0; i < 3; i++)
		{
			CountDownLatch done = new CountDownLatch(1);
			game.display.callSerially(done::countDown);
			try
			{
				if(!done.await(2, TimeUnit.SECONDS))
					return;
			}
			catch(InterruptedException exception)
			{
				throw new RuntimeException(exception);
			}
		}
	}

	/** Presses and releases a key on the canvas shown, then lets one tick paint the result. */
	static void key(int keyCode)
	{
		// Only the game canvas is also sent the release; the menu canvas gets the press alone.
		if(game.display.getCurrent() == game.gameCanvas)
		{
			game.gameCanvas.keyPressed(keyCode);
			game.gameCanvas.keyReleased(keyCode);
		}
		else
			game.menuCanvas.keyPressed(keyCode);
		tick(1);
	}

	/**
	 * From the main menu: Start Game on the first bowl, lets the crosshair sway for aimedTicks,
	 * then loses the round.
	 */
	static void loseRound(int aimedTicks)
	{
		key(FIRE); // Start Game: its instruction page
		key(FIRE); // bowl choice
		key(LEFT);
		key(LEFT);
		key(FIRE); // the round
		key(FIRE); // starts it
		tick(aimedTicks);
		loseRunningRound();
	}

	/**
	 * Holds LEFT so that the shots miss until the round under way is lost; FIRE on the loss leads
	 * to the submit prompt.
	 */
	static void loseRunningRound()
	{
		// The loop stops after 1000 ticks even if the round was not lost. FIRE is then pressed
		// regardless.
		game.gameCanvas.keyPressed(LEFT);
		for(int i = 0; i < 1000 && !game.gameCanvas.lost; i++)
			tick(1);
		game.gameCanvas.keyReleased(LEFT);
		key(FIRE);
	}

	/** Chooses the command that the form holds in the named field, as its soft key does. */
	static void command(Object form, String field) throws Exception
	{
		// getDeclaredField looks only at the form's own class, not at inherited fields, and
		// setAccessible lets it read private ones.
		Field f = form.getClass().getDeclaredField(field);
		f.setAccessible(true);
		((CommandListener) form).commandAction((Command) f.get(form), (Displayable) form);
	}
}
