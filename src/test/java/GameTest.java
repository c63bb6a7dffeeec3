/*
 * Drives the running MIDlet through jobs of play and of the menu. Each test begins with play() and
 * then advances the game by hand with frames(n), since shows stops the game's own timer. Tests set
 * fields of the ship, enemies, shots and mode directly, then check what GameScreen.update or a key
 * made of them. All tests share one MIDlet and the static shot and enemy tables, so state can
 * carry from one test to the next.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The jobs of play and of the menu, one test a job, in one MIDlet. The tests' class path holds a
 * lang.txt, so texts are read from MenuScreen.str.
 */
public class GameTest extends MidletTest {

	/** Play from the menu, then a key on "Level 1"; the level script is held, and the ship has slid in. */
	static void play() throws Exception {
		menu.showMenu();
		shows(menu);
		select("playCommand", menu);
		shows(game);
		assertEquals(GameScreen.MODE_LEVELSTART, game.mode);
		game.keyPressed(Canvas.KEY_NUM1);
		assertEquals(GameScreen.MODE_PLAY, game.mode);
		game.levelHandler.speed = 0;
		// Updates in Weaponry only let enemy shots hit a MODE_NORMAL ship, so the enemy-shot tests
		// need the ship to finish arriving first.
		frames(22);
		assertEquals(PlayerShip.MODE_NORMAL, game.player.mode);
	}

	/** Holds the enemy spawned last still, dy above the ship. */
	static int placeAbove(int dy) {
		Enemies.Enemy e = Enemies.enemies[Enemies.firstEmpty];
		e.x = game.player.x;
		e.y = game.player.y - dy;
		// With no speed or manv the enemy stays put, straight above the ship, in the line of its
		// upward shots.
		e.xsp = e.ysp = e.manv = 0;
		return Enemies.firstEmpty;
	}

	/**
	 * Counts the shot slots of one type; passing NONE would count the free slots.
	 */
	static int shotsOf(byte type) {
		int n = 0;
		for (int s = 0; s < Weaponry.numShots; s++)
			if (Weaponry.shots[s].type == type) n++;
		return n;
	}

	@Test
	public void playStartsLevelOneAndTheScriptBringsEnemies() throws Exception {
		play();
		assertEquals(1, game.levelHandler.level);
		// Restarts the held script.
		game.levelHandler.speed = 4;
		frames(7);
		assertEquals(Enemies.ASSAULT, Enemies.enemies[0].type);
	}

	@Test
	public void shotsOfTheShipDestroyAnEnemyForPoints() throws Exception {
		play();
		int x = game.player.x;
		// Key 6 moves the ship right; two frames held and two after release must leave it further
		// right.
		game.keyPressed(Canvas.KEY_NUM6);
		frames(2);
		game.keyReleased(Canvas.KEY_NUM6);
		frames(2);
		assertTrue(game.player.x > x);

		game.enemies.addEnemy(Enemies.SMALL, 0, 0, 0);
		int i = placeAbove(60);
		// A laser starts 8 pixels above the ship and moves 10 a frame, so it covers the other 52
		// pixels in about 6 frames, well within the 10 run here.
		game.keyPressed(Canvas.KEY_NUM5);
		frames(10);
		assertEquals(Enemies.NONE, Enemies.enemies[i].type);
		assertEquals(Enemies.killPoints[Enemies.SMALL], game.player.points);
	}

	@Test
	public void enemyShotsDrainTheShieldButNotWhileInvincible() throws Exception {
		play();
		// Level 2 doubles the enemy laser's damage to 20. Starting 30 above and falling 8 a frame,
		// the shot is 6 above after 3 frames, inside the 4 + 6 reach. So the shield loses more
		// than the 10 of a single level.
		Weaponry.fireWeapon(Weaponry.ELASER, 2, game.player.x, game.player.y - 30);
		frames(4);
		assertTrue(game.player.shield < 100 - Weaponry.damage[Weaponry.ELASER]);

		game.player.shield = 100;
		game.player.mode = PlayerShip.MODE_INVINC;
		game.player.cnt = 50;
		// The same hit reaches an invincible ship, but updateShots only applies damage in
		// MODE_NORMAL.
		Weaponry.fireWeapon(Weaponry.EBALL, 1, game.player.x, game.player.y - 20);
		frames(4);
		assertEquals(100, game.player.shield);
	}

	@Test
	public void theLastLifeLostEndsTheGame() throws Exception {
		play();
		// With two lives, the first loss sends the ship back in, and the second leaves time to
		// reach game over.
		game.player.lives = 2;
		game.player.hit(101);
		assertEquals(1, game.player.lives);
		assertEquals(PlayerShip.MODE_DEPLOY, game.player.mode);
		game.player.hit(101);
		frames(20);
		assertEquals(GameScreen.MODE_GAMEOVER, game.mode);
	}

	@Test
	public void powerupsGiveAWeaponAndRaiseItToTheTop() throws Exception {
		play();
		game.levelHandler.parseEvent("b74,1");
		assertEquals(1, Enemies.enemies[Enemies.firstEmpty].manv);
		// The kill must leave a powerup that the ship takes within 20 frames, raising the laser
		// from 1 to 2.
		game.enemies.hitEnemy(placeAbove(40), 200);
		frames(20);
		assertEquals(2, game.player.weapons.levels[0]);

		game.keyPressed(Canvas.KEY_NUM9);
		game.player.x = 100;
		game.player.y = 30;
		for (int level = 1; level <= Weaponry.TOP_LEVEL + 1; level++) {
			frames(6);
			assertEquals(Math.min(level, Weaponry.TOP_LEVEL), game.player.weapons.levels[1]);
			// A powerup thrown 10 above the ship falls 2 a frame, so it is inside the 4 + 6 reach
			// after one frame. Each round raises the plasma one level until TOP_LEVEL; the extra
			// round checks it stays there.
			Weaponry.throwPowerup(100, 20, 1);
		}
		Weaponry.reset();
		game.player.firePressed = true;
		// Plasma at level 3 fires one shot per level, with xsp 2*i-2, which gives -2, 0 and 2.
		frames(1);
		assertEquals(Weaponry.TOP_LEVEL, shotsOf(Weaponry.PLASMA));
	}

	@Test
	public void aFreshPressFiresTheFirstWeaponWhileItReloads() throws Exception {
		play();
		Weaponry w = game.player.weapons;
		w.fire(50, 100, false);
		// The first call sets the laser's reload to 2, and nothing here counts it down, so this
		// call fires nothing.
		w.fire(50, 100, false);
		assertEquals(1, shotsOf(Weaponry.LASER));
		// The first laser holds slot 0, so addShot puts this one in slot 1.
		w.fire(50, 100, true);
		assertEquals(Weaponry.LASER, Weaponry.shots[1].type);
	}

	@Test
	public void aLaserCentreComesAndDiesWithoutRoomForItsPods() throws Exception {
		play();
		// With every slot but one taken, the laser centre fits and none of its pods do.
		for (int i = 1; i < Enemies.numEnemies; i++)
			game.enemies.addEnemy(Enemies.SMALL, 0, 0, 0);
		game.enemies.addEnemy(Enemies.LCENT, 74, 0, 0);
		int c = Enemies.firstEmpty;
		assertEquals(Enemies.LCENT, Enemies.enemies[c].type);
		game.enemies.hitEnemy(c, 200);
		assertEquals(Enemies.killPoints[Enemies.LCENT], game.player.points);
		// Now that the kill has freed a slot, adding again must run without an error.
		game.enemies.addEnemy(Enemies.SMALL, 0, 0, 0);
		game.enemies.addEnemy(Enemies.LCENT, 74, 0, 0);
	}

	@Test
	public void zeroPausesAndAnyKeyPlaysOn() throws Exception {
		play();
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(GameScreen.MODE_PAUSE, game.mode);
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(GameScreen.MODE_PLAY, game.mode);
	}

	@Test
	public void anotherKeyOpensTheMenuAndResumeGoesBack() throws Exception {
		play();
		game.keyPressed(Canvas.KEY_STAR);
		shows(menu);
		assertTrue(offers("resumeCommand"));
		select("resumeCommand", menu);
		shows(game);
		assertEquals(GameScreen.MODE_PLAY, game.mode);

		// With no points there is no high score, so game over leaves no quick save. The menu
		// afterwards offers no Resume.
		game.player.points = 0;
		game.mode = GameScreen.MODE_GAMEOVER;
		game.keyPressed(Canvas.KEY_NUM5);
		assertNull(SingleItemDB.load("QuickSave"));
		select("highScoresCommand", menu);
		select("backCommand", menu.highScoresForm);
		shows(menu);
		assertFalse(offers("resumeCommand"));
	}

	@Test
	public void theEndEventCompletesALevelAndTheLastOneEndsTheGame() throws Exception {
		play();
		// Fills the explosion table so that the check after the level change shows it was emptied.
		for (int i = 0; i < game.explosions.numExps; i++)
			game.explosions.makeNormalExplosion(50, 50);
		game.levelHandler.parseEvent("e");
		assertEquals(GameScreen.MODE_LEVELEND, game.mode);
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(GameScreen.MODE_LEVELSTART, game.mode);
		assertEquals(2, game.levelHandler.level);
		game.explosions.makeNormalExplosion(50, 50);
		game.explosions.makeNormalExplosion(50, 50);
		// The second new explosion can only take slot 1 if the table is empty.
		assertEquals(Explosions.BASIC, Explosions.exps[1].type);
		// Now at level 2, ending a level ends the game.
		game.mode = GameScreen.MODE_LEVELEND;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(GameScreen.MODE_GAMEOVER, game.mode);
	}

	@Test
	public void aHighScoreIsNamedListedAndKept() throws Exception {
		play();
		game.player.points = 500;
		game.mode = GameScreen.MODE_GAMEOVER;
		game.keyPressed(Canvas.KEY_NUM5);
		shows(menu.nameForm);
		// A score of 500 opens the name form, titled with the language file's fourteenth string.
		assertEquals(menu.str[13], menu.nameForm.getTitle());
		((TextField) menu.nameForm.get(0)).setString("ACE");
		select("okCommand", menu.nameForm);
		shows(menu.highScoresForm);
		assertEquals("1. 500 ACE\n", ((StringItem) menu.highScoresForm.get(0)).getText());
		assertEquals("ACE", HighScores.loadHighScores().getName(0));

		play();
		// A second game over with no new points set goes straight to the menu and asks for no
		// name.
		game.mode = GameScreen.MODE_GAMEOVER;
		game.keyPressed(Canvas.KEY_NUM5);
		shows(menu);
	}

	@Test
	public void instructionsAndAboutGoBackToTheMenu() throws Exception {
		String[] commands = {"instructionsCommand", "aboutCommand"};
		Form[] forms = {menu.instructionsForm, menu.aboutForm};
		for (int i = 0; i < forms.length; i++) {
			select(commands[i], menu);
			shows(forms[i]);
			select("backCommand", forms[i]);
			shows(menu);
		}
	}

	@Test
	public void theLanguageFileReplacesTheStrings() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/lang.txt"), "UTF-8"));
		String[] lines = new String[26];
		for (int i = 0; i < lines.length; i++)
			lines[i] = in.readLine();
		assertArrayEquals(lines, menu.str);
		assertEquals(lines[0], ((javax.microedition.lcdui.Command) field(menu, "playCommand")).getLabel());
		// ReadLangFile gives null where the file has fewer lines than asked for, so the file holds
		// exactly 26 lines.
		assertNotNull(new LanguageLoader().ReadLangFile(26));
		assertNull(new LanguageLoader().ReadLangFile(27));
	}
}
