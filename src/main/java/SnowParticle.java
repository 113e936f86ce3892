/*
 * Snowflake falling straight down at a size-based speed; reset respawns it just above the top.
 */
import java.awt.Color;
import java.awt.Graphics2D;

public class SnowParticle extends Particle
{
	float x,y,yv;
	float r;
	Color shade;
	boolean isOval;
	
	public SnowParticle()
	{
		reset();
		// Spreads initial flakes over the whole height instead of all starting at the top.
		this.y=(float) ((Main.h+2*r)*Math.random()-r);
	}
	
	void reset()
	{
		this.r=(float) (Math.random()*15+5);
		this.x=(float) (Math.random()*(Main.w+2*this.r)-this.r);
		this.y=-this.r;
		// Speed 500/r px/s before r is quartered: r in [5,20) gives 25 to 100 px/s, smaller flakes
		// falling faster.
		this.yv=500/this.r;
		this.r/=4;
		float brightness=0.4f+r/50f;
		shade=new Color(1-brightness/4, 1-brightness/4, 1-brightness/4, 1-brightness/4);
		isOval=Math.random()>0.5;
	}
	
	void move(int ms)
	{
		y+=ms*this.yv/1000;
	}
	
	boolean needsReset()
	{
		if (y-r>Main.h)
			return true;
		return false;
	}
	
	void draw(Graphics2D g)
	{
		g.setColor(shade);
		if (isOval)
			g.fillOval((int)(x-r), (int)(y-r), (int)(r*2), (int)(r*2));
		else
			g.fillRect((int)(x-r), (int)(y-r), (int)(r*2), (int)(r*2));
	}
	
	public String toString()
	{
		return "("+x+","+y+")";
	}
}
