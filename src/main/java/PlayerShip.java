/*
 * Player ship state machine, stepped once per frame by update, which both moves and draws the ship
 * along with the shield bar, score and lives. Each life starts in deploy mode, sliding up from
 * below the play area, then blinks through a short invincible phase before normal play. hit takes
 * shield damage and either redeploys or, on the last life, starts the dead countdown that switches
 * the game screen to game over. The constructor sets only weapons, so explosions and enemies must
 * be assigned before update or hit use them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerShip {
	
	public final static int MODE_NORMAL= 1;
	public final static int MODE_INVINC = 2;
	public final static int MODE_DEPLOY = 3;
	public final static int MODE_DEAD = 4;
	
	int maxSp = 6;
	int acc = 3;
	int mode;
	/**
	 * Frames left in the current deploy, invincible or dead phase.
	 */
	int cnt;
	int x;
	int y;
	int xsp;
	int ysp;
	boolean moveLeft, moveRight, moveUp, moveDown;
	boolean firePressed, fireHeld;
	int shield;
	int shieldMax;
	/**
	 * Shield regrowth in tenths: shieldRate is added each frame and every 10 adds one shield
	 * point.
	 */
	int shieldDecimal;
	int shieldRate;
	int lives;
	int points;
	Weaponry weapons;
	Explosions explosions;
	Enemies enemies;
	int minX, minY, maxX, maxY;
	
	Image[] shipImages = new Image[5];
	
	public PlayerShip(int minX, int minY, int maxX, int maxY){
		
		for(int i = 0; i < shipImages.length; i++){
			shipImages[i] = Shooter.getImage("ship"+i);
		}
		
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
		
		weapons = new Weaponry();
		
		resetShip();
	}
	
	public Image getImage(){
		// With acc 3 and maxSp 6, xsp only takes -6, -3, 0, 3 or 6, giving frames 0 to 4 from left
		// to right; -3 keeps the default frame 1.
		int index = 1;
		
		if (xsp>3)
			index = 4;
		else if (xsp>0)
			index = 3;
		else if (xsp==0)
			index = 2;
		else if (xsp<-3)
			index = 0;
			
		return shipImages[index];
	}
	
	public void resetShipPos(){
		moveLeft = false;
		moveRight = false;
		moveUp = false;
		moveDown = false;
		shield = 100;
		shieldDecimal = 0;
		mode = MODE_DEPLOY;
		cnt = 10;
		x = (minX+maxX)/2;
		y = maxY+14;
		xsp = 0;
		ysp = 0;
	}
	
	/**
	 * Full reset for a new game; resetShipPos alone keeps lives, points and shield rate.
	 */
	public void resetShip(){
		resetShipPos();
		weapons.resetWeapons();
		
		shieldRate = 3;
		lives = 3;
		points = 0;
	}
	
	public void resetControls(){
		fireHeld = false;
		firePressed = false;
		moveDown = false;
		moveUp = false;
		moveRight = false;
		moveLeft = false;
	}
	
	public void update(Graphics g) {
		if (mode==MODE_DEPLOY){
			// The ship starts at maxY+20 with cnt 10 and rises 3 per frame to maxY-7 at cnt 1,
			// then gets 12 invincible frames.
			y = maxY - 10 + cnt*3;
			x = (minX+maxX)/2;
			cnt--;
			if (cnt==0){
				mode = MODE_INVINC;
				cnt = 12;
			}
		} else if (mode==MODE_INVINC){
			cnt--;
			if (cnt==0)
				mode = MODE_NORMAL;
		} else if (mode==MODE_DEAD){
			cnt--;
			if (cnt==0)
				GameScreen.instance.mode = GameScreen.MODE_GAMEOVER;
		}
		
		if(mode != MODE_DEAD)
			if (mode==MODE_NORMAL || cnt%2!=0)
				g.drawImage(getImage(), x, y, Graphics.HCENTER|Graphics.VCENTER);
		
		// Draw Shield
		g.setColor(140, 60, 40);
		// The bar is 50 pixels for full shield, filled upward from y 98; shield 40 fills 20 pixels
		// from y 78.
		int shieldHalf = shield/2;
		g.drawRect(1,48,2,50);
		g.setColor(70,120,70);
		g.fillRect(1,98-shieldHalf, 3, shieldHalf);
		
		// Draw points
		g.setColor(150,130,250);
		g.drawString(Integer.toString(points), 0, 0, Graphics.TOP|Graphics.LEFT);
		g.drawString(Integer.toString(lives), 0, 46, Graphics.BASELINE|Graphics.LEFT); 
		
		// only do this stuff if alive
		if (mode==MODE_NORMAL || mode==MODE_INVINC){
		// deal with all the controls
		// go left / slow down
			if (moveLeft){
				// Speed changes by acc per frame and coasts back to zero by acc when no key is
				// held; the check before each step stops it at plus or minus maxSp.
				if (xsp>-maxSp)
					xsp-=acc;
			}
			else if (moveRight){ // go right / slow down
				if (xsp<maxSp)
					xsp+=acc;
			}
			else if (xsp<0)
				xsp+=acc;
			else if (xsp>0)
				xsp-=acc;
			// same again with y direction
			if (moveUp){
				if (ysp>-maxSp)
					ysp-=acc;
			}
			else if (moveDown){
				if (ysp<maxSp)
					ysp+=acc;
			}
			else if (ysp<0)
				ysp+=acc;
			else if (ysp>0)
				ysp-=acc;		
			// make sure not going off the screen
			if (x<minX)
				{x=minX; xsp=0; }
			if (y<minY)
				{y=minY; ysp=0; }
			if (x>maxX)
				{x=maxX; xsp=0; }
			if (y>maxY)
				{y=maxY; ysp=0; }
			
			if (firePressed || fireHeld){
				weapons.fire(x,y,firePressed); 
				// A press fires once and is cleared, while a held fire keeps firing each frame;
				// weapons.fire is told which of the two it is.
				firePressed = false;
			}
						
			weapons.load();
			
			// deal with the shields
			if (shield<0)
				shield=0;
			shieldDecimal += shieldRate;
			// With rate 3 this adds 3 shield per 10 frames, capped at 100.
			while (shieldDecimal>=10) {
				shieldDecimal -= 10;
				shield++;
			}
			if (shield>100)
				shield=100;
			
			// deal with crashing into enemies
			if (mode==MODE_NORMAL){
				// Collisions are checked only in normal mode, so deploy and invincible frames
				// ignore enemies; a positive result indexes Enemies.ramDamage for the damage
				// taken.
				int enemyHit = enemies.isHit(x,y,6,6,100);
				if (enemyHit>0){
					hit(Enemies.ramDamage[enemyHit]);
				}
			}
			
			// finally, move ship to new position
			x+=xsp;
			y+=ysp;
		} // end of live movements
	}
	
	public void hit(int iDamage){
		shield-=iDamage;
		// A life is lost only when shield drops below zero, so a shield of exactly zero survives.
		if (shield<0){
			lives--;
			explosions.makeNormalExplosion(x,y);
			if (lives==0){
				mode = MODE_DEAD;
				shield = 0;
				// 20 frames pass in dead mode before update sets the game screen to game over.
				cnt = 20;
			} else {
				mode=MODE_DEPLOY;
				// The deploy branch of update sets x to the centre again on the next frame.
				x = 48;
				cnt = 10;
				shield = 100;
			}
		}
	}
	

}
