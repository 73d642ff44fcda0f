/*
 * Plays rounds on one game, started once for the whole class, using only Phone's key presses and
 * ticks. The tests cover the bowl choice, scoring, steering, winning, losing and the pause menu.
 * Each test must end back on the main menu, because the next test's @Before asserts screen 2.
 * endRound and leavePrompt get there by losing the round and answering the submit prompt.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
	static ToiletM2 game;
	static ToiletM2.GameplayCanvas round;

	@BeforeClass
	public static void start()
	{
		game = Phone.startAtMenu();
		round = game.gameCanvas;
	}

	/** Each test begins on the main menu with its first entry selected. */
	@Before
	public void mainMenu()
	{
		game.menuCanvas.menuIndex = 0;
		assertEquals(2, game.menuCanvas.screen);
	}

	/** Start Game, its instruction page, then the bowl choice at bowl 0. */
	static void toBowlChoice()
	{
		Phone.key(Phone.FIRE);
		assertEquals(10, game.menuCanvas.screen);
		Phone.key(Phone.FIRE);
		assertEquals(20, game.menuCanvas.screen);
		// Three RIGHT presses from bowl 0 stop at index 2, so two LEFT presses reach bowl 0
		// whichever bowl an earlier test left selected.
		Phone.key(Phone.LEFT);
		Phone.key(Phone.LEFT);
	}

	/** Holds a key on the game canvas for n ticks. */
	static void hold(int keyCode, int n)
	{
		round.keyPressed(keyCode);
		Phone.tick(n);
		round.keyReleased(keyCode);
	}

	/** Loses the round under way, then goes from the submit prompt back to the main menu. */
	static void endRound()
	{
		// The crosshair waits for FIRE before a round starts, so a round that was never started
		// gets FIRE first.
		if(!round.started)
			Phone.key(Phone.FIRE);
		Phone.loseRunningRound();
		leavePrompt();
	}

	static void leavePrompt()
	{
		assertEquals(24, game.menuCanvas.screen);
		// With every row at 100000, no round's points beat the table, so POUND on the prompt goes
		// straight to the main menu and this test's points are never stored.
		game.highScores.scores = new int[] {100000, 100000, 100000, 100000, 100000};
		Phone.key(Phone.POUND);
	}

	@Test
	public void startGameLeadsThroughTheBowlChoice()
	{
		toBowlChoice();
		assertEquals(0, game.menuCanvas.bowlIndex);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		// The third RIGHT leaves the index at 2, the last bowl.
		Phone.key(Phone.RIGHT);
		assertEquals(2, game.menuCanvas.bowlIndex);
		Phone.key(Phone.LEFT);
		Phone.key(Phone.FIRE);
		// FIRE on a bowl shows the game canvas with the round at step 1, not started and at 0
		// points.
		assertSame(round, game.display.getCurrent());
		assertEquals(1, game.menuCanvas.bowlIndex);
		assertEquals(1, game.tickTask.step);
		assertFalse(round.started);
		assertEquals(0, round.points);

		endRound();
	}

	@Test
	public void aRoundScoresMovesAndIsLost()
	{
		toBowlChoice();
		Phone.key(Phone.FIRE);
		Phone.tick(5);
		assertEquals(82, round.crossX); // waits for the first FIRE
		Phone.key(Phone.FIRE);
		assertTrue(round.started);

		Phone.tick(19); // with the key's own tick, 20: the first shot lands in the bowl
		assertEquals(10, round.points);
		assertEquals(1, round.ones);
		assertEquals(100, round.energy);

		// Holding a key moves the crosshair on every tick. After 30 ticks it is expected at crossX
		// 153 and crossY 185, and 5 ticks of UP must move it back up.
		hold(Phone.RIGHT, 30);
		assertEquals(153, round.crossX);
		hold(Phone.DOWN, 30);
		assertEquals(185, round.crossY);
		hold(Phone.UP, 5);
		assertTrue(round.crossY < 185);
		assertTrue(round.energy < 100); // shots aimed at the edges miss
		// Points are ten times the number spelled out by the four digit counters. After the first
		// shot, ones is 1 and the others are 0, giving 10.
		assertEquals(round.points, 10 * (round.ones + 10 * round.tens + 100 * round.hundreds + 1000 * round.thousands));

		Phone.loseRunningRound();
		assertTrue(round.lost);
		assertEquals(0, round.energy);
		assertEquals(0, round.stage);
		assertEquals(0, round.crossX);
		assertSame(game.menuCanvas, game.display.getCurrent());
		leavePrompt();
	}

	@Test
	public void fourFilledGaugesWinTheRound()
	{
		toBowlChoice();
		Phone.key(Phone.FIRE);
		// The cap of 2000 ticks makes a round that neither wins nor loses fail the assertion below
		// instead of hanging the run.
		for(int i = 0; i < 2000 && !round.won && !round.lost; i++)
		{
			if(!round.started)
				Phone.key(Phone.FIRE);
			// Steers toward the bowl's middle, one axis a tick, as a player does.
			int dx = 77 - round.crossX, dy = 93 - round.crossY;
			// The larger offset picks the axis. For example, dx 10 and dy -3 press RIGHT, while dx
			// 2 and dy -8 press UP.
			round.keyPressed(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? Phone.RIGHT : Phone.LEFT) : (dy > 0 ? Phone.DOWN : Phone.UP));
			int stage = round.stage;
			Phone.tick(1);
			if(round.stage != stage)
			{
				// A filled gauge starts the next stage, which waits for FIRE.
				assertEquals(stage + 1, round.stage);
				assertFalse(round.started);
			}
		}
		assertTrue(round.won);
		// Stages count from 0, as a lost round shows, so the fourth filled gauge leaves stage at
		// 3.
		assertEquals(3, round.stage);
		Phone.key(Phone.FIRE);
		leavePrompt();
	}

	@Test
	public void pauseMenuContinuesRestartsAndResumes()
	{
		toBowlChoice();
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		Phone.tick(19);
		assertEquals(10, round.points);

		Phone.key(Phone.STAR);
		assertEquals(3, game.menuCanvas.screen);
		assertSame(game.menuCanvas, game.display.getCurrent());
		Phone.key(Phone.FIRE); // Continue Game: screen 30 leads to 10,
		Phone.tick(1); // whose next paint resumes the round
		assertSame(round, game.display.getCurrent());
		assertFalse(round.paused);
		assertEquals(10, round.points);

		Phone.key(Phone.STAR);
		// From the pause menu's first entry, two DOWN presses select Main menu. Leaving that way
		// relabels the first main entry Continue Game, which returns to the same round with its
		// points.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Main menu
		assertEquals(2, game.menuCanvas.screen);
		assertEquals("Continue Game", game.menuCanvas.mainMenuItems[0]);
		Phone.key(Phone.FIRE);
		assertSame(round, game.display.getCurrent());
		assertEquals(10, round.points);

		// POUND on the game canvas toggles pause on and off.
		Phone.key(Phone.POUND);
		assertTrue(round.paused);
		Phone.key(Phone.POUND);
		assertFalse(round.paused);

		Phone.key(Phone.STAR);
		Phone.key(Phone.DOWN);
		// New Game passes through the instruction page and bowl choice again and starts a fresh
		// round at 0 points.
		Phone.key(Phone.FIRE); // New Game
		assertEquals(10, game.menuCanvas.screen);
		Phone.key(Phone.FIRE);
		assertEquals(20, game.menuCanvas.screen);
		Phone.key(Phone.FIRE);
		assertSame(round, game.display.getCurrent());
		assertEquals(0, round.points);
		assertFalse(round.started);

		endRound();
	}
}
