/*
 * Checks the menu's commands at start, then picks a difficulty in the settings form and quits from
 * there. Once Quit has ended the MIDlet, a new MenuScreen must show the chosen index. So the
 * setting outlives the MIDlet, kept in the launcher's in-memory record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Start, then settings and Quit, in a MIDlet of this class's own, which Quit ends.
 */
public class StartAndQuitTest extends MidletTest {

	@Test
	public void startShowsTheMenuAndQuitKeepsTheSettings() throws Exception {
		assertEquals(MenuScreen.MODE_MENU, field(menu, "mode"));
		String[] commands = {"quitCommand", "playCommand", "instructionsCommand", "highScoresCommand",
				"settingsCommand", "aboutCommand"};
		for (int i = 0; i < commands.length; i++)
			assertTrue(commands[i], offers(commands[i]));
		// Resume only appears once a game has started.
		assertFalse(offers("resumeCommand"));

		select("settingsCommand", menu);
		shows(menu.settingsForm);
		menu.difficulty.setSelectedIndex(2, true);
		select("quitCommand", menu.settingsForm);
		assertNull(Shooter.instance);
		assertEquals(2, new MenuScreen().difficulty.getSelectedIndex());
	}
}
