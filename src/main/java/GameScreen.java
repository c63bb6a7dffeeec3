/*
 * Runs the shoot-'em-up as a full-screen state machine over five modes. A java.util.Timer, started
 * in showNotify and stopped in hideNotify, requests a repaint every 167 ms. paint then dispatches
 * on the mode: play mode advances and draws the game into an off-screen back buffer, and the other
 * modes draw a still frame or a message. Key events also dispatch on the mode: in play they set
 * movement and fire flags on the player, and releasing a key clears them. initialize links the
 * game objects to each other, and nextLevel moves the game into level start or game over.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas {
	public static final int MODE_PLAY=1;
	public static final int MODE_PAUSE=2;
	public static final int MODE_GAMEOVER=3;
	public static final int MODE_LEVELSTART=4;
	public static final int MODE_LEVELEND=5;
	public MenuScreen menuScreen;
	/**
	 * Holds one of the MODE_ constants and is read by paint and keyPressed. LevelHandler also
	 * writes it through instance when a level's end event fires.
	 */
	int mode;//state
	
	/**
	 * Assigned in initialize, so it points at the most recently built screen.
	 */
	public static GameScreen instance;
    private Image backBuffer;
    private Graphics backBufferGraphics;
	public PlayerShip player;
	Starfield starfield;
	Enemies enemies;
	LevelHandler levelHandler;
	Explosions explosions;
    private int screenWidth;
    private int screenHeight;
    Timer frameUpdateTimer;// TODO Choose time method
    int cnt=0;
    Image pShipIm;
    public GameScreen(MenuScreen menuScreen)	{
    	try{
    	this.menuScreen=menuScreen;
        initialize();}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void cleanUp() {
    	// The game does not outlive the MIDlet, so neither does the quick save that offers Resume.
    	SingleItemDB.delete("QuickSave");
    }
    
    private void initialize() throws Exception {
    	instance=this;// easier access (and other objects in other classes)
        // The size is read once, and the back buffer and all object bounds use these fixed values.
        screenWidth = getWidth();
        screenHeight = getHeight();

    	// Passes coordinates 4 pixels inside each screen edge, e.g. 4,4,124,124 on a 128x128
    	// screen.
    	player=new PlayerShip(4,4,screenWidth-4,screenHeight-4);
    	starfield=new Starfield(screenWidth,screenHeight);
    	enemies=new Enemies(screenWidth,screenHeight);
    	explosions=new Explosions();
    	levelHandler=new LevelHandler();
    	// Wire up references between the game objects
    	levelHandler.enemies=enemies;
    	levelHandler.player=player;
    	// Weaponry is used only through static members, so these references are shared by every
    	// caller of Weaponry.
    	Weaponry.enemies=enemies;
    	Weaponry.player=player;
    	Weaponry.setBounds(screenWidth,screenHeight);
    	enemies.levelHandler=levelHandler;
    	enemies.explosions=explosions;
    	enemies.player=player;
    	player.explosions=explosions;
    	player.enemies=enemies;
    } 
    
    /**
     * Resetting level to 0 makes loadNextLevel step to level 1, so a new game always starts at the
     * first level script in MODE_LEVELSTART.
     */
    public void newGame() {
    	player.resetShip();
    	levelHandler.level=0;
    	nextLevel();
        
    }
    
    protected void paint(Graphics g) {
    	// The buffer is created lazily on the first paint, and the real screen is blacked out only
    	// at that moment.
    	if(backBuffer==null) {
	        backBuffer = Image.createImage(screenWidth, screenHeight);
	        backBufferGraphics = backBuffer.getGraphics();
	        g.setColor(0, 0, 0);
			g.fillRect(0,0,screenWidth,screenHeight);
    	}
		
		// Only MODE_PLAY advances the game. Pause redraws the last play frame untouched with a
		// message box over it, so everything stays frozen until play resumes.
		switch(mode) {
		case MODE_PLAY:
			updatePlayMode(backBufferGraphics);
			 g.drawImage(backBuffer, screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
			break;
		case MODE_PAUSE:
			g.drawImage(backBuffer, screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
			g.setColor(0,0,0);
			g.fillRect(10,30,76,20);
			g.setColor(100,200,250);
			g.drawString(menuScreen.str[12],screenWidth/2, screenHeight/2,Graphics.TOP | Graphics.HCENTER);
			break;
		case MODE_GAMEOVER:
			renderGameOverMode(backBufferGraphics);
		     g.drawImage(backBuffer, screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
			break;
		case MODE_LEVELSTART:
			renderLevelStartMode(backBufferGraphics);
		     g.drawImage(backBuffer, screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
			break;
		case MODE_LEVELEND:
			renderLevelEndMode(backBufferGraphics);
		     g.drawImage(backBuffer, screenWidth/2, screenHeight/2,Graphics.VCENTER | Graphics.HCENTER);
			break;
		}
    }
    /**
     * The screen is cleared first, then the level script runs, since it may spawn enemies or
     * change the mode. The layers are drawn back to front: stars, shots, enemies, player,
     * explosions.
     */
    private void updatePlayMode(Graphics g)// TODO Dont redraw screen each time?
    {
			g.setColor(0, 0, 0);
			g.fillRect(0,0,screenWidth,screenHeight);
			levelHandler.update();
			starfield.update(g);
			Weaponry.updateShots(g);
			enemies.update(g);
			player.update(g);
			explosions.update(g);
    }
    public void renderLevelStartMode(Graphics g) {
    	g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(100,200,250);
		// The current level number is appended to the menu string, e.g. level 2 adds "2".
		g.drawString(menuScreen.str[24]+String.valueOf(levelHandler.level), screenWidth/2, screenHeight/2, Graphics.BASELINE | Graphics.HCENTER);
    }
    public void renderGameOverMode(Graphics g) {
    	g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(100,200,250);
		g.drawString(menuScreen.str[18], screenWidth/2, screenHeight/2, Graphics.BASELINE | Graphics.HCENTER);
    }
    public void renderLevelEndMode(Graphics g) {
    	g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(100,200,250);
		g.drawString(menuScreen.str[25], screenWidth/2, screenHeight/2, Graphics.BASELINE | Graphics.HCENTER);
    }
    
    /**
     * loadNextLevel returns false once level has reached the handler's level count. Objects are
     * reset only when a new level was actually loaded.
     */
    public void nextLevel() {
    	if(levelHandler.loadNextLevel()==true) {
    		enemies.reset();
    		explosions.reset();
    		Weaponry.reset();
    		player.resetShipPos();
    		mode=MODE_LEVELSTART;
    	}
    	else// No more levels
    		mode=MODE_GAMEOVER;	
    }
    
	public void keyPressed(int keyCode) {
		switch (mode) {
		 case MODE_PLAY: keyPressedPlayMode(keyCode); break;
		 case MODE_PAUSE: keyPressedWaitMode(keyCode); break;
		 case MODE_LEVELSTART: keyPressedWaitMode(keyCode); break;
		 case MODE_LEVELEND: keyPressedLevelEndMode(keyCode); break;
		 // Any key in game over clears the quick save and leaves the screen, going to the name
		 // form if the score beats the lowest table entry.
		 case MODE_GAMEOVER:
			 SingleItemDB.delete("QuickSave");
			 if(menuScreen.hs.isHighScore(player.points)) {
				 menuScreen.newHighScore=true;
				 Shooter.instance.setDisplayable(menuScreen.nameForm);
			 }
			 else
				 Shooter.instance.setDisplayable(menuScreen);
			 break;
		}
	}
	 void keyPressedWaitMode(int keyCode) {
	 	mode=MODE_PLAY;
	 }
	 void keyPressedLevelEndMode(int keyCode) {
		 nextLevel();
	 }
	 /**
	  * Each direction sets its own flag and clears the opposite one, so the last direction pressed
	  * wins until keyReleased clears it. Fire sets both firePressed and fireHeld, and releasing
	  * the key clears only fireHeld.
	  */
	 void keyPressedPlayMode(int keyCode)
	 {
	 	int gameAction=this.getGameAction(keyCode);
	 	if (gameAction==LEFT || keyCode==Canvas.KEY_NUM4) {
			player.moveLeft=true;
			player.moveRight=false;
		}
	 	else if (gameAction==RIGHT || keyCode==Canvas.KEY_NUM6) {
			player.moveRight=true;
			player.moveLeft=false;
	 	}
	 	else if (gameAction==DOWN || keyCode==Canvas.KEY_NUM8) {
			player.moveDown=true;
			player.moveUp=false;
	 	}
	 	else if (gameAction==UP || keyCode==Canvas.KEY_NUM2) {
			player.moveUp=true;
			player.moveDown=false;
	 	}
	 	else if (gameAction==FIRE || keyCode==Canvas.KEY_NUM5) {
	 		player.firePressed=true;
	 		player.fireHeld=true;
		}
	 	else if(keyCode==Canvas.KEY_NUM0) {
	 		mode=MODE_PAUSE;
	 	}
	 	else if (keyCode==Canvas.KEY_NUM7) {
            Weaponry.throwPowerup(40,20,0);// TODO Use +- with weapons
	 	}
	 	else if (keyCode==Canvas.KEY_NUM3) {
			Weaponry.throwPowerup(70,20,2);
		}
		else if (keyCode==Canvas.KEY_NUM9) {
			Weaponry.throwPowerup(100,20,1);
		}
	 	else {
	 		// A non-empty quick save makes the menu offer Resume.
	 		SingleItemDB.save("QuickSave", new byte[]{(byte)levelHandler.level});
			menuScreen.showMenu();
	 	}
	 	
	 }
	 /**
	  * Only the matching flag is cleared, so releasing one direction does not bring back an
	  * opposite key that is still held.
	  */
	 public void keyReleased(int keyCode) {
	 	int gameAction=this.getGameAction(keyCode);
	 	if (gameAction==LEFT || keyCode==Canvas.KEY_NUM4) {
			player.moveLeft=false;
		}
	 	else if (gameAction==RIGHT || keyCode==Canvas.KEY_NUM6) {
			player.moveRight=false;
		}
	 	else if (gameAction==DOWN || keyCode==Canvas.KEY_NUM8) {
			player.moveDown=false;
		}
	 	else if (gameAction==UP || keyCode==Canvas.KEY_NUM2) {
			player.moveUp=false;
		}
	 	else if (gameAction==FIRE || keyCode==Canvas.KEY_NUM5) {
	 		player.fireHeld=false;
		}
	 }
	 public void update(Graphics g) {
  	     paint(g);
  	 }
	 public void updateAll() {// Called periodically by timer
		this.repaint();
	 }
	 /**
	  * The Timer is created only when none exists, so a repeated show does not schedule a second
	  * frame task. 167 ms gives about six frames a second.
	  */
	 public void showNotify() {
		player.resetControls();// Status might have changed while paused
	 	if(frameUpdateTimer==null) {
	        frameUpdateTimer = new Timer(); //created in showNotify. Cancelled in hideNotify
	        frameUpdateTimer.schedule(new FrameUpdateTask(),0,167);// TODO Better time method?
	 	}
	
	 }
	 /**
	  * A cancelled java.util.Timer cannot be rescheduled, so the field is nulled to let the next
	  * showNotify build a fresh one.
	  */
	 public void hideNotify() {	
	    frameUpdateTimer.cancel();
	    frameUpdateTimer=null;
	 }
	 /**
	  * Runs on the timer thread and only requests a repaint, which MIDP carries out asynchronously
	  * through paint.
	  */
	 class FrameUpdateTask extends TimerTask {
	     public void run() {
	     	GameScreen.this.updateAll();
	     }
	 };	
    
}
