/*
 * Main menu canvas and the forms around it: it builds localized commands and forms, routes every
 * command from itself and those forms through commandAction, and switches screens through
 * Shooter.instance. The mode field picks what paint draws, the splash in menu mode or the
 * game-over text, and showMenu and showGameOver swap the command set to match. After game over, OK
 * leads to the name form when the score qualifies, and from there to the high score table.
 * Difficulty and sound choices are read from the "Settings" record at start and written back by
 * cleanUp.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public class MenuScreen extends Canvas implements CommandListener{
	
	/**
	 * Default texts, looked up by fixed index everywhere below; a replacement array from the
	 * language file must keep the same 26 entries in the same order, since for example index 7 is
	 * the quit label and 18 the game-over text.
	 */
	public String[] str = {"PLAY",
								"OK",
								"RESUME",
								"HIGH SCORES",
								"Your name",
								"INSTRUCTIONS",
								"SETTINGS",
								"QUIT",
								"Difficulty",
								"Beginner",
								"Intermediate",
								"Expert",
								"Paused",
								"You got a high score",
								"Survive the flight through space and blast as many enemy ships as possible",
								"Use 4 and 6 to move left and right, 2 and 8 to move back and forth, 5 to fire, 0 to pause",
								"Your ship is armed with several weapons which you can collect and upgrade throughout the game.",
								"But know that the odds are against you - Some enemies may be too strong for you to take on and to make it through you must evade them and their fire",
								"Game Over",
								"Sounds",
								"On",
								"Off",
								"Back",
								"ABOUT",
								"Level ",
								"Level Completed"};
	
	public static final byte MODE_MENU = 1;
	public static final byte MODE_GAMEOVER = 2;
	
	/**
	 * Selects the paint branch; it stays 0 until showMenu or showGameOver runs, and 0 falls to the
	 * splash just like MODE_MENU.
	 */
	private byte mode;
	
	/**
	 * Score passed to showGameOver, checked against the table when OK is pressed.
	 */
	private int score = 0;
	
	Image splashImage;
	public GameScreen gameScreen;
	private Command quitCommand;
	private Command backCommand;
	private Command okCommand;
	private Command playCommand;
	private Command instructionsCommand;
	private Command highScoresCommand;
	private Command settingsCommand;
	private Command resumeCommand;
	private Command aboutCommand;
	
	public Form highScoresForm;
	public Form nameForm;
	public Form instructionsForm;
	public Form settingsForm;
	public Form aboutForm;
	private TextField nameField;
	public HighScores hs;
	/**
	 * Set when the name form is shown for a qualifying score, so OK on that form records a score
	 * once; showMenu and the name form's OK clear it.
	 */
	boolean newHighScore;
	
	public ChoiceGroup difficulty;
	public ChoiceGroup sound;
	
	/**
	 * Any exception from initialize is printed and swallowed, so fields set after the failing step
	 * stay null.
	 */
	public MenuScreen(){
		setCommandListener(this);
		try{
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initialize() throws Exception{
		LanguageLoader l = new LanguageLoader();
		// A null result keeps the built-in texts.
		String[] s = l.ReadLangFile(26);
		if(s != null) str = s;
		splashImage = Shooter.getImage("splash");
		gameScreen = new GameScreen(this);
		// In MIDP a lower priority number ranks higher, so resume (2) and play (3) come before
		// settings, instructions, high scores and about, and quit (10) comes last.
		quitCommand = new Command(str[7], Command.EXIT, 10);
		backCommand = new Command(str[22], Command.BACK, 1);
		okCommand = new Command(str[1], Command.OK, 1);
		playCommand = new Command(str[0], Command.SCREEN, 3);
		instructionsCommand = new Command(str[5], Command.SCREEN, 5);
		highScoresCommand = new Command(str[3], Command.SCREEN, 6);
		settingsCommand = new Command(str[6], Command.SCREEN, 4);
		resumeCommand = new Command(str[2], Command.SCREEN, 2);
		aboutCommand = new Command(str[23], Command.SCREEN, 7);
		
		aboutForm = new Form(str[23]);
		aboutForm.append("Version:\n 1.10.22\nCopyright:\n Example Studio Ltd");
		aboutForm.addCommand(backCommand);
		aboutForm.setCommandListener(this);
		
		highScoresForm = new Form(str[3]);
		highScoresForm.addCommand(backCommand);
		highScoresForm.setCommandListener(this);
		
		nameForm = new Form(str[13]);
		nameField = new TextField("Your name:", "", 10, TextField.ANY);
		nameForm.append(nameField);
		nameForm.addCommand(okCommand);
		nameForm.setCommandListener(this);
		
		instructionsForm = new Form(str[5]);
		instructionsForm.append(str[14]);
		instructionsForm.append(str[15]);
		instructionsForm.append(str[16]);
		instructionsForm.append(str[17]);
		instructionsForm.append("\n\n");
		instructionsForm.addCommand(backCommand);
		instructionsForm.setCommandListener(this);
		
		settingsForm = new Form(str[6]);
		difficulty = new ChoiceGroup(str[8], Choice.EXCLUSIVE);
		difficulty.append(str[9], null);			//beginner
		difficulty.append(str[10], null);	//intermediate
		difficulty.append(str[11], null);						//expert
		// Intermediate difficulty and sound on (index 0 below) are the defaults kept when no saved
		// settings exist.
		difficulty.setSelectedIndex(1, true);

		sound = new ChoiceGroup(str[19], Choice.EXCLUSIVE);
		sound.append(str[20], null);
		sound.append(str[21], null);
		sound.setSelectedIndex(0, true);
		
		settingsForm.append(difficulty);
		settingsForm.addCommand(backCommand);
		settingsForm.setCommandListener(this);
		
		// Settings are loaded last because loadSettings writes into both choice groups created
		// above.
		hs = HighScores.loadHighScores();
		loadSettings();
	}
	
	/**
	 * The first chain acts on the pressed command alone, and any command of type EXIT quits
	 * whatever screen it came from. The second part depends on both command and screen: Back from
	 * any of the four info forms returns to the menu, and OK is handled differently on the name
	 * form and on this canvas in game-over mode.
	 */
	public void commandAction(Command c, Displayable d) {
		// GAME menu
		if (c.getCommandType()==Command.EXIT) Shooter.quitApp();
		else if (c == playCommand) newGame();
		else if (c == instructionsCommand) showInstructions();
		else if (c == highScoresCommand) showHighScores();
		else if (c == settingsCommand) showSettings();
		else if (c == aboutCommand) showAbout();
		else if (c == resumeCommand) Shooter.instance.setDisplayable(gameScreen);
		
		if (c == backCommand){ // BACK to menu
			if (d == highScoresForm || d == instructionsForm || 
				d == settingsForm || d == aboutForm ) 
					showMenu();
						
		} else if (c == okCommand){
			if (d == nameForm){
				if(newHighScore){
					hs.setHighScore(gameScreen.player.points, nameField.getString());
				}
				newHighScore = false;
				showHighScores();
			}
			if (d == this && mode == MODE_GAMEOVER){
				// A qualifying score leads to name entry; otherwise the menu returns directly.
				if(hs.isHighScore(score)){
					Shooter.instance.setDisplayable(nameForm);
					newHighScore = true;
				}
				else 
					showMenu();
			}
		}
	}
	
	public void showMenu(){
		// Removes the game-over OK command and any Back before putting the menu commands on this
		// canvas.
		removeCommand(okCommand);
		removeCommand(backCommand);
		
		addCommand(quitCommand);
		addCommand(playCommand);
		addCommand(instructionsCommand);
		addCommand(highScoresCommand);
		addCommand(settingsCommand);
		addCommand(aboutCommand);
		
		// Resume is offered only while a "QuickSave" record exists; newGame deletes that record.
		byte[] quicksaveArray = SingleItemDB.load("QuickSave");
		
		if(quicksaveArray != null){
			addCommand(resumeCommand);
		}
		else removeCommand(resumeCommand);
		
		mode = MODE_MENU;
		newHighScore = false;
			
		Shooter.instance.setDisplayable(this);	
	}
	
	public void showInstructions(){
		Shooter.instance.setDisplayable(instructionsForm);
	}
	
	public void showSettings(){
		Shooter.instance.setDisplayable(settingsForm);
	}
	
	public void showHighScores(){
		// Deleting index 0 size() times empties the form before the table is rebuilt.
		for(int i = highScoresForm.size(); i > 0; i--)
			highScoresForm.delete(0);
		// Loads the table here if it was not loaded yet.
		if(hs == null) 
			hs = HighScores.loadHighScores();
		for(int i = 0; i < HighScores.NUM_SCORES; i++)
			highScoresForm.append(((i+1)+". "+hs.getScore(i)+" "+hs.getName(i)  + '\n'));
		
		Shooter.instance.setDisplayable(highScoresForm);
	}
	
	/**
	 * Switches this canvas into game-over mode and replaces the menu commands with OK, so the next
	 * OK press runs the high score check in commandAction.
	 */
	public void showGameOver(int highscore){
		score = highscore;
				
		mode = MODE_GAMEOVER;
		
		removeCommand(backCommand);
		removeCommand(quitCommand);
		removeCommand(playCommand);
		removeCommand(instructionsCommand);
		removeCommand(highScoresCommand);
		removeCommand(resumeCommand);
		removeCommand(settingsCommand);
		addCommand(okCommand);
		
		Shooter.instance.setDisplayable(this);	
	}
	
	public void showAbout(){
		Shooter.instance.setDisplayable(aboutForm);
	}
	
	public void newGame(){
		// Deleting the quick save means the next menu no longer offers resume.
		SingleItemDB.delete("QuickSave");
		
		gameScreen.newGame();
		Shooter.instance.setDisplayable(gameScreen);
	}
	
	/**
	 * Draws the current mode straight into the given Graphics by calling paint.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	protected void paint(Graphics g){
		switch(mode){
		
		case MODE_GAMEOVER:
			paintGameOver(g);
			break;
		default:
			paintSplash(g);
		}
	}
	
	private void paintSplash(Graphics g){
		int width = getWidth();
		int height = getHeight();
		
		g.setColor(0,0,0);
		g.fillRect(0,0,width, height);
		
		g.setColor(250,200,150);
		g.drawImage(splashImage, width/2, height/2, Graphics.VCENTER|Graphics.HCENTER);
	}
	
	private void paintGameOver(Graphics g){
		int width = getWidth();
		int height = getHeight();
		
		g.setColor(0,0,0);
		g.fillRect(0,0,width, height);
		
		g.setColor(250,200,150);
		g.drawString(str[18], width/2, height/2, Graphics.BASELINE|Graphics.HCENTER);
	}
	
	/**
	 * Called from Shooter.destroyApp on exit: the game screen cleans up first, then the current
	 * settings are saved.
	 */
	public void cleanUp(){
		gameScreen.cleanUp();
		saveSettings();
	}
	
	/**
	 * Reads two ints in the order saveSettings writes them, difficulty index then sound index; a
	 * missing or empty record leaves the defaults set in initialize.
	 */
	private void loadSettings(){
		byte[] b;
		
		b = SingleItemDB.load("Settings");
		if (b==null || b.length==0) return;
    	
    	ByteArrayInputStream bais = new ByteArrayInputStream(b);
	 	DataInputStream dis = new DataInputStream(bais);
	 	
	 	// Any read error or out-of-range index is swallowed; if the first int applies and the
	 	// second fails, only the difficulty is restored.
	 	try{
	 		difficulty.setSelectedIndex(dis.readInt(), true);
	 		sound.setSelectedIndex(dis.readInt(), true);
		 	dis.close();
	 	} catch(Exception e) {
	 		
	 	}
	}
	
	/**
	 * Writes the record as two 4-byte big-endian ints, 8 bytes in all, matching the layout
	 * loadSettings reads.
	 */
	private void saveSettings(){
		byte[] b;
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
 		DataOutputStream dos = new DataOutputStream(baos);
 	
 		try{
 			dos.writeInt(difficulty.getSelectedIndex());
 			dos.writeInt(sound.getSelectedIndex());
 			dos.close();	 		
 		} catch(Exception e){
 		}
 		b = baos.toByteArray();
 		SingleItemDB.save("Settings", b);
	}
}
