import static org.junit.Assert.*;

import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class OnlineScoresTest
{
	static ToiletM2 game;

	@BeforeClass
	public static void start()
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		game = Phone.startAtMenu();
	}

	/** After a round: Yes on the submit prompt, the name form, the first country, OK on Submit Points. */
	static void submit(String name, int aimedTicks) throws Exception
	{
		Phone.loseRound(aimedTicks);
		Phone.key(Phone.STAR); // Yes
		((TextField) game.nameEntryForm.get(0)).setString(name);
		Phone.command(game.nameEntryForm, "okCommand");
		Phone.key(Phone.FIRE); // Algeria
		assertSame(game.scoreSubmitForm, game.display.getCurrent());
		Phone.command(game.scoreSubmitForm, "okCommand");
		// Within these ticks the request is expected to finish. On success the game returns to
		// screen 2, and on failure the submit form stays with its error text.
		Phone.tick(9);
	}

	/** Main menu, Global Scorecard, then Continue; the list is fetched ten ticks later. */
	static void openGlobalScorecard()
	{
		game.menuCanvas.menuIndex = 4;
		Phone.key(Phone.FIRE);
		Phone.key(Phone.STAR);
		Phone.tick(10);
	}

	@Test
	public void submittedScoresShowInTheGlobalScorecardBestFirst() throws Exception
	{
		HttpServer server = ScoreServer.start(0);
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try
		{
			submit("Ann", 0);
			int annPoints = game.gameCanvas.points;
			assertEquals(2, game.menuCanvas.screen);
			// Sixty aimed ticks must score above Ann's round, which the next assertion checks. The
			// & in the name has to survive the trip to the server and back.
			submit("Bob & Co", 60);
			int bobPoints = game.gameCanvas.points;
			assertTrue(bobPoints > annPoints);

			openGlobalScorecard();
			assertSame(game.globalScoreForm, game.display.getCurrent());
			// Rows are numbered from 1, best first, one per StringItem after the first. Spaces in
			// the name come back as underscores, while the & is kept.
			assertEquals("1. Bob_&_Co - " + bobPoints + "\n", ((StringItem) game.globalScoreForm.get(1)).getText());
			assertEquals("2. Ann - " + annPoints + "\n", ((StringItem) game.globalScoreForm.get(2)).getText());

			Phone.command(game.globalScoreForm, "backCommand");
			Phone.settle();
			assertSame(game.menuCanvas, game.display.getCurrent());
			assertEquals(2, game.menuCanvas.screen);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void withNoServerBothRequestsShowTheirErrors() throws Exception
	{
		// Binding port 0 takes a free port, and closing it at once leaves a port with nothing
		// listening, so both requests are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());

		submit("Cy", 0);
		assertSame(game.scoreSubmitForm, game.display.getCurrent());
		assertEquals("Connection Failed\n", ((StringItem) game.scoreSubmitForm.get(0)).getText());
		Phone.command(game.scoreSubmitForm, "retryCommand");
		assertEquals(1, game.scoreSubmitForm.submitState);
		Phone.command(game.scoreSubmitForm, "cancelCommand");

		openGlobalScorecard();
		assertEquals("Connection Error", ((Alert) game.display.getCurrent()).getTitle());
		assertEquals(2, game.menuCanvas.screen);
		// The alert gives way to the main menu after its 3 seconds.
		for(int i = 0; i < 100 && game.display.getCurrent() != game.menuCanvas; i++)
			Thread.sleep(50);
		assertSame(game.menuCanvas, game.display.getCurrent());
	}
}
