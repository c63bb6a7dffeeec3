import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The static part holds every shot and powerup in play; an instance is one ship's armament.
 */
public class Weaponry {
  public static final byte NONE = 0;
  public static final byte LASER = 1; //the ship's weapons, in powerup type order
  public static final byte PLASMA = 2;
  public static final byte MISSILE = 3;
  public static final byte ELASER = 4; //enemy weapons
  public static final byte EBALL = 5;
  public static final byte EMISSILE = 6;
  public static final byte POWERUP = 7; //POWERUP+type is a powerup of that type
  public static final int NUM_TYPES = 10;
  public static final int NUM_WEAPONS = 3;
  public static final int TOP_LEVEL = 3;

  public static final byte[] sizeX = new byte[NUM_TYPES];
  public static final byte[] sizeY = new byte[NUM_TYPES];
  public static final byte[] speed = new byte[NUM_TYPES];
  public static final short[] damage = new short[NUM_TYPES];
  public static final byte[] reloadTime = new byte[NUM_TYPES];
  private static Image[] images = new Image[NUM_TYPES-1];
  private static void initType (byte type, String image, int x, int y, int sp, int dam, int reload){
    images[type-1]=Shooter.getImage(image);
    sizeX[type]=(byte)x;
    sizeY[type]=(byte)y;
    speed[type]=(byte)sp;
    damage[type]=(short)dam;
    reloadTime[type]=(byte)reload;
  }
  static {
    //sizes are half the image's; a shot must not move further in a frame than the smallest enemy
    //is high, or it could fly through it
    initType(LASER,"laser",1,4,-10,10,2);
    initType(PLASMA,"plasma",2,3,-8,8,3);
    initType(MISSILE,"missile",2,4,-6,30,6);
    initType(ELASER,"elaser",1,4,8,10,0);
    initType(EBALL,"eball",3,3,5,20,0);
    initType(EMISSILE,"emissile",2,4,6,35,0);
    for(int i=0;i<NUM_WEAPONS;i++)
      initType((byte)(POWERUP+i),"power"+i,4,4,2,0,0);
  }

  public static class Shot {
    int x,y;
    int xsp,ysp;
    byte type;
    int damage;
  }
  public static final int numShots = 40;
  public static Shot[] shots = new Shot[numShots];
  static {
    for(int i=0;i<numShots;i++)
      shots[i] = new Shot();
  }
  public static Enemies enemies;
  public static PlayerShip player;
  public static int width,height;

  int[] levels = new int[NUM_WEAPONS]; //0 while the weapon is not held
  int[] reload = new int[NUM_WEAPONS]; //frames until the weapon can fire again

  public static void setBounds(int Width, int Height) {
    width = Width;
    height = Height;
  }
  public static void reset() {
    for(int i=0;i<numShots;i++)
      shots[i].type = NONE;
  }
  private static void addShot(int type, int x, int y, int xsp, int ysp, int damage) {
    int sind = 0;
    while(sind < numShots && shots[sind].type != NONE)
      sind++;
    // When every slot is in use, the shot is dropped.
    if(sind == numShots)
      return;
    shots[sind].type = (byte)type;
    shots[sind].x = x;
    shots[sind].y = y;
    shots[sind].xsp = xsp;
    shots[sind].ysp = ysp;
    shots[sind].damage = damage;
  }
  public static void fireWeapon(int weapon, int level, int x, int y) {
    fireWeapon(weapon,level,x,y,0,speed[weapon]);
  }
  /**
   * The level multiplies the weapon's damage.
   */
  public static void fireWeapon(int weapon, int level, int x, int y, int xsp, int ysp) {
    addShot(weapon,x,y,xsp,ysp,damage[weapon]*level);
  }
  /**
   * Type 0, 1 or 2 gives the ship's weapon of that order when taken.
   */
  public static void throwPowerup(int x, int y, int type) {
    addShot(POWERUP+type,x,y,0,speed[POWERUP+type],0);
  }
  public static void updateShots(Graphics g) {
    for(int i=0;i<numShots;i++) {
      Shot s = shots[i];
      if(s.type == NONE)
        continue;
      s.x+=s.xsp;
      s.y+=s.ysp;
      // The ship counts as 6 pixels each way from its centre, as for rams.
      boolean onShip = Math.abs(s.x-player.x) < sizeX[s.type]+6 && Math.abs(s.y-player.y) < sizeY[s.type]+6;
      if(s.x < -10 || s.x > width+10 || s.y < -10 || s.y > height+10)
        s.type = NONE;
      else if(s.type < ELASER) {
        // isHit applies the damage and the kill's points.
        if(enemies.isHit(s.x,s.y,sizeX[s.type],sizeY[s.type],s.damage) != 0)
          s.type = NONE;
      }
      else if(s.type < POWERUP) {
        if(onShip && player.mode == PlayerShip.MODE_NORMAL) {
          player.hit(s.damage);
          s.type = NONE;
        }
      }
      else if(onShip) {
        int w = s.type-POWERUP;
        if(player.weapons.levels[w] < TOP_LEVEL)
          player.weapons.levels[w]++;
        s.type = NONE;
      }
      if(s.type != NONE)
        g.drawImage(images[s.type-1],s.x,s.y,Graphics.HCENTER|Graphics.VCENTER);
    }
  }

  /**
   * A new game keeps only the first weapon, at its lowest level.
   */
  public void resetWeapons() {
    for(int w=0;w<NUM_WEAPONS;w++) {
      levels[w] = 0;
      reload[w] = 0;
    }
    levels[0] = 1;
  }
  /**
   * Fires each weapon held whose reload has run out; a fresh press fires the first one at once.
   * A higher plasma level gives more shots, a higher level of the others more damage.
   */
  public void fire(int x, int y, boolean firePressed) {
    for(int w=0;w<NUM_WEAPONS;w++) {
      if(levels[w] == 0 || (reload[w] > 0 && !(w == 0 && firePressed)))
        continue;
      int type = LASER+w;
      reload[w] = reloadTime[type];
      if(type == PLASMA)
        for(int i=0;i<levels[w];i++)
          fireWeapon(type,1,x,y-8,2*i-levels[w]+1,speed[type]);
      else
        fireWeapon(type,levels[w],x,y-8);
    }
  }
  public void load() {
    for(int w=0;w<NUM_WEAPONS;w++)
      if(reload[w] > 0)
        reload[w]--;
  }
}
