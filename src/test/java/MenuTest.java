/*
 * Drives the menu canvas by keys: selection wrapping through the seven main entries, the info
 * screens, the sound toggle, and the name form and country picker reached after a lost round. The
 * @Before resets only menuIndex, so each test relies on the one before having left the screen at
 * the main menu.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
	static ToiletM2 game;
	static ToiletM2.MenuCanvas menu;

	@BeforeClass
	public static void start()
	{
		game = Phone.startAtMenu();
		menu = game.menuCanvas;
	}

	@Before
	public void firstEntry()
	{
		menu.menuIndex = 0;
	}

	@Test
	public void upAndDownWrapAndFireOpensTheEntry()
	{
		// UP from entry 0 wraps to the last of the seven entries, index 6, and DOWN from there
		// wraps back to 0.
		Phone.key(Phone.UP);
		assertEquals(6, menu.menuIndex);
		Phone.key(Phone.DOWN);
		assertEquals(0, menu.menuIndex);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals(13, menu.screen); // Top Score
		Phone.key(Phone.FIRE);
		assertEquals(2, menu.screen);
	}

	@Test
	public void instructionsAndAboutOpenAndReturn()
	{
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals(11, menu.screen);
		Phone.key(Phone.FIRE);
		assertEquals(2, menu.screen);
		menu.menuIndex = 5;
		Phone.key(Phone.FIRE);
		assertEquals(15, menu.screen);
		Phone.key(Phone.FIRE);
		assertEquals(2, menu.screen);
	}

	@Test
	public void soundTogglesItsLabel()
	{
		menu.menuIndex = 2;
		Phone.key(Phone.FIRE);
		assertEquals("Sound OFF", menu.mainMenuItems[2]);
		// The label and soundOff flip together, and the menu stays on screen 2.
		assertEquals(1, menu.soundOff);
		assertEquals(2, menu.screen);
		Phone.key(Phone.FIRE);
		assertEquals("Sound ON", menu.mainMenuItems[2]);
		assertEquals(0, menu.soundOff);
	}

	@Test
	public void nameFormAndCountryChoice() throws Exception
	{
		Phone.loseRound(0);
		Phone.key(Phone.POUND); // No: the empty table takes the points
		TextField name = (TextField) game.nameEntryForm.get(0);
		name.setString("");
		// With an empty name, OK leaves the form on screen.
		Phone.command(game.nameEntryForm, "okCommand");
		assertSame(game.nameEntryForm, game.display.getCurrent());
		Phone.command(game.nameEntryForm, "cancelCommand");
		// Cancel's screen change is queued on the event thread, so settle() waits before
		// getCurrent is checked.
		Phone.settle();
		assertSame(menu, game.display.getCurrent());
		assertEquals(2, menu.screen);

		Phone.loseRound(0);
		Phone.key(Phone.POUND);
		name.setString("Ann");
		Phone.command(game.nameEntryForm, "okCommand");
		Phone.settle();
		assertEquals(60, menu.screen);
		// The letter rows wrap: LEFT from row a goes to z, row 25, and RIGHT from z goes back to
		// a, row 0.
		Phone.key(Phone.LEFT);
		assertEquals(25, menu.countryRow); // z
		Phone.key(Phone.RIGHT);
		assertEquals(0, menu.countryRow); // a
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.DOWN);
		assertEquals("Bangladesh", menu.countries[menu.countryRow][menu.countryIndex]);
		// Two UP presses from Bangladesh, one step down in row b, pass the row's first entry and
		// wrap to other.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		assertEquals("other", menu.countries[menu.countryRow][menu.countryIndex]);
		// Changing letter resets countryIndex to 0, so FIRE picks the row's first country.
		Phone.key(Phone.LEFT);
		assertEquals(0, menu.countryIndex);
		Phone.key(Phone.FIRE);
		assertEquals(2, menu.screen);
	}
}
