/*
 * Drives the menu and logo screens with keys sent through the shared display, checking which entry
 * is selected, which mode is shown and which display is active after each sequence. Several tests
 * also call draw so that each menu screen is rendered at least once. The logo test starts its
 * drawing thread and joins it with a deadline shorter than the full animation, so it passes only
 * if the key press cuts the hold short.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class MenuTest extends JoinedDisplays
{
	@Test
	public void startShowsLogoAndSloganThenMenuAndAKeySkipsTheHold() throws Exception
	{
		LogoDisplayer ld = new LogoDisplayer(Main.dt);
		ld.draw.start();
		Main.switchToDisplay(ld);
		press(VK_SPACE);
		// Without the skip the logo's 262 frames sleep 16 ms each, 4192 ms in all.
		ld.draw.join(4150);
		assertFalse(ld.draw.isAlive());
		assertSame(menu, Main.activeDisplay);
		// The slogan shown must be one of the lines in the slogans file.
		assertTrue(Files.readAllLines(Paths.get("src/main/resources/res/slogans.txt")).contains(ld.slogan));
	}

	@Test
	public void selectionWrapsAndEscapeReturnsWithItsEntry() throws Exception
	{
		// The context-menu key changes nothing; Up from the first entry wraps to quit.
		press(VK_CONTEXT_MENU, VK_UP);
		assertEquals(Menu.quit, menu.selected);
		press(VK_RIGHT, VK_S, VK_DOWN, VK_ENTER);
		assertEquals(Menu.difficultyMenu, menu.mode);
		press(VK_ESCAPE);
		assertEquals(Menu.mainMenu, menu.mode);
		assertEquals(Menu.difficulty, menu.selected);
		menu.draw();
	}

	@Test
	public void howToPlayTurnsItsThreePages() throws Exception
	{
		// Enter opens how-to-play and Right turns to page 1; two more Rights wrap to page 0, so
		// there are three pages.
		press(VK_D, VK_ENTER, VK_RIGHT);
		assertEquals(Menu.howtoplayMenu, menu.mode);
		assertEquals(1, menu.selected);
		press(VK_RIGHT, VK_RIGHT);
		assertEquals(0, menu.selected);
		press(VK_LEFT);
		menu.draw();
		press(VK_ENTER);
		assertEquals(Menu.mainMenu, menu.mode);
		assertEquals(Menu.howtoplay, menu.selected);
	}

	@Test
	public void difficultyIsSetAndApplied() throws Exception
	{
		// The second Enter picks the third difficulty, which is stored as 2 on the game.
		press(VK_DOWN, VK_DOWN, VK_ENTER, VK_DOWN, VK_DOWN, VK_ENTER);
		assertEquals(2, game.difficulty);
		menu.draw();
		press(VK_DOWN, VK_ENTER);
		assertEquals(Menu.mainMenu, menu.mode);
		assertEquals(Menu.difficulty, menu.selected);
	}

	@Test
	public void optionsShowsTheCreditsUntilEnter() throws Exception
	{
		// Two presses of Up from the first entry wrap around to options.
		press(VK_UP, VK_UP, VK_ENTER);
		assertEquals(Menu.optionsMenu, menu.mode);
		menu.draw();
		press(VK_ENTER);
		assertEquals(Menu.mainMenu, menu.mode);
		assertEquals(Menu.options, menu.selected);
	}

	@Test
	public void fontLoaderReadsTheRuntimesMajorVersion()
	{
		FontLoader.gotVersion = false;
		// Runtime.version().feature() gives the major release number, for example 17.
		assertEquals(Runtime.version().feature(), FontLoader.getJavaVersion());
	}
}
