/*
 * Runs a fixed pool of 14 animated explosions, each drawn from a strip of eleven images loaded as
 * exp1 to exp11. makeNormalExplosion places one in the first free slot. update draws each live
 * explosion, advances its frame, and frees it once the frame passes dest.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosions {
  int numExps;
  public class Explosion { //basic template for explosions of all shapes
 int x,y;    
int type;
    int phase;
    int dest;
    int delta;
    int decimal; //keeps track of the fractional part of phase (delta can be in fractions)
    public Explosion() {
    type=0;
    }
  }
  
  public static final int NONE=0;
  public static final int BASIC=1;
  
  public static Explosion[] exps;
  int firstEmpty;
  Image[] images;
  int numImages;
  public Explosions() {
    numExps = 14;
    numImages=11; //number of images for animations
    
    exps = new Explosion[numExps];
    for(int i=0;i<numExps;i++)
     exps[i] = new Explosion();
    firstEmpty=0;
    
    images = new Image[numImages];
    for(int i=0;i<numImages;i++) {
    images[i] = Shooter.getImage("exp"+(i+1)); 
    }
    
  }
  public void reset () {
    firstEmpty=0;
    for(int i=0;i<numExps;i++)
      exps[i].type=NONE;    
    
  }
  
  /**
   * When all slots are busy, the explosion is dropped without notice.
   */
  private void addExplosion (int x, int y, int type, int phase, int dest, int delta){
    int eind = firstEmpty;
    while(eind < numExps && exps[eind].type != NONE)
      eind++;
    if(eind == numExps)
      return;
    exps[eind].x = x; 
    exps[eind].y = y;
    exps[eind].type = type; 
    exps[eind].phase = phase;
    exps[eind].dest = dest;
    exps[eind].delta = delta;
    exps[eind].decimal = 0;
    firstEmpty = eind;    
  }
  private void removeExplosion(int index) {
   exps[index].type = NONE;
    if(index < firstEmpty)
      firstEmpty = index;
  }
  
  public void makeNormalExplosion(int x, int y) {
    // Plays images 4 to 10 at one frame per update, seven updates in all.
    addExplosion(x,y,BASIC,4,10,10);
  }
  public void update(Graphics g) {
    for(int i=0;i<numExps;i++) {
      if(exps[i].type != NONE) {
        Explosion e = exps[i];
        g.drawImage(images[e.phase],e.x,e.y,Graphics.HCENTER|Graphics.VCENTER);
        // delta is in tenths of a frame: decimal accumulates it and each whole 10 advances phase.
        // Delta 5 steps every second update and delta 20 skips a frame. dest must stay below
        // numImages.
        e.decimal+=e.delta;
        while(e.decimal >= 10) {
        e.decimal -=10;
        e.phase++;
        }
        if(e.phase > e.dest) {
          removeExplosion(i);
        }
      }
    }
    
  }
  
}
