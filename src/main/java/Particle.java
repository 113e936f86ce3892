/*
 * Particle contract: move by elapsed milliseconds, draw, and reset once needsReset reports it.
 */
import java.awt.Graphics2D;

abstract class Particle
{
	abstract void reset();
	abstract boolean needsReset();
	abstract void draw(Graphics2D g);
	abstract void move(int ms);
}
