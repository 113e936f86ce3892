import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import org.junit.Before;

/**
 * Joins the displays as Main does, without the window, and hands keys to every listener of the
 * shared DisplayThingy on the event thread, as AWT does.
 */
public abstract class JoinedDisplays
{
	Game game;
	Menu menu;

	@Before
	public void join()
	{
		// New displays for each test, so listeners from earlier tests are not left on the
		// component.
		Main.dt = new DisplayThingy(Main.w, Main.h);
		Main.menu = menu = new Menu(Main.dt);
		Main.game = game = new Game(Main.dt);
		Main.switchToDisplay(menu);
	}

	static void press(int... keyCodes) throws Exception
	{
		for (int keyCode : keyCodes)
		{
			SwingUtilities.invokeAndWait(() -> {
				// Each display adds its own listener to the shared component, so every listener
				// gets the key and decides whether to act on it.
				for (KeyListener k : Main.dt.getKeyListeners())
					k.keyPressed(new KeyEvent(Main.dt, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
				for (KeyListener k : Main.dt.getKeyListeners())
					k.keyReleased(new KeyEvent(Main.dt, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			});
			// Runs what the key handed on to the event thread.
			SwingUtilities.invokeAndWait(() -> {});
		}
	}
}
