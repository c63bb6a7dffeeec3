import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet once a test class under MicroEmulator's headless launcher, and drives it
 * as a player does: frames, keys and commands.
 */
public abstract class MidletTest {
	static MenuScreen menu;
	static GameScreen game;
	static Graphics g;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Shooter"});
		menu = Shooter.instance.menuScreen;
		game = menu.gameScreen;
		g = Image.createImage(game.getWidth(), game.getHeight()).getGraphics();
		shows(menu);
	}

	/**
	 * Waits until the host shows d. The game's own timer is then stopped, so that only the test
	 * runs frames.
	 */
	static void shows(Displayable d) throws Exception {
		for (int i = 0; i < 200 && !(current() == d && (d != game || game.frameUpdateTimer != null)); i++)
			Thread.sleep(10);
		assertSame(d, current());
		if (d == game) {
			game.frameUpdateTimer.cancel();
			game.serviceRepaints();
		}
	}

	static Displayable current() {
		return Display.getDisplay(Shooter.instance).getCurrent();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++)
			game.update(g);
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Whether the menu shows that command. */
	static boolean offers(String command) throws Exception {
		java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return ((java.util.Vector) m.invoke(menu)).contains(field(menu, command));
	}

	/** Selects one of the menu's commands, as the phone's soft keys do. */
	static void select(String command, Displayable d) throws Exception {
		menu.commandAction((Command) field(menu, command), d);
	}
}
