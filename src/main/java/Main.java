import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class Main {
	static final int w = 800;
	static final int h = 600;
	static Menu menu;
	static Game game;
	static Displayer activeDisplay;
	static DisplayThingy dt;
		
	public static void main(String[] args) {
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Quatris");		
		JFrame j = new JFrame("Quatris");
		j.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		dt = new DisplayThingy(w,h);
		
		LogoDisplayer ld = new LogoDisplayer(dt);
		// The logo thread can start early because it blocks until switchToDisplay unpauses it.
		ld.draw.start();
		j.add(dt);
		switchToDisplay(ld);
		
		j.setResizable(false);
		j.setVisible(true);
		j.pack();
		try { j.setIconImage(ImageIO.read(Main.class.getClassLoader().getResource("res/quatris-ico.png")));} catch (IOException e) {}
		
		// Game and menu are built after the frame shows; the logo's 4.2 s run gives them time
		// before it switches to the menu. The menu comes first: the game's high scores may wait
		// on a warning about a damaged file for longer.
		menu = new Menu(dt);
		menu.tick.start();
		menu.draw.start();
		
		game = new Game(dt);
		game.tick.start();
		game.draw.start();
	}
	
	/**
	 * Pauses the old display before the new one takes the shared surface.
	 */
	static void switchToDisplay(Displayer d) {
		if(activeDisplay != null) activeDisplay.pause();
		dt.setCopied(d.bi);
		activeDisplay = d;
		d.unpause();
	}
}
