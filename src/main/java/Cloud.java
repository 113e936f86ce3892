/*
 * Drifts a cloud image leftward across the screen; reset respawns it past the right edge, and
 * needsReset signals once it is fully off the left.
 */
import java.awt.Graphics2D;

public class Cloud extends Particle
{
	float x;
	float y;
	float xv;
	float w;
	float h;
	int type;
	public Cloud()
	{
		super();
		reset();
		x = (float) (Math.random()*(Main.w + w) - w);
	}
	void reset()
	{
		type = (int)(Math.random()*2.0 + 1.0);
		w = ImageCache.get("cloud" + type + ".png").getWidth();
		h = ImageCache.get("cloud" + type + ".png").getHeight();
		x = w + Main.w;
		y = (float) ((Main.h + h)*Math.random() - h);
		// Pixels per second, since move scales by ms/1000: type 1 gives 15 to 40, type 2 gives 20
		// to 45.
		xv = (float)(10.0 + (0.5*type +2.5*Math.random())*10.0);
	}
	void move(int ms)
	{
		x -= (ms * xv/1000);
	}
	boolean needsReset()
	{
		if ( x < -w ) return true;
		return false;
	}
	void draw(Graphics2D g) {
		g.drawImage(ImageCache.get("cloud" + type + ".png"),(int)x,(int)y,null); 
	}
}
