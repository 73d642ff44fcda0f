/*
 * Checks how a round's points reach the score table: the submit prompt, the name form, the country
 * choice, the order kept by insertScore, and what the record store holds afterwards. The @Before
 * resets only the in-memory table, so each test starts from known rows even though the stored
 * record still holds what an earlier test saved.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoresTest
{
	static ToiletM2 game;

	@BeforeClass
	public static void start()
	{
		game = Phone.startAtMenu();
	}

	@Before
	public void emptyTable()
	{
		game.highScores.names = new String[] {"", "", "", "", ""};
		game.highScores.scores = new int[5];
	}

	@Test
	public void noOnTheSubmitPromptSavesTheRoundIntoTopScore() throws Exception
	{
		game.highScores.names = new String[] {"Zed", "Al", "", "", ""};
		game.highScores.scores = new int[] {100000, 5, 0, 0, 0};
		// Zed's 100000 stays above a round with no aimed ticks, while Al's 5 is expected to fall
		// below it, so the new row should land second.
		Phone.loseRound(0);
		int points = game.gameCanvas.points;
		assertEquals(24, game.menuCanvas.screen);

		Phone.key(Phone.POUND); // No
		assertSame(game.nameEntryForm, game.display.getCurrent());
		((TextField) game.nameEntryForm.get(0)).setString("Ann");
		((TextField) game.nameEntryForm.get(1)).setString("ann@example.com");
		Phone.command(game.nameEntryForm, "okCommand");
		assertEquals(60, game.menuCanvas.screen);
		Phone.key(Phone.RIGHT); // b
		Phone.key(Phone.DOWN); // Bangladesh
		Phone.key(Phone.FIRE);
		assertEquals(2, game.menuCanvas.screen);

		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE); // Top Score
		assertEquals(13, game.menuCanvas.screen);
		assertArrayEquals(new String[] {"Zed", "Ann", "Al", "", ""}, game.highScores.names);
		assertArrayEquals(new int[] {100000, points, 5, 0, 0}, game.highScores.scores);

		// A new HighScores reads the record back, showing that save() wrote the same rows and the
		// entry built from the form and the country.
		HighScores stored = new HighScores();
		assertArrayEquals(game.highScores.names, stored.names);
		assertArrayEquals(game.highScores.scores, stored.scores);
		// Name, email and country are each followed by the two-colon separator.
		assertEquals("Ann::ann@example.com::Bangladesh::", stored.savedEntry);
	}

	@Test
	public void aNameHoldingTheSeparatorIsSavedAndTheNextStartStillBuildsTheNameForm() throws Exception
	{
		Phone.loseRound(0);
		Phone.key(Phone.POUND); // No
		((TextField) game.nameEntryForm.get(0)).setString("Ann::Lee");
		((TextField) game.nameEntryForm.get(1)).setString("ann::lee@example.com");
		Phone.command(game.nameEntryForm, "okCommand");
		Phone.key(Phone.FIRE); // Algeria
		assertEquals("Ann::Lee", game.highScores.names[0]);
		// The saved entry now begins Ann::Lee::ann::lee. A new form must still be built from it,
		// and it prefills only Ann, the text before the first separator.
		assertEquals("Ann", ((TextField) game.new NameEntryForm().get(0)).getString());
	}

	@Test
	public void insertScoreKeepsTheTableInOrder()
	{
		game.highScores.names = new String[] {"a", "b", "c", "d", "e"};
		game.highScores.scores = new int[] {50, 40, 30, 20, 10};
		game.nameEntryForm.playerName = "new";
		game.gameCanvas.points = 45;
		// 45 beats 40 but not 50, so it goes in at index 1, the rows below shift down, and the
		// bottom row, e at 10, drops off.
		game.nameEntryForm.insertScore();
		assertArrayEquals(new int[] {50, 45, 40, 30, 20}, game.highScores.scores);
		assertArrayEquals(new String[] {"a", "new", "b", "c", "d"}, game.highScores.names);

		// A score equal to the last row's 20 is not inserted, so the table stays as it was.
		game.gameCanvas.points = 20; // above none
		game.nameEntryForm.insertScore();
		assertArrayEquals(new int[] {50, 45, 40, 30, 20}, game.highScores.scores);
	}

	@Test
	public void noWithPointsThatBeatNoneGoesBackToTheMenu()
	{
		game.highScores.scores = new int[] {100000, 100000, 100000, 100000, 100000};
		Phone.loseRound(0);
		Phone.key(Phone.POUND);
		assertEquals(2, game.menuCanvas.screen);
		assertSame(game.menuCanvas, game.display.getCurrent());
	}
}
