/*
 * Shows the startup splash. A draw thread steps i from 0 to 4200 in steps of 16, sleeping 16 ms
 * per frame, and paints a white card with the logo and a slogan, faded in over black; it then
 * hands control to Main.menu. A key press sets earlyFade, which cuts the full-brightness hold
 * short. The constructor starts paused, so the thread waits on totalPauseLock until unpause, while
 * a separate thread meanwhile fills slogan from a random non-empty line of res/slogans.txt.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogoDisplayer extends Displayer {
	
	boolean earlyFade = false;
	String slogan;
	static final Font slogFont = FontLoader.getFontByFile("lucida-console.ttf", 20f).deriveFont(Font.ITALIC);
	
	public LogoDisplayer(DisplayThingy _jp) {
		jp = _jp;
		
		bi = new BufferedImage(Main.w, Main.h, BufferedImage.TYPE_INT_ARGB);
		draw = new Thread("Drawing") {
			@Override
			public void run() {
				for(int i = 0; i < 4200; i += 16) {
					synchronized (totalPauseLock) {
						while (totalPause) {
							try {
								totalPauseLock.wait();
							} catch (InterruptedException e) {}
						}
					}
					// A key pressed during the fade-in takes effect once the fade-in ends, jumping
					// straight to the fade-out at 3000.
					if(i < 3000 && i >= 1050 && earlyFade) i = 3000;
					Graphics2D g = bi.createGraphics();
					g.setColor(Color.BLACK);
					g.fillRect(0, 0, Main.w, Main.h);
					// i % 500 / 250 is 0 or 1, so frames 1 and 2 alternate every 250: i = 600
					// gives frame 1 and i = 800 gives frame 2.
					BufferedImage logo = ImageCache.get("pl-logoframe" + (1 + (i % 500/250)) + ".png");
					
					float alpha;
					// Fades in from 50 to 1050 and out from 3000 to 4000 along a square root, e.g.
					// i = 300 gives sqrt(0.25) = 0.5.
					if(i	< 50	) alpha = 0;
					else if(i	< 1050	) alpha = (float) Math.sqrt((i-50)				/1000.0);
					else if(i	< 3000	) alpha = 1;
					else if(i	< 4000	) alpha = (float) Math.sqrt((4000-i)			/1000.0);
					else			  alpha = 0;
					
					setAlpha(g, alpha);
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, Main.w, Main.h);
					g.drawImage(logo, 400 - logo.getWidth() / 2, 300 - logo.getHeight() / 2, null);
					
					g.setColor(Color.BLACK);
					g.setFont(slogFont);
					g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
					Rectangle2D slogBounds = g.getFontMetrics().getStringBounds(slogan, g);
					g.drawString(slogan, 400 - (int)slogBounds.getWidth()/2, 450);
					
					jp.repaint();
					
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {}
				}
				Main.switchToDisplay(Main.menu);
			}
		};
		jp.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Presses while paused, including after the switch to the menu, leave earlyFade
				// alone.
				if(totalPause) return;
				earlyFade = true;
			}
			public void keyReleased(KeyEvent e) {}
			public void keyTyped(KeyEvent e) {}
		});
		
		slogan = "";
		totalPause = true;
		(new Thread("Slogan loader") {
			@Override
			public void run() {
				BufferedReader br = new BufferedReader(new InputStreamReader(LogoDisplayer.class.getClassLoader().getResourceAsStream("res/slogans.txt")));
				String nl;
				ArrayList<String> slogs = new ArrayList<String>();
				try {
					while((nl = br.readLine()) != null) {
						if(!nl.isEmpty()) slogs.add(nl);
					}
					slogan = slogs.get((int)(Math.random() * slogs.size()));
				} catch (IOException e) {
					slogan = "Filesystem? More like Failsystem!";
				}
			}
		}).start();
	}
	
	void setAlpha(Graphics2D g, float alpha) {
		if(alpha == 1) {
			g.setComposite(AlphaComposite.SrcOver);
		} else {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
	}
	
	@Override
	void pause() {
		totalPause = true;
	}
	@Override
	void unpause() {
		// The flag is cleared before the notify, so the woken draw thread sees it false and leaves
		// its wait loop.
		totalPause = false;
		synchronized (totalPauseLock) {
            totalPauseLock.notifyAll();
        }
	}
}
