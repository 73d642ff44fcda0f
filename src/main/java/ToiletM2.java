/*
 * Runs a small MIDP aiming game. The MIDlet builds a menu canvas, a gameplay canvas and three
 * forms, and one Timer task drives whichever of them is showing every 60 ms through its step field
 * (0 menu, 1 game, 2 online scoreboard, 3 score submission). Screens hand control to each other by
 * setting that step, calling display.setCurrent and, on the menu, writing a screen code that
 * paint() and select() then act on. The menu and game canvases swap image sets on each switch, so
 * only one set is loaded at a time. A finished round goes through the submit prompt, name entry
 * and country choice into the local high-score table and, if chosen, an HTTP submission.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * startApp and pauseApp forward to startMainApp and pauseMainApp only once the static startMainApp
 * flag on the class that startApp constructs is true; destroyApp always forwards to
 * destroyMainApp.
 */
public class ToiletM2 extends MIDlet {//klasa dziedziczaca z javax.microedition.midlet.MIDlet  public void startMainApp(); public void pauseMainApp(); public void destroyMainApp(boolean);

	/**
	 * One timer task is shared by every screen; its step field selects which screen's tick runs.
	 */
	TickTask tickTask;
	boolean tickTaskScheduled;
	Timer timer;
    Display display;
    MenuCanvas menuCanvas;
    TextDrawer textDrawer;
    HighScores highScores;
    GlobalScoreForm globalScoreForm;
    GameplayCanvas gameCanvas;
    NameEntryForm nameEntryForm;
    ScoreSubmitForm scoreSubmitForm;
    /**
     * Created in startMainApp. The menu paint starts it on the intro page and the game tick starts
     * or stops it on every tick; every one of those calls sits inside a catch-all.
     */
    Player player;
    
    /**
     * Static, so the start-up and quit sequences share it; each use rebuilds it with the same six
     * entries before passing it on.
     */
    static Hashtable configHashTable;
    /**
     * Stops a second startApp call, for example after a pause, from building the start-up sequence
     * again while the flag still blocks startMainApp.
     */
    static boolean isStartInstanceRunning;

	/**
	 * destroyMainApp has an empty body, so this call releases nothing by itself.
	 */
	public void destroyApp(boolean unconditional)//FUNKCJA ZAMYKAJACA GRE
    {
    	destroyMainApp(unconditional);
    }
	
	public void pauseApp()//FUNKCJA WYWOLYWANA PRZY PAUZOWANIU APLIKACJI
	{
		// Before the main app has started there is nothing to pause, so the call is ignored.
		if( VservManager.startMainApp == false )
			return;
		pauseMainApp();
	}

	/**
	 * The first call only sets up the start-up sequence; the menu appears later, when startMainApp
	 * is reached with the flag set.
	 */
	protected void startApp()//FUNKCJA STARTUJACA GRE
    {
		if( VservManager.startMainApp == true )
		{
			startMainApp();
			return;
		}
		if( isStartInstanceRunning == false )
		{
	        isStartInstanceRunning = true;	    			
   
   			// The quit screen in MenuCanvas.paint builds these same six entries again.
   			configHashTable = new Hashtable();    			
			configHashTable.put("cancelLabel","Quit");
			configHashTable.put("fetchDataMessage","Loading");
			configHashTable.put("adTitle","Spcl Offer");
			configHashTable.put("appId","YOUR_APP_ID");
			configHashTable.put("viewMandatory","false");
			configHashTable.put("skipLabel","Cancel");    			
			
			(new VservManager( this, configHashTable ) ).showAtStart();  
		}	        
    }
	
	/**
	 * Uses timer, tickTask, display and menuCanvas from constructorMainApp, so that method has to
	 * run first; otherwise the first dereference throws a NullPointerException.
	 */
	public void startMainApp()//FUNKCJA WYWOLYWANA JESLI APLIKACJA JEST URUCHAMIANA WRAZ Z REKLAMA
    {
        // Runs every 60 ms with no initial delay. A TimerTask can be scheduled only once, so a
        // resume, which calls this again, leaves the running tickTask as it is.
        if(!tickTaskScheduled)
        	timer.schedule(tickTask, 0, 60); 
        tickTaskScheduled = true;
        // tickTask.step is left as it is, so on a fresh start step 0 repaints the menu on each
        // tick, which advances the splash progress bar.
        display.setCurrent(menuCanvas);//wyświetla menuCanvas
        try
        {
        	// A new player is created on every call. On IOException or MediaException the error is
        	// only printed, and every later use of player is wrapped in a catch-all.
        	player = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
        	player.realize();
        }
        catch(IOException exc)
        {
        	System.out.println(exc);
        }
        catch(MediaException exc)
        {
        	exc.printStackTrace();
        }    
    }
	
	/**
	 * Empty: pausing leaves the timer running and the current screen as it is.
	 */
	public void pauseMainApp()
	{
		
	}

	public void destroyMainApp(boolean unconditional)
	{
		
	}
	
	/**
	 * Creates every screen object once. highScores is built before nameEntryForm because the
	 * NameEntryForm constructor reads highScores.savedEntry to prefill its fields.
	 */
	public void constructorMainApp()
	{
		//timer wywołujący funkcje zawarte w Run() w zależnosci od wartości step
		tickTask = new TickTask();
    
        timer = new Timer();
        display = Display.getDisplay(this);
        //Canvas, którego używam do rysowania i obsługi menu
        menuCanvas = new MenuCanvas();
    
	    // Full-screen mode gives the canvas the whole display; the layouts below hard-code
	    // coordinates for a screen about 176 by 208 pixels.
	    menuCanvas.setFullScreenMode(true);
	    textDrawer = new TextDrawer();
	    TextDrawer.init();
	    highScores = new HighScores();
	    globalScoreForm = new GlobalScoreForm();
	    gameCanvas = new GameplayCanvas();
	    gameCanvas.setFullScreenMode(true);
	    
	    nameEntryForm = new NameEntryForm();
	    scoreSubmitForm = new ScoreSubmitForm();
    }

    /**
     * Runs on the Timer thread every 60 ms, so each screen's tick and the repaints it asks for run
     * alongside the key callbacks on the UI thread.
     */
    final class TickTask extends TimerTask
    {
        /**
         * 0 menu, 1 gameplay, 2 global scorecard, 3 score submission; any other value makes the
         * task do nothing. Screens set it just before calling display.setCurrent on the matching
         * screen.
         */
        int step;            
        public final void run()
        {                
            switch(step)
            {
            case 0://menuCanvas
                // refresh only repaints; all menu logic runs in paint and in the key handlers.
                menuCanvas.refresh();
                break;

            case 1://gameCanvas
            	// tick indexes the shot arrays, so reset() must have run before the step becomes
            	// 1.
            	gameCanvas.tick();
                break;

            case 2://globalScoreForm
            	globalScoreForm.tick();
                break;

            case 3://scoreSubmitForm
            	scoreSubmitForm.tick();
                break;
            }
        }
        
    }

    /**
     * Drives every non-game screen through the screen code. paint draws a screen or, for the
     * action codes 12, 16 and 30 to 34, performs a step and moves to another code. keyPressed
     * moves the selection indices, and select() maps the chosen item to the next code.
     */
    final class MenuCanvas extends GameCanvas
    {
		Image logoImage, introImage, menuBackground, titleImage, pressImage;
		Image selectedButton, unselectedButton, menuPage;
		Image levelBackground, level1Image, level2Image, level3Image, rightArrow, leftArrow;			
		/**
		 * Codes: 0 splash, 1 intro, 2 main menu, 3 pause menu, 10-16 main-menu items, 20 level
		 * choice, 24 submit prompt, 30-34 pause actions and new game, 60 country choice.
		 */
		int	screen;//wskazuje na to , którego menu używamy podczas rysowania
		int introProgress;//postęp paska ładowania
		/**
		 * menuIndex is shared by both menus and set to 0 when a menu is entered; soundOff 1 mutes;
		 * bowlIndex 0-2 picks the level and the game background.
		 */
		int menuIndex, soundOff, bowlIndex;//wartości do wybierania na menu |1|2|3...
		/**
		 * Order matters: select() adds the index to 10, so "Exit" at index 6 leads to code 16.
		 * Entries 0 and 2 are rewritten at run time.
		 */
		String[] mainMenuItems = 	{"Start Game", "Instructions", "Sound ON", "Top Score", "Global Scorecard", "About Sampleworks", "Exit"};
		/**
		 * select() adds 30 to the index, giving codes 30-33 for paint.
		 */
		String[] pauseMenuItems = 	{"Continue Game", "New Game", "Main menu", "Exit"};
		String[] submitInfoLines = 	{"Submit your score to", "compete with gamers", "all round the globe.", "(This feature will", "depend on carrier ", "networks and handset", "compatibility.)"};
		String[] instructionLines = {"Toilet training was", "never on the curriculum", "at school? No matter.", "Prove your skilled", "marksmanship even", "after a couple of", "stiff drinks. Soak your", "shoes and you lose."};
		String[] aimLines = 		{"Aim the crosshair inside", "the toilet bowl using", "your phone pad. The", "closer you pee towards", "the center of the toilet,", "the more points you will", "score. Steady yourself", "and let loose."};
		String[] funFactLines = 	{"Did you know that Fugu", "is a fatal delicacy?", "Now experience the same", "heart pounding but yet", "deliciously prepared", "menu of games @", "www.sampleworks.example.", "What r u waiting for?", "Get Hooked!"};
		String[] globalScoreLines = {"Retrieval of Global", "Scorecard will depend", "on carrier networks", "and handset compatibility"};
		/**
		 * Holds 26 letters, one per countries row; the country screen shows 15 of them at a time.
		 */
		String[] alphabet = 		{"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};						
		/**
		 * Holds one row per letter of the alphabet, in order, each ending with "other". countryRow
		 * indexes rows 0-25 and countryIndex the entry inside that row.
		 */
		String[][] countries = 
		{				
			{"Algeria", "Argentina", "Armenia", "Australia", "Austria", 
				"Azerbaijan", "other"},
			{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", 
				"Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
			{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", 
				"Cuba", "Cyprus", "Czech Republic", "other"},
			{"Denmark", "other"},
			{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
			{"Finland", "France", "other"},
			{"Germany", "Ghana", "Greece", "other"},
			{"Hong Kong", "Hungary", "other"},
			{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", 
				"other"},
			{"Jamaica", "Japan", "Jordan", "other"},
			{"Kazakhstan", "Kenya", "Kuwait", "other"},
			{"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
			{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", 
				"Morocco", "other"},
			{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", 
				"Norway", "other"},
			{"Oman","other"},
			{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", 
				"Portugal", "other"},
			{"Qatar","other"},
			{"Romania", "Russia", "other"},
			{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", 
				"South Africa", "Spain", "Sri Lanka", "Sweden", 
				"Switzerland", "Syria", "other"},
			{"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
			{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", 
				"United States", "Uruguay", "other"},
			{"Venezuela", "Vietnam", "other"},
			{"other"},
			{"other"},
			{"Yemen", "other"},
			{"Zambia", "Zimbabwe", "other"},
		};
		
		/**
		 * Not reset when the country screen opens, so it reopens at the last choice; changing the
		 * row sets countryIndex back to 0.
		 */
		int	countryRow, countryIndex;
		
		{
			// This instance initializer runs during construction, right after super(false). Any
			// image that fails to load stays null, because every load error is swallowed.
			loadImages();
			try 
			{
				logoImage = Image.createImage("/fuguLogo.png");
				introImage = Image.createImage("/intro.png");
			} catch ( Exception exception ) {}
		}

		/**
		 * Passing false keeps key events flowing to keyPressed instead of suppressing them for
		 * getKeyStates polling.
		 */
		MenuCanvas()
		{
			super(false);
		}
		
		
		//załadowanie obrazów do menu
		final void loadImages()//Void powoduje że funkcja nie zwraca żadnej wartości
		{
			try
			{
				menuBackground = Image.createImage("/menubg.png");
				titleImage = Image.createImage("/title.png");
				pressImage = Image.createImage("/pess.png");
				selectedButton = Image.createImage("/btn01.png");
				unselectedButton = Image.createImage("/btn02.png");
				menuPage = Image.createImage("/menuPage.png");
				levelBackground = Image.createImage("/levelBg.png");
				level1Image = Image.createImage("/level1.png");
				level2Image = Image.createImage("/level2.png");
				level3Image = Image.createImage("/level3.png");
				rightArrow = Image.createImage("/right.png");
				leftArrow = Image.createImage("/left.png");
			} 
			catch(Exception exception) {}
		}

		//zwalnianie obrazów z menu
		private void releaseImages()
		{
			logoImage = null;
			introImage = null;
			menuBackground = null;
			titleImage = null;
			pressImage = null;
			selectedButton = null;
			unselectedButton = null;
			menuPage = null;
			levelBackground = null;
			level1Image = null;
			level2Image = null;
			level3Image = null;
			rightArrow = null;
			leftArrow = null;
		}

		/**
		 * Draws one string per line, lineHeight pixels apart, starting at y.
		 */
		private void drawLines(Graphics g, String[] lines, int x, int y, int lineHeight)
		{
			for(int j = 0; j < lines.length; j++)
				TextDrawer.drawText(g, lines[j], x, y + j * lineHeight, 20);
		}

		/**
		 * Rows are 20 pixels apart starting at top, and row selected is highlighted. Anchor 17 is
		 * TOP|HCENTER, so buttons and text are centred on x 88.
		 */
		private void drawMenu(Graphics g, String[] items, int selected, int top)
		{
			// Example: with top 70, item 3 has its button at y 128 and its text at y 134.
			for(int k = 0; k < items.length; k++)
			{
   				if(k == selected)	
					g.drawImage(selectedButton, 88, (top + k * 20) - 2, 17);
   				else  
   					g.drawImage(unselectedButton, 88, (top + k * 20) - 2, 17);
   				// The text starts 6 pixels below the top of its button.
   				TextDrawer.drawTextWithFont(g, items[k], 88, top + k * 20 + 4, 20, 0, TextDrawer.normalFont);
			}
		}

		/**
		 * Runs on every tick through refresh() while step is 0, so an action code takes effect
		 * within one 60 ms tick. Cases that return skip the "press" image at the bottom; only code
		 * 10 on its instruction branch and code 60 break to it.
		 */
		public final void paint(Graphics g)
		{
			switch(screen)
			{
				case 0: // splash screen at start-up
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, 178, 208);
					// Advances on each paint, not by time: 5 pixels per repaint fills the
					// 100-pixel bar in 20 repaints, about 1.2 s at one repaint per tick.
					introProgress += 5;
					// Anchor 3 centres the logo on (88, 104).
					g.drawImage(logoImage, 88, 104, 3);
					g.setColor(255, 0, 0);
					g.fillRect(39, 194, 100, 8);
					g.setColor(0, 0, 0);    											
					g.fillRect(39, 194, introProgress, 8);
					// Exact equality works because the bar grows in steps of 5 from 0.
					if(introProgress == 100)
					{
						screen = 1;
						introProgress = 0;					
					}
					return;
							
				case 1: // intro page
					try
					{
						// Started on every repaint of the intro page; select() stops it when the
						// page is left.
						player.start();
					}
					catch(Exception exception) {}    				
					g.drawImage(introImage, 0, 0, 20);
					return;
							
    			case 2: // menu screen
    				g.drawImage(menuBackground, 0, 0, 20);
    				g.drawImage(titleImage, 88, 5, 17);
    				drawMenu(g, mainMenuItems, menuIndex, 70);
    				return;

    			case 3: // pause menu		    			
    				g.drawImage(menuBackground, 0, 0, 20);
    				g.drawImage(titleImage, 88, 5, 17);
    				drawMenu(g, pauseMenuItems, menuIndex, 70);
    				return;

    			case 10: // start game
    				// Set when the pause key leaves a round. Continue Game (code 30) arrives here
    				// with it true and resumes the saved round without reset(), swapping image
    				// sets first.
    				if(gameCanvas.resumeRequested)
    				{
    					releaseImages();
    					gameCanvas.loadImages();
    					tickTask.step = 1;
        				gameCanvas.paused = false;
        				gameCanvas.resumeRequested = false;
        				display.setCurrent(gameCanvas);
        				return;
    				}
    				else  
    				{
    					// Otherwise this is a new game: the instruction text is shown, and
    					// select() then moves on to the level choice at code 20.
    					g.drawImage(menuBackground, 0, 0, 20);
    					g.drawImage(titleImage, 88, 5, 17);
    					g.drawImage(menuPage, 88, 75, 17);
    					drawLines(g, instructionLines, 88, 85, 10);
    				}
    				break;

		    	case 11: // instructions
		    		g.drawImage(menuBackground, 0, 0, 20);
		    		g.drawImage(titleImage, 88, 5, 17);
		    		g.drawImage(menuPage, 88, 75, 17);
		    		drawLines(g, aimLines, 88, 85, 10);					
		    		return;				
					
		    	// The sound toggle acts inside paint() and then redraws the main menu. soundOff 1
		    	// means muted, and the label shows the current state.
		    	case 12: // sound
				   	// Runs once per selection. After the flip, screen goes back to 2, so the next
				   	// repaint shows the main menu with the new label.
				   	if(soundOff == 0)
				   	{
			    		soundOff = 1;
		    			mainMenuItems[2] = "Sound OFF";
		    			screen = 2;
		    			repaint();
				   	}
				   	else 
				   	{
		    			soundOff = 0;
		    			mainMenuItems[2] = "Sound ON";
		    			screen = 2;
		    			repaint();
				   	}
		    		return;

		    	case 13: // scores
		    		g.drawImage(menuBackground, 0, 0, 20);
			    	g.drawImage(titleImage, 88, 5, 17);
				    g.drawImage(menuPage, 88, 75, 17);
				    // Builds five rows of the local table plus a header, so highScores.names and
				    // scores need at least 5 entries.
				    String[] rankColumn = {"Top5", "1", "2", "3", "4", "5"};
				    String[] nameColumn = {"Name", highScores.names[0], highScores.names[1], highScores.names[2], highScores.names[3], highScores.names[4]};
				    String[] scoreColumn = {"Score", "" + highScores.scores[0], "" + highScores.scores[1], "" + highScores.scores[2], "" + highScores.scores[3], "" + highScores.scores[4]};			    		
				    for(int j = 0; j < nameColumn.length; j++)
				    {
					    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					    g.setColor(0, 0, 0);
					    g.drawString(rankColumn[j], 35, 78 + j * 20, 17);
					    g.drawString(nameColumn[j], 70, 78 + j * 20, 17);
					    g.drawString(scoreColumn[j], 140, 78 + j * 20, 17);
					    g.setColor(0, 0, 0);
					    // Draws a rule under each row, 17 pixels below the top of its text.
					    g.drawLine(10, 95 + j * 20, 164, 95 + j * 20);
		    		}
		    		return;

		    	case 14: // global scorecard
		    		g.drawImage(menuBackground, 0, 0, 20);
		    		g.drawImage(titleImage, 88, 5, 17);
		    		g.drawImage(menuPage, 88, 75, 17);					    		
		    		drawLines(g, globalScoreLines, 88, 100, 12);
		    		// These labels mark the soft keys that keyPressed checks on this screen.
		    		TextDrawer.drawText(g, "Back", 150, 190, 20);
		    		TextDrawer.drawText(g, "Continue", 40, 190, 20);	    		
		    		return;

		    	case 15: // about
		    		g.drawImage(menuBackground, 0, 0, 20);
		    		g.drawImage(titleImage, 88, 5, 17);
		    		g.drawImage(menuPage, 88, 75, 17);
		    		drawLines(g, funFactLines, 88, 85, 12);
		    		return;

		    	case 16: // quit

				//KOD REKLAMY
		   			ToiletM2.this.destroyApp(false);
		   			
		   			// Quit runs from paint, so the end sequence is built on the repaint after code
		   			// 16 is set; destroyApp first forwards to the empty destroyMainApp.
		   			configHashTable = new Hashtable();
		   			
		   			configHashTable.put("cancelLabel","Quit");
		   			configHashTable.put("fetchDataMessage","Loading");
		   			configHashTable.put("adTitle","Spcl Offer");			   			
		   			configHashTable.put("appId","YOUR_APP_ID");
		   			configHashTable.put("viewMandatory","false");
		   			configHashTable.put("skipLabel","Cancel");			   			

		   			(new VservManager( ToiletM2.this, configHashTable) ).showAtEnd();						
		   		//KOD REKLAMY
			    	
		   		return;

		    	case 20: // level selection
		    		g.drawImage(levelBackground, 0, 0, 20);					    		
		    		// keyPressed only steps bowlIndex inside 0-2, and arrows are drawn only toward
		    		// choices that exist.
		    		switch(bowlIndex)
		    		{
		    			case 0: // Toilet bowl 1
		    				g.drawImage(level1Image, 34, 39, 20);
		    				g.drawImage(rightArrow, 150, 80, 20);
		    				TextDrawer.drawTextWithFont(g, "Western Toilet Bowl", 88, 8, 20, 0, TextDrawer.normalFont);
		    				return;

		    			case 1: // Toilet bowl 2
		    				g.drawImage(level2Image, 34, 39, 20);
		    				g.drawImage(leftArrow, 20, 80, 20);
		    				g.drawImage(rightArrow, 150, 80, 20);
		    				TextDrawer.drawTextWithFont(g, "Squat Toilet", 88, 8, 20, 0, TextDrawer.normalFont);
		    				return;

		    			case 2: // Toilet bowl 3
		    				g.drawImage(level3Image, 34, 39, 20);
		    				g.drawImage(leftArrow, 20, 80, 20);
		    				TextDrawer.drawTextWithFont(g, "Classic Pedestal", 88, 8, 20, 0, TextDrawer.normalFont);
		    				return;
		    		}
		    		return;

		    	case 24: // submit score
		    		g.drawImage(menuBackground, 0, 0, 20);
		    		g.drawImage(titleImage, 88, 5, 17);
		    		g.drawImage(menuPage, 88, 75, 17);
		    		drawLines(g, submitInfoLines, 88, 85, 14);
		    		g.setColor(255, 0, 0);
		    		// "Yes" on the left and "No" on the right match the soft-key checks for code
		    		// 24 in keyPressed.
		    		TextDrawer.drawText(g, "No", 151, 192, 20);
		    		TextDrawer.drawText(g, "Yes", 25, 192, 20);
		    		return;
		    		
		    	case 30: // Continue game
	    			// Continue keeps resumeRequested as the pause key left it, which is true, so
	    			// code 10 on the next repaint resumes the round.
	    			screen = 10;
	    			return;
					
		    	case 31: // New game
	    			// Clearing the flag sends code 10 to its instruction branch, which leads
	    			// through the level choice to a fresh reset.
	    			gameCanvas.resumeRequested = false;
	    			screen = 10;
	    			return;
	    	
		    	case 32: // menu screen
	    			menuIndex = 0;
	    			screen = 2;
		    		return;

		    	case 33: // quit
			    	// Goes through code 16 on the next repaint, which starts the quit sequence.
			    	screen = 16;
		    		return;
		    		
		    	// Reached from the level choice. reset() must run before the game tick, which
		    	// reads the shot arrays it allocates, and loadImages picks the background from the
		    	// bowlIndex chosen there.
		    	case 34: 
		    		releaseImages();
				   	gameCanvas.paused = false;
    				gameCanvas.loadImages();
    				gameCanvas.reset();
        			gameCanvas.resumeRequested = false;
    				tickTask.step = 1;
        			display.setCurrent(gameCanvas);
    				return;

    			case 60: // country selection
    				
    				g.setColor(255, 255, 255);
    				// Clears a 240 by 320 area, larger than the 176-wide layout, before drawing.
    				g.fillRect(0, 0, 240, 320);
    				TextDrawer.drawTextWithFont(g, "select your country", 88, 10, 20, 0, TextDrawer.normalFont);
    				TextDrawer.drawTextWithFont(g, "{", 10, 30, 20, 0, TextDrawer.normalFont);
    				TextDrawer.drawTextWithFont(g, "}", 167, 30, 20, 0, TextDrawer.normalFont);
    				
    				// The letter strip has 15 slots, 10 pixels apart. Rows 0-14 show a to o with
    				// the chosen letter highlighted; from row 15 the strip scrolls so the chosen
    				// letter sits in the last slot. Example: countryRow 20 shows g to u and
    				// highlights u.
    				for(int i = 0; i < 15; i++)
    				{
    					if(countryRow < 15)
    					{
	    					if(i == countryRow)
	    						TextDrawer.drawTextWithFont(g, alphabet[i], 18 + (i * 10), 30, 20, 0, TextDrawer.highlightFont);
	    					else
	    						TextDrawer.drawTextWithFont(g, alphabet[i], 18 + (i * 10), 30, 20, 0, TextDrawer.normalFont);
    					}
    					else
    					{
    						if(i == 14)
	    						TextDrawer.drawTextWithFont(g, alphabet[i + (countryRow - 14)], 18 + (i * 10), 30, 20, 0, TextDrawer.highlightFont);
	    					else
	    						TextDrawer.drawTextWithFont(g, alphabet[i + (countryRow - 14)], 18 + (i * 10), 30, 20, 0, TextDrawer.normalFont);
    					}
    				}
    				
    				// Entries are listed 10 pixels apart from y 50; the longest row, S with 12
    				// entries, ends at y 160.
    				for(int i = 0; i < countries[countryRow].length; i++)
    				{
    					if(i == countryIndex)
							TextDrawer.drawTextWithFont(g, countries[countryRow][i], 88, 50 + (i * 10), 20, 0, TextDrawer.highlightFont);
						else
							TextDrawer.drawTextWithFont(g, countries[countryRow][i], 88, 50 + (i * 10), 20, 0, TextDrawer.normalFont);
    				}			    				
    				
    				break;

    			default:
    				return;
			}
			g.drawImage(pressImage, 88, 190, 17);
		}

		//klikanie klawiszami
		public final void keyPressed(int keyCode)
        {
            try
            {
                switch(getGameAction(keyCode))
                {
                case UP:
                case KEY_NUM2:
                	if(screen == 2)//TRYB GŁOWNY
                    {
                		// Wraps from the first item to the last: at 0, adding length - 1 gives 6
                		// on the main menu.
                		if(menuIndex <= 0)
                			menuIndex += mainMenuItems.length - 1;
                		else 
                			menuIndex--;
                		return;
                    }
                    if(screen == 3)//MENU PODCZAS GRY
                    {
                    	if(menuIndex <= 0)
                			menuIndex += pauseMenuItems.length - 1;
                		else 
                			menuIndex--;
                		return;
                    }
                    if( screen == 60)
                   	{ 
                    	if( countryIndex<=0 ) 
                    	{
                        	// Same wrap inside the current country row: from 0 to its last entry,
                        	// "other".
                        	countryIndex = countryIndex+countries[countryRow].length-1;
                        } 
                    	else countryIndex--;
                    	return;                    	
                   	}
                    return;
                    
                case LEFT:
                case KEY_NUM4:
                	//kliknij 4 lub a
                	if(screen == 20 && bowlIndex > 0)//wybór toalety
                		bowlIndex--;
                	else  
                	if( screen == 60)
                   	{ 
                    	// The row wraps from a (0) to z (25). The entry index goes back to 0
                    	// because rows differ in length.
                    	if( countryRow<=0 ) countryRow = countryRow+25;
                    	else countryRow--;
                    	
                    	countryIndex = 0;
                   	} 
                	return;

                case RIGHT:
                case KEY_NUM6:
                	if(screen == 20 && bowlIndex < 2)
                		bowlIndex++;
                	else 
                	if( screen == 60)
                   	{ 
	                    // Wraps from z back to a.
	                    if( countryRow>=25 ) countryRow = 0;
	                    else countryRow++;
	                    
	                    countryIndex = 0;
                   	} 
                	return;

                case DOWN:
                case KEY_NUM8:
            		if(screen == 2)
            		{
            			// Wraps from the last item back to 0.
            			if(menuIndex >= mainMenuItems.length - 1)
            				menuIndex = 0;
            			else 
            				menuIndex++;
            			return;
            		}
            		if(screen == 3)
            		{
            			if(menuIndex >= pauseMenuItems.length - 1)
            				menuIndex = 0;
            			else 
            				menuIndex++;
            			return;
            		}
            		if( screen == 60)
                   	{ 
	                    if( countryIndex>=countries[countryRow].length-1 ) countryIndex = 0;	                    
	                    else countryIndex++;
                   	} 
            		return;   

                case FIRE:
                case KEY_NUM5: // kliknij 5
                	// Fire confirms the highlighted item or page on any screen that select()
                	// handles.
                	select();
                    return;
                }
                // On the global scorecard screen, the codes -21, KEY_STAR and 21 match the
                // "Continue" label drawn on the left. They open the online scoreboard and start
                // its countdown with state 1 and tick step 2.
                if(keyCode == -21 && screen == 14 || keyCode == KEY_STAR && screen == 14 || keyCode == 21 && screen == 14)
	                try
	                {
	                	globalScoreForm.state = 1;
	            		tickTask.step = 2;
	            		display.setCurrent(globalScoreForm);
	                	return;
	                }
	                catch(Exception exception)
	                {
	                	return;
	                }            
                // The codes -22, KEY_POUND and 22 match the "Back" label drawn on the right.
                if(keyCode == -22 && screen == 14 || keyCode == KEY_POUND && screen == 14 || keyCode == 22 && screen == 14)
                {
	                screen = 2;
	                return;
                }
                // "Yes" on the submit prompt asks for a name. After the country choice it goes on
                // to online submission, because submitOnline is true.
                if(keyCode == -21 && screen == 24 || keyCode == KEY_STAR && screen == 24 || keyCode == 21 && screen == 24)
                {
	                nameEntryForm.submitOnline = true;
	            	display.setCurrent(nameEntryForm);
	            	return;
                }
                if(keyCode == -22 && screen == 24 || keyCode == KEY_POUND && screen == 24 || keyCode == 22 && screen == 24)
                {
	                // "No" on the submit prompt: if the score beats none of the five stored
	                // scores, nothing is entered and play goes back to the main menu; otherwise
	                // the name form opens for a local-only entry.
	                if(highScores.scores[0] >= gameCanvas.points && highScores.scores[1] >= gameCanvas.points && highScores.scores[2] >= gameCanvas.points && highScores.scores[3] >= gameCanvas.points && highScores.scores[4] >= gameCanvas.points)
	                {
		                screen = 2;
	            		return;
	                }            			            		
	                nameEntryForm.submitOnline = false;
	            	display.setCurrent(nameEntryForm);
	            	return;
                }
                // Any other left-soft-key press acts like fire.
                if(keyCode != -21 && keyCode != KEY_STAR && keyCode != 21)
                	return;
                select();
            }
            catch(Exception exception)
            {
                // Any exception from a key action is dropped, leaving the screen as it was.
                return;
            }
        }

		//wybieranie menu ktore ma byc wyswietlone
        private void select()
        {        	
        	switch(screen)
            {
        	case 1: // intro page
        		try
        		{
        			player.stop();
        		}
        		catch(Exception exception) {}        		
        		screen = 2;
        		return;

        	case 2: // Main Menu
				// Example: menuIndex 3, "Top Score", gives code 13.
				screen = menuIndex + 10;
        		return;

        	case 3: // Pause Menu
        		// Example: "Main menu" at index 2 gives code 32.
        		screen = menuIndex + 30;
	    		return;

        	case 10: // Start game
	    		menuIndex = 0;
    			screen = 20;
        		return;
     
        	case 11: // Instructions
	    		screen = 2;
        		return;

        	case 13: // Highscores
	    		screen = 2;
        		return;

        	case 15: // About
	    		screen = 2;
        		return;

        	case 20: // go to gameScreen
        		screen = 34;
        		return;
            }
            
            if( screen == 60 )
            {
            	// Order matters: the country is stored before insertScore and the save, and
            	// submitOnline, set by the prompt key, picks the next screen.
            	nameEntryForm.country = countries[countryRow][countryIndex];
	    		nameEntryForm.insertScore();
	    	    
	    		highScores.savedEntry = (nameEntryForm.playerName + "::" + nameEntryForm.email + "::" + nameEntryForm.country + "::");
	    		highScores.save(); 
	    		
	            if( nameEntryForm.submitOnline == true )
	            {
	            	// Step 3 makes the timer tick the submit form, which waits for OK before
	            	// sending anything.
	            	tickTask.step = 3;
	            	scoreSubmitForm.setResult( nameEntryForm.finalScore, nameEntryForm.playerName );
	        		display.setCurrent(scoreSubmitForm);            		
	            }
	            else 
	            {
	            	screen = 2;	            		
	            }
            }
        }

		/**
		 * Called by the timer task on every tick while step is 0. repaint only queues a paint, so
		 * paint runs later on the UI thread.
		 */
		final void refresh()
    	{
        	repaint();
    	}
    }

    /**
     * A round has four stages, each lasting while a water gauge fills. Twenty shots fly in
     * overlapping waves toward the crosshair, which sways by itself and is steered with the
     * arrows. Each shot landing inside the bowl's box adds 10 points, each miss costs one of 100
     * energy, and energy 0 loses. tick advances all of this; paint only draws it.
     */
    final class GameplayCanvas extends GameCanvas
    {
	    Image loserImage, masterImage;
	    Image backgroundImage, blot1, blot2, blot3, blot4, blot5, scoreImage;
	    Image aimImage, point1, point2, point3, point4, point5, crosshair;
	    Image water1, water2;
	    Image bullet1, bullet2, bullet3;
	    /**
	     * paused shows the overlay; resumeRequested marks a round left by the pause key; started
	     * is false until fire is pressed at the start of each stage; lost and won end the round.
	     */
	    boolean paused, resumeRequested, started, lost, won;
	    /**
	     * ones to thousands are the on-screen digits and count hits, not points; points grows by
	     * 10 per hit.
	     */
	    int ones, tens, hundreds, thousands, points;	    
	    int crossX, crossY; // Crosshair position
	    int moveDirection; // 1 up, 2 down, 3 right, 4 left, 0 none
	    /**
	     * swayTick runs 1-120 for the crosshair drift; waterLevel 0-44 is the gauge; stage 0-3
	     * counts refills; frameCounter raises waterLevel every 8 ticks.
	     */
	    int swayTick, waterLevel, stage, frameCounter;	    
	    int energy;
	    int shakeX, shakeY; // screen shake offset
	    /**
	     * Parallel 20-slot arrays, one slot per shot: target, position, per-step velocity (divided
	     * by 4 when applied) and age in ticks, negative while a slot waits to launch.
	     */
	    int destX[], destY[], shotX[], shotY[], velX[], velY[], shotAge[];
	    /**
	     * Also feeds the splash wobble and the stage 3 screen shake.
	     */
	    Random random = new Random();
	    Image digitImages[] = new Image[10];

	    GameplayCanvas()
	    {
	    	super(false);
	    }
	    
	    /**
	     * Reads menuCanvas.bowlIndex for the background, so it must run after the level choice is
	     * made.
	     */
	    final void loadImages()
		{			
			try
			{
				point1 = Image.createImage("/point1.png");
				point2 = Image.createImage("/point2.png");
				point3 = Image.createImage("/point3.png");
				point4 = Image.createImage("/point4.png");
				point5 = Image.createImage("/point5.png");
				crosshair = Image.createImage("/cross.png");
				water1 = Image.createImage("/water1.png");
				water2 = Image.createImage("/water2.png");
				bullet1 = Image.createImage("/buttle1.png");
				bullet2 = Image.createImage("/buttle2.png");
				bullet3 = Image.createImage("/buttle3.png");
				
				Image.createImage("/spray1.png");
				Image.createImage("/spray2.png");
				
				aimImage = Image.createImage("/aim2pees.png");
				blot1 = Image.createImage("/blot1.png");
				blot2 = Image.createImage("/blot2.png");
				blot3 = Image.createImage("/blot3.png");
				blot4 = Image.createImage("/blot4.png");
				blot5 = Image.createImage("/blot5.png");
				scoreImage = Image.createImage("/score.png");				
				digitImages[0] = Image.createImage("/0.png");
				digitImages[1] = Image.createImage("/1.png");
				digitImages[2] = Image.createImage("/2.png");
				digitImages[3] = Image.createImage("/3.png");
				digitImages[4] = Image.createImage("/4.png");
				digitImages[5] = Image.createImage("/5.png");
				digitImages[6] = Image.createImage("/6.png");
				digitImages[7] = Image.createImage("/7.png");
				digitImages[8] = Image.createImage("/8.png");
				digitImages[9] = Image.createImage("/9.png");
				
				loserImage = Image.createImage("/loser.png");
				masterImage = Image.createImage("/master.png");				
				// The return in each case ends the method once the background, the last image, is
				// loaded.
				switch( menuCanvas.bowlIndex )
				{				
					case 0:
						backgroundImage = Image.createImage("/gameBg1.png");
						return;
	
					case 1:
						backgroundImage = Image.createImage("/gameBg2.png");
						return;
	
					case 2:
						backgroundImage = Image.createImage("/gameBg3.png");
						return;				
				}
			} 
			catch(Exception exception) {}
		}


		/**
		 * Nulls every game image before the menu loads its own; loadImages must run again before
		 * this canvas paints, because paint draws these images.
		 */
		private void releaseImages()
		{
			point1 = null;
			point2 = null;
			point3 = null;
			point4 = null;
			point5 = null;
			crosshair = null;
			water1 = null;
			water2 = null;
			bullet1 = null;
			bullet2 = null;
			bullet3 = null;			
			aimImage = null;
			blot1 = null;
			blot2 = null;
			blot3 = null;
			blot4 = null;
			blot5 = null;
			scoreImage = null;			
			digitImages[0] = null;
			digitImages[1] = null;
			digitImages[2] = null;
			digitImages[3] = null;
			digitImages[4] = null;
			digitImages[5] = null;
			digitImages[6] = null;
			digitImages[7] = null;
			digitImages[8] = null;
			digitImages[9] = null;
			backgroundImage = null;
			loserImage = null;
			masterImage = null;
		}

		/**
		 * Starts a fresh round at stage 0. shotAge begins at 0, -1, ..., -19, so the 20 shots
		 * launch one tick apart as a steady stream, and each first shot goes straight up at speed
		 * 25.
		 */
		public final void reset()
    	{
        	stage = 0;
        	ones = tens = hundreds = thousands = points = 0;
        	// The crosshair starts at (82, 98), the first targets (88, 104) are the screen centre,
        	// and every shot starts at (88, 203) near the bottom edge.
        	crossX = 82;
        	energy = 100;
        	crossY = 98;
        	waterLevel = 0;
        	frameCounter = 0;
        	moveDirection = shakeX = shakeY = 0;
        	lost = won = started = false;
        	destX = new int[] { 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88 };
        	destY = new int[] { 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104 };
        	shotX = new int[] { 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88 };
        	shotY = new int[] { 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203 };
        	velX = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        	velY = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
        	shotAge = new int[] { 0, -1, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11, -12, -13, -14, -15, -16, -17, -18, -19 };
    	}

		
		/**
		 * Draws a shot as a doubled sprite, shifted by a random wobble of -1, 0 or 1 pixel,
		 * because Java's % keeps the sign of nextInt(). Once a shot has risen more than about 5
		 * times its speed, nothing is drawn.
		 */
		private void drawSplash(Graphics g, int x, int y, int age, int speed)
    	{		
        	int bobble = random.nextInt() % 2;
        	if( age < 0 )
        		return;
        	
        	// The sprite depends on how far the shot has risen relative to its speed. Bands end at
        	// 2, 3, 4, 4.5 and 5 times speed for point1 to point5. Example: at velY 18, point1 shows
        	// up to 36 pixels, point2 to 54, point3 to 72, point4 to 81 and point5 to 90.
        	if(203 - y <= speed * 2)//1        		
        	{
            	g.drawImage(point1, x + bobble, y, 20);//(image, x co-odt, y co-odt, anchor)
            	g.drawImage(point1, (x + bobble) - 3, y, 20);
        	}
        	else 
        	if(203 - y - speed * 2 <= speed)//2
        	{
            	g.drawImage(point2, x + bobble, y, 20);
            	g.drawImage(point2, (x + bobble) - 2, y + bobble, 20);
        	}
        	else 
        	if(203 - y - speed * 3 <= speed)//3
        	{
            	g.drawImage(point3, x + bobble, y, 20);
            	g.drawImage(point3, (x + bobble) - 1, y + bobble, 20);
        	}
        	else 
        	if(203 - y - speed * 4 <= speed / 2)//4
        	{
            	g.drawImage(point4, x + bobble, y, 20);
            	g.drawImage(point4, (x + bobble) - 1, y + bobble, 20);
        	}
        	else 
        	if(203 - y > speed * 4 && 203 - y - speed * 4 - speed / 2 <= speed / 2)        	
            	g.drawImage(point5, x + bobble, y, 20);    	
    	}
		
		/**
		 * When paused, only the strip is drawn over the last frame, and the rest of the screen
		 * stays as it was. Otherwise the background and bowl art are drawn shifted by the shake
		 * offset, then the unshifted HUD, then an overlay image or the shots.
		 */
		public final void paint(Graphics g)
    	{
	        if(paused)//czy pause uruchomiony           	
            {
                g.setColor(92, 133, 177);
                g.fillRect(5, 88, 166, 20);
                TextDrawer.drawTextWithFont(g, "pause", 88, 94, 20, 0, TextDrawer.highlightFont);
                return;
            }
	        
	        g.setColor(83, 114, 164);	        
	        g.fillRect(0, 0, 176, 208);	        
	        g.drawImage(backgroundImage, shakeX, shakeY, 20);

	        switch(menuCanvas.bowlIndex)
	        {
	        	case 0:
		            // apply toilet bowl 1
		            if(waterLevel <= 22)
		            {
		                g.drawImage(water1, 59 + shakeX, 105 + shakeY, 20);
		            }
		            else
		            {
		                g.drawImage(water2, 59 + shakeX, 105 + shakeY, 20);
		            }

		            // Blots build up as energy falls, two more below each of 90, 70, 50, 30 and
		            // 10, so at energy 45 six are drawn.
		            if(energy < 90)
		            {
		                g.drawImage(blot5, 86 + shakeX, 2 + shakeY, 20);
		                g.drawImage(blot2, 93 + shakeX, 43 + shakeY, 20);
		            }
		            if(energy < 70)
		            {
		                g.drawImage(blot4, 42 + shakeX, 49 + shakeY, 20);
		                g.drawImage(blot1, 121 + shakeX, 47 + shakeY, 20);
		            }
		            if(energy < 50)
		            {
		                g.drawImage(blot3, 145 + shakeX, 76 + shakeY, 20);
		                g.drawImage(blot3, 26 + shakeX, 86 + shakeY, 20);
		            }
		            if(energy < 30)
		            {
		                g.drawImage(blot2, 18 + shakeX, 125 + shakeY, 20);
		                g.drawImage(blot1, 35 + shakeX, 166 + shakeY, 20);
		            }
		            if(energy < 10)
		            {
		                g.drawImage(blot4, 127 + shakeX, 161 + shakeY, 20);
		                g.drawImage(blot3, 153 + shakeX, 117 + shakeY, 20);
		            }
		            break;
	
		        case 1:
		            // apply toilet bowl 2
		            if(energy < 90)
		            {
		                g.drawImage(blot5, 135 + shakeX, 41 + shakeY, 20);
		                g.drawImage(blot2, 139 + shakeX, 89 + shakeY, 20);
		            }
		            if(energy < 70)
		            {
		                g.drawImage(blot4, 28 + shakeX, 43 + shakeY, 20);
		                g.drawImage(blot1, 94 + shakeX, 24 + shakeY, 20);
		            }
		            if(energy < 50)
		            {
		                g.drawImage(blot3, 63 + shakeX, 29 + shakeY, 20);
		                g.drawImage(blot3, 30 + shakeX, 86 + shakeY, 20);
		            }
		            if(energy < 30)
		            {
		                g.drawImage(blot2, 33 + shakeX, 117 + shakeY, 20);
		                g.drawImage(blot1, 36 + shakeX, 156 + shakeY, 20);
		            }
		            if(energy < 10)
		            {
		                g.drawImage(blot4, 126 + shakeX, 150 + shakeY, 20);
		                g.drawImage(blot3, 139 + shakeX, 127 + shakeY, 20);
		            }
		            break;
	
		        case 2:
		            // apply toilet bowl 3
		            if(energy < 90)
		            {
		                g.drawImage(blot5, 135 + shakeX, 39 + shakeY, 20);
		                g.drawImage(blot2, 29 + shakeX, 136 + shakeY, 20);
		            }
		            if(energy < 70)
		            {
		                g.drawImage(blot4, 35 + shakeX, 30 + shakeY, 20);
		                g.drawImage(blot1, 44 + shakeX, 167 + shakeY, 20);
		            }
		            if(energy < 50)
		            {
		                g.drawImage(blot3, 63 + shakeX, 29 + shakeY, 20);
		                g.drawImage(blot3, 83 + shakeX, 37 + shakeY, 20);
		            }
		            if(energy < 30)
		            {
		                g.drawImage(blot2, 91 + shakeX, 167 + shakeY, 20);
		                g.drawImage(blot1, 97 + shakeX, 26 + shakeY, 20);
		            }
		            if(energy < 10)
		            {
		                g.drawImage(blot4, 126 + shakeX, 150 + shakeY, 20);
		                g.drawImage(blot3, 139 + shakeX, 131 + shakeY, 20);
		            }
		            break;	            
	        }
	        
	        g.drawImage(crosshair, crossX, crossY, 20);
	        
	        // bullet water level
	        g.setColor(232, 232, 23);
	        // The gauge drains from the top as waterLevel rises: at 0 the bar is 44 pixels tall
	        // from y 15, and at 22 it is 22 pixels tall from y 37.
	        g.fillRect(5, 15 + waterLevel, 30, 44 - waterLevel);
	        g.drawImage(bullet3, 4, 3 + waterLevel, 20);
	        g.drawImage(bullet2, 4, 15, 20);	        
	        
	        // no of bullets left
	        switch(stage)
	        {
		        // stage counts refills already used, so the icons show the stages still to come.
		        case 0: // 3 bullets
		            g.drawImage(bullet1, 39, 3, 20);
		            g.drawImage(bullet1, 56, 3, 20);
		            g.drawImage(bullet1, 73, 3, 20);
		            break;
	
		        case 1: // 2 bullets
		            g.drawImage(bullet1, 39, 3, 20);
		            g.drawImage(bullet1, 56, 3, 20);
		            break;
	
		        case 2: // 1 bullet
		            g.drawImage(bullet1, 39, 3, 20);
		            break;

		        case 3: // 0 bullet
		            break;
	        }

	        // display score
	        g.drawImage(scoreImage, 110, 2, 20);
	        // The counters carry in tick, and the fixed trailing 0 turns the hit count into
	        // points. Example: 13 hits give ones 3, tens 1 and the display 00130.
	        g.drawImage(digitImages[thousands], 100, 14, 20);
	        g.drawImage(digitImages[hundreds], 112, 14, 20);
	        g.drawImage(digitImages[tens], 124, 14, 20);
	        g.drawImage(digitImages[ones], 136, 14, 20);
	        g.drawImage(digitImages[0], 148, 14, 20);
	        // Order matters: the aim prompt comes before the loss and win images, and shots are
	        // drawn only during active play.
	        if(!started)
	        {
	           	g.drawImage(aimImage, 92, 80, 17);
	           	return;
	        }
	        
	        if(lost)
	        {
	            g.drawImage(loserImage, 92, 80, 17);
	            return;
	        }
	        
	        if(won)
	        {
	            g.drawImage(masterImage, 92, 80, 17);
	            return;
	        }
	        
	        // Slots still waiting to launch, with negative age, are skipped here and again inside
	        // drawSplash.
	        for(int i = 0; i < 20; i++)
	        	if(shotAge[i] >= 0)
	        		drawSplash(g, shotX[i], shotY[i], shotAge[i], velY[i]);	        
    	}
		
		/**
		 * Arrow actions only set moveDirection; tick applies it on each frame until keyReleased
		 * clears it.
		 */
		public final void keyPressed(int keyCode)
    	{
            switch(getGameAction(keyCode))
            {
            	case UP:
            	case KEY_NUM2:
					moveDirection = 1;
           		return;

            	case LEFT:
            	case KEY_NUM4:
            		moveDirection = 4;
            		return;

            	case RIGHT:
            	case KEY_NUM6:
            		moveDirection = 3;
            		return;

            	case DOWN:
            	case KEY_NUM8:
            		moveDirection = 2;
            		return;

            	case FIRE:
            	case KEY_NUM5:
			        // The first fire of each stage starts it. Fire during play does nothing, and
			        // after a loss or win it leaves for the submit prompt.
			        if(!started)
			        {
				        started = true;
				        break;
			        }
			        
			        if(lost || won)
			        {
				        try
				        {
				        	player.stop();
				        }
				        catch(Exception exception) {}
				            paused = true;
			                releaseImages();
			                menuCanvas.loadImages();
			                menuCanvas.menuIndex = 0;
			                // The label goes back to "Start Game" because the pause key may have
			                // changed it to "Continue Game".
			                menuCanvas.mainMenuItems[0] = "Start Game";
			                // Code 24 is the submit prompt; step 0 makes the timer repaint the
			                // menu instead of ticking the game.
			                menuCanvas.screen = 24;
							tickTask.step = 0;
			                display.setCurrent(menuCanvas);
			        }
			        break;
            }            
            
            // The codes -21, KEY_STAR and 21 open the pause menu. resumeRequested lets "Continue
            // Game" come back to this round without reset().
            if(keyCode == -21 || keyCode == KEY_STAR || keyCode == 21)
           	{ 
                try
                {
                	player.stop();
                }
                catch(Exception exception) {}
                
                // paused stays true while the menu is showing; both ways back, code 10 and code
                // 34, clear it.
                paused = true;
                resumeRequested = true;                
                releaseImages();
                menuCanvas.loadImages();
                menuCanvas.menuIndex = 0;
                // The main menu's first entry now reads "Continue Game". Choosing it there still
                // leads to code 10, which resumes because resumeRequested is true.
                menuCanvas.mainMenuItems[0] = "Continue Game";
                menuCanvas.screen = 3;//menu podczas gry
				tickTask.step = 0;
                display.setCurrent(menuCanvas);
           	}
            else 
            if(keyCode == -22 || keyCode == KEY_POUND || keyCode == 22)
           	{
                try
                {
                	player.stop();
                }
                catch(Exception exception) {}
                
                // The codes -22, KEY_POUND and 22 toggle the pause overlay without leaving this
                // canvas.
                paused = !paused;
                repaint();
           	}
    	}

		/**
		 * Releasing any arrow stops movement, even if another arrow is still held.
		 */
		public final void keyReleased(int keyCode)
    	{
            switch(getGameAction(keyCode))
            {
            	case UP:
            	case KEY_NUM2:
		        	moveDirection = 0;
		           	return;
    
	           	case LEFT:
		       	case KEY_NUM4:
		       		moveDirection = 0;
		       		return;
    
	           	case RIGHT:
		       	case KEY_NUM6:
		       		moveDirection = 0;
		       		return;
    
	           	case DOWN:
		       	case KEY_NUM8:
		       		moveDirection = 0;
		       		return;

	           	default:
	           		return;
            }
    	}
		
		/**
		 * Order on each tick: music, shake, gauge and stage change, sway, steering, then shots,
		 * and a repaint at the end. While the round is not active only the repaint happens, so the
		 * gauge and shots freeze.
		 */
		void tick()
		{
			if(paused || lost || won || !started)
			{
				repaint();
	            return;
			}
	        
			// soundOff 0 means music on. The player is started or stopped on every tick to follow
			// the menu toggle.
			if( menuCanvas.soundOff == 0 ) 
	        {
		        try 
		        {
		        	player.start();
		        } catch(Exception exception) {}
	        } else 
	        {
		        try 
		        {
		        	player.stop();
		        } catch(Exception exception) {}
	        }

	        if(stage == 3)//trzesie obrazem
	        {
	            // In stage 3 one axis per tick gets a new offset of -1, 0 or 1, so the bowl
	            // jitters by up to a pixel.
	            if(random.nextInt() % 2 == 0)
	                shakeX = random.nextInt() % 2;
	            else
	                shakeY = random.nextInt() % 2;
	        }
	        
	        frameCounter++;
	        
	        // waterLevel rises once every 8 ticks, so a full gauge of 44 takes 352 ticks, about 21
	        // s at 60 ms.
	        if(frameCounter == 8)//rośnie poziom wody
	        {	            
	        	waterLevel++;
	            frameCounter = 0;
	            if(waterLevel == 44)
	            {
	                waterLevel = 0;
	                // Stages 0-2 refill and restart with a new aim prompt. The gauge filling in
	                // stage 3 wins the round, so a round is four fills.
	                if(stage != 3)
	                {
						// Unlike reset(), this keeps points and the digit counters across stages
						// while refilling energy.
						stage++;	
						
	                    crossX = 82;
	                    energy = 100;
	                    crossY = 98;
	                    waterLevel = 0;
	                	frameCounter = 0;
	                	moveDirection = shakeX = shakeY = 0;	                	
	                	started = false;//powoduje wyswietlenie obrazu 'aimImage' do czasu wystrzału
	                	
	                	destX = new int[] { 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88 };
	    		       	destY = new int[] { 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104, 104 };
	    		       	shotX = new int[] { 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88, 88 };
	    		       	shotY = new int[] { 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203, 203 };
	    		       	velX = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	    		       	velY = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25 };
	    		       	shotAge = new int[] { 0, -1, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11, -12, -13, -14, -15, -16, -17, -18, -19 };	      
	                }
	                else 
	                	won = true;
	            }
	        }
	        
			// The drift cycle is eight 15-tick legs, each moving 1 + stage pixels per axis:
			// up-left, up-right, down-right, down-left twice, down-right, up-right, up-left. Tick
			// 121 resets the count to 0 without moving. Example: in stage 2 each leg moves 45
			// pixels per axis unless clamped.
			swayTick++;
			
	        if(swayTick <= 15)
	        {	            
	        	crossY -= 1 + stage;
	            crossX -= 1 + stage;
	            
	            // The clamps keep the crosshair's top-left inside 0-153 by 0-185.
	            if(crossY < 0)
	                crossY = 0;
	            if(crossX < 0)
	                crossX = 0;
	            
	        }
	        else if(swayTick > 15 && swayTick <= 30)
	        {	            
	        	crossY -= 1 + stage;
	            crossX += 1 + stage;
	            
	            if(crossY < 0)
	                crossY = 0;
	            if(crossX > 153)
	                crossX = 153;
	            
	        }
	        else if(swayTick > 30 && swayTick <= 45)
	        {	            
	        	crossY += 1 + stage;
	            crossX += 1 + stage;
	            
	            if(crossY > 185)
	                crossY = 185;
	            if(crossX > 153)
	                crossX = 153;
	            
	        }
	        else if(swayTick > 45 && swayTick <= 60)
	        {	            
	        	crossY += 1 + stage;
	            crossX -= 1 + stage;
	            
	            if(crossY > 185)
	                crossY = 185;
	            if(crossX < 0)
	                crossX = 0;
	            
	        }
	        else if(swayTick > 60 && swayTick <= 75)
	        {	        
	            crossY += 1 + stage;
	            crossX -= 1 + stage;
	            
	            if(crossY > 185)
	                crossY = 185;
	            if(crossX < 0)
	                crossX = 0;
	            
	        }
	        else if(swayTick > 75 && swayTick <= 90)
	        {	           
	        	crossY += 1 + stage;
	            crossX += 1 + stage;
	            
	            if(crossY > 185)
	                crossY = 185;
	            if(crossX > 153)
	                crossX = 153;
	            
	        }
	        else if(swayTick > 90 && swayTick <= 105)
	        {	            
	        	crossY -= 1 + stage;
	            crossX += 1 + stage;
	            
	            if(crossY < 0)
	                crossY = 0;
	            if(crossX > 153)
	                crossX = 153;
	            
	        }
	        else if(swayTick > 105 && swayTick <= 120)
	        {	           
	        	crossY -= 1 + stage;
	            crossX -= 1 + stage;
	            
	            if(crossY < 0)
	                crossY = 0;
	            if(crossX < 0)
	                crossX = 0;
	            
	        }
	        else//zerowanie po 120 czasu
	        	swayTick = 0;
	        
	        // Steering adds to the drift at 4 + stage pixels per tick, so in stage 0 holding an
	        // arrow outpaces the 1-pixel drift.
	        switch(moveDirection)
	        {
		        case 1: // up
		            crossY -= 4 + stage;
		            if(crossY < 0)
		                crossY = 0;
		            break;
	
		        case 2: // down
		            crossY += 4 + stage;
		            if(crossY > 185)
		                crossY = 185;
		            break;
	
		        case 3: // right
		            crossX += 4 + stage;
		            if(crossX > 153)
		                crossX = 153;
		            break;
	
		        case 4: // left
		            crossX -= 4 + stage;
		            if(crossX < 0)
		                crossX = 0;
		            break;
	        }
	        // Each slot's age rises once per tick. From age 1 the shot climbs velY / 4 per tick
	        // while its rise is at most 5 velY, and moves sideways by velX / 4 while its x differs
	        // from destX.
	        for(int i = 0; i < 20; i++)
	        {
	            shotAge[i]++;
	            if(shotAge[i] > 0)
				{	            	
					if(203 - shotY[i] <= velY[i] * 5)	          
					{					
						shotY[i] -= velY[i] / 4;	    			                
					}
					
					if(shotX[i] != destX[i])
					{						
						// Integer division turns any velX from -3 to 3 into a zero step, so a
						// target within 19 pixels of x 88 sends the shot straight up.
						shotX[i] += velX[i] / 4;	                
					}
					
					// At age 20 the shot has made 20 moves and is scored where it stands. Example:
					// a crosshair at (82, 98) gives destination (93, 109), velY (203 - 109) / 5 =
					// 18 and velX 1. The shot climbs 4 per tick to y 123 and, since 1 / 4 is 0,
					// stays at x 88, inside bowl 0's box, so it scores 10 points.
					if(shotAge[i] == 20)
					{
	                    switch(menuCanvas.bowlIndex)
	                    {
		                case 0: // level1
		                    // Bowl 0's box is x 38-142 and y 70-190. Each miss costs 1 energy, and
		                    // the miss that brings energy to 0 loses the round.
		                    if(shotX[i] < 38 || shotX[i] > 142 || shotY[i] < 70 || shotY[i] > 190)
		                    {
		                    	energy--;
		                        if(energy == 0)
		                            lost = true;
		                    }
		                    else 
		                    {
		                    	// The carry chain keeps each digit at 0-9. Example: the 100th hit
		                    	// rolls ones and tens to 0 and hundreds to 1.
		                    	points += 10;	                        
		                        ones++;
		                        if(ones == 10)
		                        {
		                            ones = 0;
		                            tens++;                        
		                            if(tens == 10)
		                            {
		                                tens = 0;
		                                hundreds++;                    
		                                if(hundreds == 10)
		                                {
		                                    hundreds = 0;	                    			               
		                                    thousands++;
		                                }
		                            }
		                        }
		                    }
		                    break;

		                case 1: // level2
		                    // Bowl 1's box is x 63-123 and y 43-174.
		                    if(shotX[i] < 63 || shotX[i] > 123 || shotY[i] < 43 || shotY[i] > 174)
		                    {	                        
		                    	energy--;	                        
		                        if(energy == 0)
		                            lost = true;
		                    }
		                    else 
		                    {
		                    	points += 10;
		                        ones++;
		                        if(ones == 10)
		                        {
		                            ones = 0;
		                            tens++;	                           
		                            if(tens == 10)
		                            {
		                                tens = 0;
		                                hundreds++;                                
		                                if(hundreds == 10)
		                                {
		                                    hundreds = 0;
		                                    thousands++;
		                                }
		                            }
	                        	}
	                    	}
	                    	break;

		                case 2: // level3
				            	// Bowl 2's box is x 44-128 and y 58-168.
				            	if(shotX[i] < 44 || shotX[i] > 128 || shotY[i] < 58 || shotY[i] > 168)
					            {	
					           		energy--;
					           		if(energy == 0)
					        	    	lost = true;
					            }
					            else 
					            {
					            	points += 10;
					                ones++;
					                if(ones == 10)
					                {
					                	ones = 0;
					                    tens++;	   
					                	if(tens == 10)
					                	{
										    tens = 0;
					                        hundreds++;                            
					                        if(hundreds == 10)
					                        {
						                        hundreds = 0;		                        
												thousands++;
					                        }
					                	}
					       			}
					          	}
					           	break;
	                    }
	                    
	                    // nowy strzał w kierunku celownika
	                    shotX[i] = 88;
	                    // The slot relaunches from the bottom centre toward where the crosshair is
	                    // now, so each shot lags the crosshair by the 20-tick flight of the one
	                    // before it.
	                    shotY[i] = 203;
	                    
	                    destX[i] = crossX + 11;
	                    destY[i] = crossY + 11;
	                    
	                    // Dividing by 5 here and by 4 on each move makes 20 moves cover about the
	                    // whole distance; the climb also stops once the rise reaches 5 velY.
	                    velX[i] = (destX[i] - shotX[i]) / 5;
	                    velY[i] = (shotY[i] - destY[i]) / 5;
	                    
	                    shotAge[i] = 0;
					}
					
			    }
	        }
	        // A repaint on every active tick drives the animation, and paint reads the state this
	        // method just changed.
	        repaint();
    	}
    }

    /**
     * Shows the online top ten. Its tick runs only while step is 2: state counts ticks from 1,
     * shows a wait line first and fetches on the tenth tick. commandAction goes back to the menu
     * and clears the form.
     */
    final class GlobalScoreForm extends Form
    implements CommandListener
    {
    	private Command backCommand;
    	private String[][] scoreRows;    	
    	private Alert errorAlert;
    	private String responseText;
    	/**
    	 * 0 means idle. The menu sets it to 1, and parseScores sets it back to 0 after a
    	 * successful fetch, which stops the counting.
    	 */
    	int state;
    	
    	GlobalScoreForm()
    	{
        	super("Global Scorecard");
        	backCommand = new Command("Back", Command.BACK, 1);
        	
        	errorAlert = new Alert("Connection Error");
        	errorAlert.setString("Couldn't retrieve data from the server.");
        	errorAlert.setType(AlertType.ERROR);
        	// Shown for 3 seconds; display.setCurrent(alert, menuCanvas) then moves on to the
        	// menu.
        	errorAlert.setTimeout(3000);
        	setCommandListener(this);
    	}
    	
    	/**
    	 * The checks run in this order, so state 1 appends the wait line once and the blocking
    	 * fetch starts when the count reaches 10, nine ticks or about half a second later.
    	 */
    	public final void tick()
    	{
        	if(state == 10)        		
            	fetchScores();
        	
        	if(state == 1)
            	append("Please wait while retrieving online scores..."); 
        	
        	if(state > 0)
            	state++;
    	}

    	/**
    	 * Runs on the timer thread and blocks it for the whole request. It reads exactly
    	 * Content-Length bytes when the server sends a length, otherwise until end of stream,
    	 * turning each byte into one char without decoding.
    	 */
    	private void fetchScores()
    	{
	        try
	        {            
	            scoreRows = new String[11][2];
	            responseText = "";
	            //strona backend z wynikami
	            String url = "http://www.sampleworks.example/backend/globalhighscore.asp?game=Toilet&series=M2&top=10";
	            HttpConnection http = (HttpConnection)Connector.open(url);
	            InputStream inStream = http.openInputStream();
	            http.getType();
	            int length = (int) http.getLength();
	            http.getResponseCode();
	            if(length > 0)
	            {
	                byte[] bytes = new byte[length];
	                // readFully blocks until all length bytes arrive or throws EOFException, which
	                // the catch below turns into the error alert.
	                new DataInputStream(inStream).readFully(bytes);
	                for(int j = 0; j < bytes.length; j++)	                
	                    responseText += (char)bytes[j];
	            }
	            else 
	            {
	            	int r;
	                // Used when the server sends no length: one read() call per byte.
	                while((r = inStream.read()) != -1)	                
	                    responseText += (char)r;
	            }
	            inStream.close();
	            http.close();
	            
	            parseScores();
	            
	        }
	        catch(Exception exception)
	        {
		        // On any failure the menu comes back behind an error alert, and the form is
		        // emptied for the next visit.
		        menuCanvas.screen = 2;
				tickTask.step = 0;
		        display.setCurrent( errorAlert, menuCanvas );
		        
		        while( this.size() > 0 ) this.delete( this.size()-1 );
		        
		        exception.printStackTrace();
	        }        
        
    	}

    	/**
    	 * Splits responseText on "~~" into name and score pairs, filling row 0 field 0, row 0
    	 * field 1, row 1 field 0 and so on. Example: "Ann~~120~~Bob~~90" gives [Ann, 120] and
    	 * [Bob, 90]. Parsing stops once 10 rows are full.
    	 */
    	private void parseScores()
		{
	        try
	        {
	        	// Removes the wait line appended by tick. On an empty form this throws, and the
	        	// outer catch returns with state unchanged.
	        	this.delete(0);	        			            
	            int row = 0;
	            int field = 0;
	            scoreRows[row][field] = "";                        
	            for(int j = 0; j < responseText.length() && row < scoreRows.length - 1; j++  )
	            {
	            	// A single '~' is kept as text; only a doubled one separates fields.
	            	if(responseText.charAt(j) == '~' && j + 1 < responseText.length() && responseText.charAt(j + 1) == '~')//separator pól "~~"
	                {
	                    if(field == 1)
	                    {
	                        row++;
	                        field = 0;
	                    }
	                    else
	                        field++;	                    
	                    scoreRows[row][field] = "";
	                    // Skips the second '~' of the separator.
	                    j++;	                    
	                }
	                else
	                {                    
	                    scoreRows[row][field] = scoreRows[row][field] + responseText.charAt(j);	                						
	                }	                
	            }	        	
	            
	            try
	            {	            	
	                while( this.size() > 0 ) this.delete( this.size()-1 );
	                
	                append("Top 10 scores\n");	                        
	            	// Only the first 10 rows are listed; rows with a null name, or an empty name and
	            	// no score, are skipped.
	            	for(int j = 0; j < 10; j++)
	                {
	            		if(scoreRows[j][0] != null && (scoreRows[j][0].length() != 0 || scoreRows[j][1] != null))
	                        append("" + (j + 1) + ". " + scoreRows[j][0] + " - " + scoreRows[j][1] + "\n");
	                }            
	            }
	            catch(Exception exception)
	            {
	                exception.printStackTrace();	                 
	            }
	            // Back is added only after a parse, and commandAction removes it again.
	            addCommand(backCommand);
	            state = 0;
	        }
	        catch(Exception exception)
	        {
	            return;	            
	        }
		}

    	/**
    	 * Back returns to the main menu with step 0 and empties the form, so the next visit starts
    	 * blank.
    	 */
    	public final void commandAction(Command command, Displayable displayable)
    	{
            if(command == backCommand)
            {
            	menuCanvas.screen = 2;
            	tickTask.step = 0;
	            display.setCurrent(menuCanvas);	            
	            while( this.size() > 0 ) this.delete( this.size()-1 );
	            removeCommand(backCommand);
            }
    	}

	}
   
    /**
     * Confirms and sends one score. setResult fills the form and offers OK; OK or Try Again starts
     * submitState counting on each tick of step 3, and the HTTP request is made when it reaches
     * 10. Cancel, or a successful send, empties the form and returns to the main menu.
     */
    final class ScoreSubmitForm extends Form
    implements CommandListener
    {
    	private Command okCommand;
    	private Command retryCommand;
    	private Command cancelCommand;
    	private String scoreName;
    	private int score;    	
    	/**
    	 * Counts presses since the last reset. Only the first starts a submission, so repeated OK
    	 * presses while waiting are ignored.
    	 */
    	private int submitAttempts;
    	/**
    	 * 0 means idle; 1 starts a countdown of nine ticks; at 10 the request is sent.
    	 */
    	public int submitState;
    	
    	ScoreSubmitForm()
    	{
        	super("Submit Points");
        	okCommand = new Command("OK", Command.SCREEN, 1);
        	retryCommand = new Command("Try Again", Command.SCREEN, 1);
        	cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        	addCommand(cancelCommand);
        	setCommandListener(this);
    	}
    	
    	final void tick()
    	{
        	if(submitState > 0)
            	submitState++;
        	
        	if(submitState == 10)
            	submitScore();
    	}

    	/**
    	 * Only the response code is requested, and the body is not read. Success clears the form
    	 * and returns to the menu; failure swaps OK for Try Again and shows a failure line, with
    	 * submitAttempts back at 0 so one retry press is accepted.
    	 */
    	private void submitScore()
    	{
        try
        {	        
	        	// Spaces in the name become '_' for the query string; name, email and country are
	        	// then percent-encoded.
	        	String url = "http://www.sampleworks.example/backend/scoresubmission.asp?game=Toilet&name=" + 
                			encode(scoreName.replace(' ', '_')) + "&score=" + score + "&series=M2&email=" + encode(nameEntryForm.email) + "&country=" + encode(nameEntryForm.country);

	            HttpConnection http = (HttpConnection)Connector.open(url);	            
	            // Any response code leads down the success path; only exceptions reach the retry
	            // branch.
	            http.getResponseCode();			            
	            http.close();
	            
	            //usuwanie elementów
	            while( this.size() > 0 ) this.delete( this.size()-1 );
	            
	            removeCommand(okCommand);	
	            removeCommand(retryCommand);
	            menuCanvas.screen = 2;
				tickTask.step = 0;
	            display.setCurrent(menuCanvas);
	            return;
	        } catch( Exception exception ) 
	        {
	            exception.printStackTrace();
	            
	            removeCommand(okCommand);
	            addCommand(retryCommand);	           
	            
	            while( this.size() > 0 ) this.delete( this.size()-1 );
	            	            	
	            submitAttempts = 0;
	            this.append( "Connection Failed\n" );
	            return;
	        }
    	}

    	/**
    	 * Percent-encodes the UTF-8 bytes of a query value; letters, digits and "-_.*" stay as
    	 * they are. Example: "Bob_&_Co" gives "Bob_%26_Co".
    	 */
    	private String encode(String value) throws IOException
    	{
    		StringBuffer encoded = new StringBuffer();
    		// getBytes throws UnsupportedEncodingException, an IOException, if UTF-8 is not
    		// supported, and submitScore's catch turns that into a failed attempt.
    		byte[] bytes = value.getBytes("UTF-8");
    		for(int j = 0; j < bytes.length; j++)
    		{
    			// Masking with 0xFF turns negative Java bytes into 128-255, so they are
    			// hex-encoded as two digits.
    			int b = bytes[j] & 0xFF;
    			if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) != -1)
    				encoded.append((char) b);
    			else
    				encoded.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
    		}
    		return encoded.toString();
    	}

    	/**
    	 * Cancel can be used at any time, even during the countdown, and it resets submitAttempts.
    	 */
    	public final void commandAction(Command command, Displayable displayable)
    	{
        	if(command == cancelCommand)
        	{  
            	//usuwanie elementów
            	while( this.size() > 0 ) this.delete( this.size()-1 );
                
            	removeCommand(okCommand);
            	removeCommand(retryCommand);
            	submitAttempts = 0;
            	menuCanvas.screen = 2;
            	tickTask.step = 0;
	            display.setCurrent(menuCanvas);	            
	            return;
        	}        	
        	else if(command == okCommand)
        	{
            	submitAttempts++;
            	if(submitAttempts == 1)
            	{	                
                	submitState = 1;
                	this.append( "Submiting your score please wait..." );	            
            	}
        	}
        	else if(command == retryCommand)
        	{
	            submitAttempts++;
	            if(submitAttempts == 1)
	            { 	            	
	                submitState = 1;
	                while( this.size() > 1 ) this.delete( this.size()-1 );
                	this.append( "Submiting your score please wait..." );	            
	            }
        	}
    	}

    	/**
    	 * Called before the form is shown, on a form that success or cancel left empty. It resets
    	 * the counters and appends the summary as item 0, which Try Again keeps.
    	 */
    	final void setResult(int points, String name)
    	{
        	score = points;
        	submitState = 0;
        	submitAttempts = 0;
        	scoreName = name;
        	this.append(new StringBuffer().append("Name: ").append(name)
            .append("\nEmail: ").append(nameEntryForm.email)
            .append("\nContrystr: ").append(nameEntryForm.country)       
            .append("\nScore: ").append(score)
            .append("\n").toString());	            	
        	addCommand(okCommand);
    	}
    
    }
    
    /**
     * Collects the name and email for a score. OK with a non-empty name records them with the
     * current points and moves the menu to the country choice, where select() finishes the entry;
     * Cancel returns to the main menu.
     */
    final class NameEntryForm extends Form
    implements CommandListener
    {
        private Command okCommand;
        private Command cancelCommand;
        private TextField nameField;
        private TextField emailField;
        /**
         * Scratch state for splitting savedEntry in the constructor.
         */
        private String remainingParts;
        private String savedParts[] = new String[4];
        String email; String country;
        String playerName;
        /**
         * Holds the points captured when OK is pressed, later passed to the submit form.
         */
        int finalScore;
        /**
         * Set by the submit prompt: true for "Yes", a local entry followed by online submission;
         * false for "No", a local entry only.
         */
        boolean submitOnline;
        
        NameEntryForm()
        {
            super("Submit your score");
            okCommand = new Command("OK", Command.SCREEN, 1);            
            cancelCommand = new Command("Cancel", Command.CANCEL, 1);
            nameField = new TextField("Your name:", "", 15, TextField.ANY);
            emailField = new TextField("Email:", "", 30, TextField.ANY);
            
            // savedEntry has the form "name::email::country::", written in MenuCanvas.select().
            // Each "::"-terminated part fills one slot of savedParts; parts past the fourth, which
            // a "::" typed into the name or email makes, are not read.
            // Name and email prefill the fields; the country is chosen again later.
            if( highScores.savedEntry !=null && highScores.savedEntry != "") 
            {
	            remainingParts = highScores.savedEntry;
	            for(int j = 0; j < savedParts.length && remainingParts.indexOf("::") != -1; j++)
	            {
	                savedParts[j] = remainingParts.substring(0, remainingParts.indexOf("::"));
	                remainingParts = remainingParts.substring(remainingParts.indexOf("::") + 2);
	            }
	            
	            nameField.setString(savedParts[0]);
	            emailField.setString(savedParts[1]);
	            email = savedParts[1];
            }

            addCommand(okCommand);
            addCommand(cancelCommand);
            append(nameField);
            append(emailField);
            setCommandListener(this);
        }

        /**
         * Inserts gameCanvas.points before the first stored score that is strictly lower, so on a
         * tie the older entry stays above, and the lowest score drops off the end. Nothing changes
         * if no score is lower.
         */
        final void insertScore()
        {        
	        for(int j = 0; j < highScores.scores.length; j++)
            {
	            if(highScores.scores[j] < gameCanvas.points)
	            {
		            // Shifts by swapping each lower slot with slot j in turn. Example: scores 50,
		            // 40, 30, 20, 10 and 35 points give j = 2; the swaps produce 50, 40, 10, 30,
		            // 20, and the insert makes 50, 40, 35, 30, 20.
		            for(int k = j; k < highScores.scores.length - 1; k++)
	                {
			                int scoreTemp = highScores.scores[k + 1];
			                String nameTemp = highScores.names[k + 1];
	
			                highScores.scores[k + 1] = highScores.scores[j];
			                highScores.names[k + 1] = highScores.names[j];
			                highScores.scores[j] = scoreTemp;
			                highScores.names[j] = nameTemp;
	                }
	                
	            	highScores.scores[j] = gameCanvas.points;
	            	// Uses playerName from the last OK, so commandAction must have run before
	            	// select() calls this.
	            	highScores.names[j] = playerName;
	
	            	return;
	            }
	        }        
        }

        public final void commandAction(Command command, Displayable displayable)
        {
	        if(command == okCommand)
	        {        	
	            // An empty name leaves this form showing, because the return skips the setCurrent
	            // below.
	            if(nameField.getString().length() == 0 )
	            	return;            	 
	            	finalScore = gameCanvas.points;
	            	playerName = nameField.getString();
	            	email = emailField.getString();            	
	            	menuCanvas.menuIndex = 0;
	            	// Sets the menu to the country list; the switch happens at the setCurrent
	            	// below, which Cancel shares, and step 0 then repaints it on each tick.
	            	menuCanvas.screen = 60;
					tickTask.step = 0;            	            
	        }
        	else 
        	if(command == cancelCommand)   
	            menuCanvas.screen = 2;
	        display.setCurrent(menuCanvas);	
        }
    }

}
