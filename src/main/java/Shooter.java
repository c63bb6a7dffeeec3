/*
 * MIDlet entry point: the constructor builds the menu and shows it, and the static instance lets
 * other classes switch screens, load images and quit. Images load from /Images/<name>.png, and a
 * failed load quits the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Shooter extends MIDlet{
	static Shooter instance;
	Display display;
	MenuScreen menuScreen;
	
	public Shooter(){
		// Set first, since building the menu and showMenu reach back through Shooter.instance.
		instance = this;
		
		display = Display.getDisplay(instance);
		menuScreen = new MenuScreen();
		display.setCurrent(menuScreen);
		
		menuScreen.showMenu();
	}
	
	public void setDisplayable(Displayable d){
		display.setCurrent(d);
	}
	
	public void startApp() {}
	public void pauseApp() {}
	public void destroyApp(boolean unconditional) {
		// quitApp can run while the menu is still being built.
		if(menuScreen != null) menuScreen.cleanUp();
	}
	
	public static void quitApp() {
		// Settings are saved through destroyApp before the MIDlet reports itself destroyed.
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	
	public static Image getImage(String sFilename){
		try{
			return Image.createImage("/Images/"+sFilename+".png");
		} catch (Exception e) {
			e.printStackTrace();
			quitApp();
			return null;
		}
	}
}
