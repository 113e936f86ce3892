/*
 * Shared fields for a display driver; subclasses define pause and unpause.
 */
import java.awt.image.BufferedImage;

public abstract class Displayer
{
	DisplayThingy jp;
	Thread tick;
	Thread draw;
	boolean totalPause;
	Object totalPauseLock = new Object();
	BufferedImage bi;
	abstract void pause();
	abstract void unpause();
}
