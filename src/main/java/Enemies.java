/*
 * Keeps a fixed pool of enemy ships with per-type stats and images, spawns them into free slots,
 * and moves, fires and draws them once per frame. spawnEnemy fills the first free slot at or after
 * firstEmpty. update walks every live slot, applying a scripted maneuver step, a per-type firing
 * timer, a draw and then the ship's own speed, and it frees ships that leave the screen. isHit
 * finds the first ship overlapping a shot box and passes it to hitEnemy, which scores the kill,
 * settles wave bonuses and frees the slot. The pool, wave counters and frame counter are static,
 * so every instance shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemies {
  /**
   * Type codes index the stat arrays directly, while the images array is indexed by type-1; NONE
   * marks a free pool slot.
   */
  public static final byte NONE = 0;
  public static final byte BLOCKER = 1;
  public static final byte SMALL = 2;
  public static final byte ASSAULT = 3;
  public static final byte SLEEK = 4;
  public static final byte DESTR = 5;
  public static final byte ASSAULTD = 6;
  public static final byte LCENT = 7;
  public static final byte BIGLASER = 8;
  public static final byte HEAD1 = 9;
  public static final byte CONT1 = 10;
  public static final byte POKER = 11; //steers toward the player
  public static final byte BOMBER = 12; //drops a missile
  public static final byte FREIGHT = 13; //powerups!
  public static final int NUM_ENEMYTYPES = 14;

  /**
   * isHit adds sizeX and sizeY to the shot's own sizes to get box half-widths, and hitEnemy adds
   * killPoints to the score on a kill.
   */
  public static final byte[] sizeX = new byte[NUM_ENEMYTYPES];
  public static final byte[] sizeY = new byte[NUM_ENEMYTYPES];
  public static final short[] hitPoints = new short[NUM_ENEMYTYPES];
  public static final short[] killPoints = new short[NUM_ENEMYTYPES];
  public static final short[] ramDamage = new short[NUM_ENEMYTYPES];
  /**
   * Values are narrowed to byte and short, so sizes must stay within -128..127 and points within
   * -32768..32767.
   */
  private static void initType (byte type, int x, int y, int hitPts, int killPts, int ramDam){
    sizeX[type]=(byte)x;
    sizeY[type]=(byte)y;
    hitPoints[type]=(short)hitPts;
    killPoints[type]=(short)killPts;
    ramDamage[type]=(short)ramDam;
  }
  static {
    initType(BLOCKER, 7,8,60,20,80);
    initType(SMALL, 4,5,15,15,30);
    initType(ASSAULT, 5,5,30,30,40);
    initType(SLEEK, 6,10,150,80,95);
    initType(DESTR, 9,9,250,120,150);
    initType(ASSAULTD, 7,5,50,70,80);
    initType(LCENT, 4,6,180,70,40);
    initType(BIGLASER, 3,8,90,70,70);
    initType(HEAD1, 3,3,30,20,40);
    initType(CONT1, 3,3,30,20,40);
    initType(POKER, 4,4,40,40,40);
    initType(BOMBER, 4,5,40,70,60);
    initType(FREIGHT,4,6,80,50,60);
  }
  /**
   * A maneuver is chosen by Enemy.manv-1. update adds the x and y steps at position v3 each frame,
   * and past the end v3 jumps to the loop index. A loop index equal to the last step repeats that
   * step forever, so the fourth maneuver keeps moving up by 4.
   */
  public static final int MANV_X_IND = 0;  //these bytes are the indices for the following command line
  public static final int MANV_Y_IND = 1; //<x0,x1,...,xn>
  public static final int MANV_LOOP_IND = 2;//<y0,y1,...,yn>,<looppt>
  public static byte[][][] manv = new byte[][][] { 
    {{6,5,3,1,-1,-3,-5,-6,-5,-3,-1,1,3,5},//side to side
     	{0,0,0,0,0,0,0,0,0,0,0,0,0,0},
       {0}},
    {{0,0,0,0,0,0,0,0,0,0,0,0,0},//down with varying speed
         {6,6,6,6,5,4,3,1,1,2,4,5,6},
         {12}},
    {{0,0,0,0,0,0,0},//go straight down, called manv 3
         {5,5,5,4,3,1,1},
         {6}},
    {{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0},//go down, slowing, then back up, called manv 4
         {7,7,7,6,6,5,5,4,3,1,0,-1,-2,-3,-4},
         {14}},
    
  };
  
  //a value like 101 means "fire weapon" etc 
  public static final byte CMD_JUMPTO=100; 
  public static final byte CMD_SHOOT1=101;
  public static final byte CMD_SHOOT2=102;
  public static final byte CMD_SHOOT3=103;
  public static final byte RUN_SUBMANV=104;
  public static final byte RAM_PLAYER=105;
  public static byte[][] manv2 = new byte[][] {
    //pairs of x and y steps; a command byte takes the following byte as its parameter
    {6,0,5,0,3,0,-1,0,-3,0,-5,0,-6,0,-5,0,-3,0,-1,0,1,0,3,0,5,0,CMD_JUMPTO,0},
     {0,6,0,6,0,6,0,6,0,5,0,4,0,3,0,1,0,1,CMD_SHOOT1,(byte)Weaponry.ELASER,0,2,0,4,0,5,0,6,CMD_JUMPTO,13},
    //go down, shoot, then loop
    
  };
  

  /**
   * The pool caps live enemies at 22. waveId indexes enemiesInWave and wavePoints, so it must be
   * below numWaves.
   */
  public static final int numEnemies = 22;
  public static final int numWaves = 8;
  public static Enemy[] enemies=new Enemy[numEnemies];
  public static int firstEmpty;
  public static int animFrame;
  public static int[] enemiesInWave = new int[numWaves];
  public static int[] wavePoints = new int[numWaves];
  /**
   * Frames left in the wave-cleared countdown: hitEnemy sets it to 6 and update lowers it by one
   * per frame.
   */
  int waveDestroyed;
  public static int width,height;
  /**
   * Slot t-1 holds the image for type t, and update draws images[e.type-1], so every spawnable
   * type needs an entry here.
   */
  private static Image[] images= new Image[17];
  static {
  images[BLOCKER-1]=Shooter.getImage("blocker");
  images[SMALL-1]=Shooter.getImage("temp2");
  images[ASSAULT-1] = Shooter.getImage("temp");
  images[SLEEK-1]=Shooter.getImage("big1");
  images[DESTR-1]=Shooter.getImage("big2");
  images[ASSAULTD-1]=Shooter.getImage("bas4");
  images[LCENT-1] = Shooter.getImage("big3");
  images[BIGLASER-1] = Shooter.getImage("bigLas");
  images[HEAD1-1] = Shooter.getImage("head1");
  images[CONT1-1] = Shooter.getImage("cont1");
  images[POKER-1] = Shooter.getImage("poker");
  images[BOMBER-1] = Shooter.getImage("bomber");
  images[FREIGHT-1] = Shooter.getImage("fre1");
  }
  LevelHandler levelHandler;
  Explosions explosions;
  PlayerShip player;
  /**
   * One pool slot, free when type is NONE. manv is the 1-based maneuver and v3 its step index; v1
   * and v2 hold per-type timers or, in the LCENT group, linked slot indices.
   */
  public class Enemy {
    int x,y;
    int xsp,ysp;
    byte type;
    byte manv;
   int shield,armor;
   int v1,v2,v3; // some enemies use v1 and v2 for their own purposes
   int waveId; //0 if none, otherwise its wave
   
    int width;
    public Enemy(int Width) {
      width = Width;
    }
  }
  /**
   * Construction resets the shared pool, so each new instance clears all live enemies.
   */
  public Enemies(int Width, int Height) {
    width = Width;
    height = Height;
    for(int i=0;i<numEnemies;i++)
      enemies[i] = new Enemy(Width);
    reset();
  }
  /**
   * The 11th spawnEnemy argument selects the maneuver (1-based, 0 for none).
   */
  public void addEnemy (byte kind, int x, int y, int waveId) {//old, basic 
      //generates one new enemy each time called.
      
       if (kind == BLOCKER)
       spawnEnemy(BLOCKER,x,-10,0,3,0,60,0,0,0,0,waveId);
       else if (kind == SMALL)
         spawnEnemy(SMALL,x,-10,0,4,0,15,0,0,0,1,waveId);
       else if (kind == ASSAULT){
         // v1 starts at 91, so this ship fires its single laser on the ninth update after
         // spawning.
         spawnEnemy(ASSAULT,x,-10,0,0,0,30,91,0,0,2,waveId);
       }
       else if(kind == ASSAULTD) {
	       spawnEnemy(ASSAULTD,x,-10,0,0,0,50,0,0,0,3,waveId);
       }
       else if(kind == SLEEK) {
	       spawnEnemy(SLEEK,x,-10,0,2,0,150,0,0,0,0,waveId);
       }
       else if(kind == DESTR) {
         spawnEnemy(DESTR,x,-10,0,2,0,250,0,0,0,0,waveId);
       }
       else if (kind == POKER) {
         spawnEnemy(POKER,x,-10,0,3,0,40,0,0,0,0,waveId);
       }
       else if(kind == BOMBER){
         spawnEnemy(BOMBER,x,-10,0,0,0,40,0,0,0,4,waveId);
       }
       else if(kind == HEAD1 || kind == CONT1) {//ignores what was entered up there, really!
         // HEAD1 spawns at y=-10 and CONT1 at y=-8, two pixels lower.
         spawnEnemy(kind,x,((kind==HEAD1)?-10:-8),0,2,0,30,0,0,0,0,waveId);	
       }
       else if(kind == LCENT) {
         // The centre and its two pods are linked both ways. Each pod gets the centre's slot in
         // v2, and the centre stores the pod slots in v1 and v2 for hitEnemy. A full pool returns
         // -1, so any of these slots can be -1. The pod offsets are applied before spawnEnemy
         // scales x.
         int centre = spawnEnemy(LCENT,x,-12,0,1,0,180,0,0,0,0,waveId); 
         int pod1 = spawnEnemy(BIGLASER,x-6,-10,0,1,0,90,0,centre,0,0,waveId);
         int pod2 = spawnEnemy(BIGLASER,x+7,-10,0,1,0,90,0,centre,0,0,waveId);
         if(centre != -1) {
           enemies[centre].v1 = pod1;
           enemies[centre].v2 = pod2;
         }
       }
       
  }
  /**
   * Only FREIGHT spawns here, with the caller's maneuver, v1 and v2; any other kind spawns
   * nothing.
   */
  public void addEnemy (int kind, int x, int y, int manv, int v1, int v2, int waveId) {
  if(kind==FREIGHT) {
      spawnEnemy(FREIGHT,x,-10,0,2,0,80,v1,v2,0,manv,waveId);    
      
  }//command format, spawnEnemy(type,x,y,xsp,ysp,shield,armor,v1,v2,v3,manv,waveId);
  }
  private int spawnEnemy (byte type, int x, int y, int xsp, int ysp, int shield, int armor, int v1, int v2, int v3, int manv, int waveId) {
    //x is given on a 150-wide grid, scale it to the screen
    x = x*width/150;
  // The scan can start at firstEmpty because removeEnemy keeps it at or below the lowest free
  // slot. With all 22 slots busy this returns -1 and spawns nothing.
  int eind = firstEmpty;
  while(eind < numEnemies && enemies[eind].type != NONE)
    eind++;
  if(eind == numEnemies)
    return -1;
  enemies[eind].type = type;
  enemies[eind].x = x; 
  enemies[eind].y = y;
  enemies[eind].xsp = xsp; 
  enemies[eind].ysp = ysp;
  enemies[eind].armor = armor; 
  enemies[eind].shield = shield;
  enemies[eind].v1 = v1;
  enemies[eind].v2 = v2;
  enemies[eind].v3 = v3;
  enemies[eind].manv = (byte)manv;
 enemies[eind].waveId = waveId;
  // All slots before eind were busy, so firstEmpty may point at the slot just filled; the next
  // scan simply steps past it.
  firstEmpty = eind;
return eind;  
  }
  private static void removeEnemy(int index) {
    enemies[index].type = NONE;
    // Lowering firstEmpty keeps every free slot at or after it, so spawnEnemy's scan never misses
    // one.
    if(firstEmpty > index)
      firstEmpty = index;
  }
  public void reset() {
    firstEmpty=0;
    animFrame = 0;
    for(int i=0;i<numEnemies;i++) {
      enemies[i].type = NONE;
    }
    for (int i=0;i<numWaves;i++) {
      enemiesInWave[i] = 0;
      wavePoints[i] = 0;
    }
    waveDestroyed=0;
  }
  
  /**
   * For each ship the order is maneuver step, firing timer, draw, then own speed. The ship is
   * therefore drawn after the maneuver step but before xsp and ysp are added.
   */
  public void update(Graphics g) {
   try {
    for(int i=0;i<numEnemies;i++) {
      if(enemies[i].type != NONE) {
        Enemy e = enemies[i];
 if(e.manv>0) {
	 e.x+=manv[e.manv-1][0][e.v3];
	 e.y+=manv[e.manv-1][1][e.v3];
         e.v3++;
	 if(e.v3>=manv[e.manv-1][0].length) {
	   e.v3 = manv[e.manv-1][2][0];//jump back to the maneuver's loop point
         }
 }
 if(e.type == ASSAULT) {
	 e.v1++;
         if(e.v1 == 100)
	 Weaponry.fireWeapon(Weaponry.ELASER,1,e.x,e.y);
 }
 if(e.type == ASSAULTD) {
	 e.v1++;
	 // v1 only counts up, so the twin lasers fire once, on the twelfth update.
	 if(e.v1==12) {
		Weaponry.fireWeapon(Weaponry.ELASER,2,e.x-5,e.y);
		Weaponry.fireWeapon(Weaponry.ELASER,2,e.x+6,e.y);
		e.v2=0; 
	}
 }
 if(e.type == POKER) {
   // The x speed bends one unit per frame toward the player's x, within -5..5, while the downward
   // speed grows by one per frame up to 5.
   if(e.x > player.x && e.xsp > -5)
   e.xsp--;
   if(e.x < player.x && e.xsp < 5)
     e.xsp++;
   if(e.ysp < 5)
     e.ysp++;
 }
 
 if(e.type == BIGLASER) {
   e.v1++;
   // v1 cycles 0 to 14, which gives two shots per 15-frame cycle, at counts 7 and 10.
   if(e.v1==7 || e.v1==10)
     Weaponry.fireWeapon(Weaponry.ELASER,2,e.x,e.y);
   if(e.v1==15)
     e.v1=0;
 }
 
 if(e.type == SLEEK) {
	 e.v2++;
	 // Two lasers, 5 pixels either side of centre, every 8 frames.
	 if(e.v2==8) {
		 Weaponry.fireWeapon(Weaponry.ELASER,1,e.x-5,e.y);
		 Weaponry.fireWeapon(Weaponry.ELASER,1,e.x+5,e.y);
		 e.v2=0;
	 }
 }
 if (e.type == DESTR) {
	 e.v2++;
	 if(e.v2==12) {
		 Weaponry.fireWeapon(Weaponry.EBALL,1,e.x,e.y);
		 e.v2=0;
	 }
 }
 if(e.type == BOMBER) {
   e.v2++;
   // One missile, ten updates after spawning, since v2 starts at 0.
   if(e.v2 == 10) {
    Weaponry.fireWeapon(Weaponry.EMISSILE,1,e.x+1,e.y,0,2);
   }
 }
 
        
        g.drawImage(images[e.type-1],e.x,e.y,Graphics.HCENTER|Graphics.VCENTER);
        e.x+=e.xsp;
        e.y+=e.ysp;
        // Ships spawn between y=-12 and -8, inside the kept range. They are freed once at or below
        // height+10 or above -20, for example after the fourth maneuver turns them back up.
        if (e.y>=height+10||e.y<-20) {
          removeEnemy(i);
        }        
  }
  }  
    if(waveDestroyed > 0) {
      waveDestroyed--;
    }
    animFrame++;
    if(animFrame==120)
      animFrame = 0;
   }
  catch(Exception ex) {
    g.drawString(ex.toString(),0,0,Graphics.TOP|Graphics.LEFT);
  }
 }
  /**
   * Damages and returns the type of the first live ship whose box overlaps the given one, or 0
   * (NONE) on a miss. The inequalities are strict: a shot with sx=1 hits a SMALL (sizeX 4) only
   * when x-5 < e.x < x+5.
   */
  public int isHit(int x, int y, int sx, int sy, int damage) { //x and y source /size, then damage
   
    for (int i = 0;i<numEnemies;i++) {
      if(enemies[i].type != NONE) {
        Enemy e = enemies[i];
        byte kind = e.type;
        int sizeX=sx+Enemies.sizeX[enemies[i].type]; 
        int sizeY=sy+Enemies.sizeY[enemies[i].type];      
        if((x-sizeX)<e.x && (x+sizeX)>e.x && (y-sizeY)<e.y && (y+sizeY)>e.y) {
         hitEnemy(i,damage);
          return kind;
          }
        }
        }  
  
    return 0;
  }
  /**
   * num must equal the number of ships spawned with this wave id, because hitEnemy pays the bonus
   * when the count reaches zero.
   */
  public void setWavePoints(int wave, int points, int num) {
    enemiesInWave[wave] = num;
    wavePoints[wave] = points;
  }
  
  public void hitEnemy(int index, int damage) {
    Enemy e = enemies[index];
    e.armor -= damage;
    if(e.armor <= 0) {
    explosions.makeNormalExplosion(e.x,e.y);
    if(e.type == FREIGHT)
      Weaponry.throwPowerup(e.x,e.y,0);
    if(e.type == LCENT) {
      // The pod's v2 must still point back at this centre, so a slot that was freed and reused by
      // another BIGLASER is left alone. 200 damage exceeds a pod's 90 armor, so each linked pod
      // dies and scores through this same method.
      if((e.v1 != -1)&&(enemies[e.v1].type == BIGLASER)&&(enemies[e.v1].v2 == index)) {
        hitEnemy(e.v1,200);
      }
      if((e.v2 != -1)&&(enemies[e.v2].type == BIGLASER)&&(enemies[e.v2].v2 == index)) {
        hitEnemy(e.v2,200);
      }
    }
    player.points+=killPoints[e.type];
    // wavePoints is zeroed after paying, so the bonus is credited only once; a wave set with num 3
    // pays on its third kill.
    if(e.waveId != 0) {
      enemiesInWave[e.waveId]--;
      if(enemiesInWave[e.waveId] == 0) {
        player.points+=wavePoints[e.waveId];
        wavePoints[e.waveId] = 0;
        waveDestroyed = 6;
      }
    }
    // The slot is freed last, after its fields are used for scoring and the linked pods.
    removeEnemy(index);
    }
  }
  
}
