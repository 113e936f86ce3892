/*
 * A focusable panel of fixed preferred size that paints, at its origin, whatever image setCopied
 * last handed it; update skips the usual clear and draws the same way.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class DisplayThingy extends JPanel
{
	private static final long serialVersionUID = -4869523749321735912L;
	int w;
	int h;
	BufferedImage bi;
	public DisplayThingy(int _w, int _h)
	{
		super();
		w = _w;
		h = _h;
		setPreferredSize(new Dimension(w,h));
		setFocusable(true);
	}
	void setCopied(BufferedImage _bi)
	{
		bi = _bi;
	}
	public void paint(Graphics g)
	{
		g.drawImage(bi,0,0,null);
	}
	public void update(Graphics g)
	{
		g.drawImage(bi,0,0,null);
	}
}
