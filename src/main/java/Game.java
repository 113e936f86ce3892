/*
 * Runs a falling-block game on a 10 by 20 board. A drawing thread renders into an off-screen image
 * about every 16 ms. A tick thread moves the particles and the falling block about every 5 ms.
 * Both threads and the key handler change state only while holding the Game lock. unpause resets
 * the game and wakes both threads; pause only raises the flag they wait on. When a new block
 * cannot enter, over is set, the tick thread runs the high-score step outside the lock, and once
 * shown is set Enter or Escape returns to the menu.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Game extends Displayer
{
	final static int cols=10, rows=20, cell=25;
	/**
	 * Centres the 250 by 500 pixel board on the point (400,300), giving left=275 and top=50.
	 */
	final static int left=400-cols*cell/2, top=300-rows*cell/2;
	/**
	 * Fall interval in ms at level 1, indexed by difficulty: easy, medium, hard.
	 */
	final static int[] intervals={800,500,300};
	static final Font font=FontLoader.getFontByFile("lucida-console.ttf", 20f);
	
	/**
	 * When true, tick derives score and level from elapsed time and settle gives no points for
	 * rows.
	 */
	boolean isStressed;
	/**
	 * Indexes intervals, so it must be 0, 1 or 2.
	 */
	int difficulty;
	
	/**
	 * Settled cells, indexed [row][column] with row 0 at the top.
	 */
	boolean[][] board=new boolean[rows][cols];
	Block block;
	/**
	 * Board position of the block's origin; each cell i sits at (blockX+xs[i], blockY+ys[i]).
	 */
	int blockX, blockY;
	int score, level, rowsRemoved;
	/**
	 * Milliseconds from currentTimeMillis; lastTick paces the particles and lastFall paces
	 * gravity.
	 */
	long startTime, lastTick, lastFall;
	/**
	 * over is set when the game ends; shown once the high scores are done and the table shows.
	 */
	boolean over, shown;
	HighScoresManager hs=new HighScoresManager();
	ArrayList<Particle> particles=new ArrayList<Particle>();
	
	/**
	 * Builds both threads without starting them; totalPause is set, so once started they wait
	 * until unpause.
	 */
	public Game(DisplayThingy display)
	{
		jp=display;
		bi=new BufferedImage(Main.w, Main.h, BufferedImage.TYPE_INT_ARGB);
		// Of the 40 particles, the first four are clouds and the other 36 are snow.
		for (int i=0; i<40; i++)
			particles.add(i<4?new Cloud():new SnowParticle());
		
		draw=new Thread("Drawing")
		{
			public void run()
			{
				while (true)
				{
					waitWhilePaused();
					synchronized(Game.this)
					{
						Game.this.draw();
					}
					jp.repaint();
					try
					{
						Thread.sleep(16);
					} catch (InterruptedException e) {}
				}
			}
		};
		
		tick=new Thread("Actions")
		{
			public void run()
			{
				while (true)
				{
					waitWhilePaused();
					synchronized(Game.this)
					{
						Game.this.tick();
					}
					// Outside the lock, so the name dialog blocks neither keys nor drawing.
					if (over && !shown)
						gameOver();
					try
					{
						Thread.sleep(5);
					} catch (InterruptedException e) {}
				}
			}
		};
		
		jp.addKeyListener(new KeyHandler());
		
		totalPause=true;
	}
	
	/**
	 * Re-checks the flag after each wake-up, so a stray notify does not let a thread run while
	 * paused.
	 */
	void waitWhilePaused()
	{
		synchronized (totalPauseLock) {
			while (totalPause) {
				try {
					totalPauseLock.wait();
				} catch (InterruptedException e) {}
			}
		}
	}
	
	class KeyHandler implements KeyListener
	{
		public void keyTyped(KeyEvent e) {}
		
		public void keyReleased(KeyEvent e) {}
		
		public void keyPressed(KeyEvent e)
		{
			// Read without the lock, so keys arriving during a pause are dropped.
			if (totalPause)
				return;
			int keyCode=e.getKeyCode();
			synchronized(Game.this)
			{
				if (over)
				{
					if (shown && (keyCode==KeyEvent.VK_ENTER || keyCode==KeyEvent.VK_ESCAPE))
						toMenu();
					return;
				}
				if (keyCode==KeyEvent.VK_LEFT || keyCode==KeyEvent.VK_A)
					tryMove(block, blockX-1, blockY);
				if (keyCode==KeyEvent.VK_RIGHT || keyCode==KeyEvent.VK_D)
					tryMove(block, blockX+1, blockY);
				if (keyCode==KeyEvent.VK_DOWN || keyCode==KeyEvent.VK_S)
					tryMove(block, blockX, blockY+1);
				// Turns act on a clone, so a refused turn leaves the current block unchanged.
				if (keyCode==KeyEvent.VK_UP || keyCode==KeyEvent.VK_W)
					tryMove(block.rotateClone(true), blockX, blockY);
				if (keyCode==KeyEvent.VK_Z)
					tryMove(block.rotateClone(false), blockX, blockY);
				// A hard drop steps down until refused, then settles at once instead of waiting
				// for the next fall.
				if (keyCode==KeyEvent.VK_SPACE)
				{
					while (tryMove(block, blockX, blockY+1));
					settle();
				}
				if (keyCode==KeyEvent.VK_ESCAPE)
					toMenu();
			}
		}
	}
	
	/**
	 * The switch waits until this key event is done, so the menu's own listener does not act on it.
	 */
	void toMenu()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Main.switchToDisplay(Main.menu);
			}
		});
	}
	
	/**
	 * Refuses any cell outside the board on either side or on a settled cell; a cell at ys=-1 with
	 * y=0 gives cy=-1 and fails.
	 */
	boolean fits(Block b, int x, int y)
	{
		for (int i=0; i<Block.size; i++)
		{
			int cx=x+b.xs[i], cy=y+b.ys[i];
			if (cx<0 || cx>=cols || cy<0 || cy>=rows || board[cy][cx])
				return false;
		}
		return true;
	}
	
	/**
	 * Puts b at (x,y) if it fits there; a refused move leaves the falling block as it was.
	 */
	boolean tryMove(Block b, int x, int y)
	{
		if (!fits(b, x, y))
			return false;
		block=b;
		blockX=x;
		blockY=y;
		return true;
	}
	
	/**
	 * The block is assigned even when it does not fit, so the game-over frame still draws it.
	 */
	void newBlock()
	{
		block=new Block();
		blockX=cols/2;
		blockY=0;
		if (!fits(block, blockX, blockY))
			over=true;
	}
	
	/**
	 * Requires that the block fits where it is, which holds because every placement passes through
	 * fits.
	 */
	void settle()
	{
		for (int i=0; i<Block.size; i++)
			board[blockY+block.ys[i]][blockX+block.xs[i]]=true;
		int removed=0;
		// Scanning top-down handles several full rows: shifting rows 0..y-1 down never touches
		// rows below y, which have not been checked yet.
		for (int y=0; y<rows; y++)
		{
			boolean full=true;
			for (int x=0; x<cols; x++)
				full&=board[y][x];
			if (full)
			{
				removed++;
				// Rows above drop by one and an empty row enters at the top.
				System.arraycopy(board, 0, board, 1, y);
				// After the copy, board[0] and board[1] point to the same array, so row 0 needs a
				// fresh one.
				board[0]=new boolean[cols];
			}
		}
		if (!isStressed)
		{
			// Grows with the square of the rows cleared: two rows at level 2 score 100*2*2*2=800.
			score+=100*removed*removed*level;
			rowsRemoved+=removed;
			// Level goes up every ten rows, for example 10 rows gives level 2.
			level=1+rowsRemoved/10;
		}
		newBlock();
	}
	
	/**
	 * Shrinks by a fifth per level with a floor of 50 ms: easy at level 2 gives 800*0.8=640, and
	 * at level 30 it drops below 2 ms, so 50 is used.
	 */
	int fallInterval()
	{
		return Math.max(50, (int)(intervals[difficulty]*Math.pow(0.8, level-1)));
	}
	
	void tick()
	{
		long time=System.currentTimeMillis();
		// Elapsed time since the previous tick; the particles keep moving even after the game
		// ends.
		int ms=(int)(time-lastTick);
		for (Particle p : particles)
		{
			p.move(ms);
			if (p.needsReset())
				p.reset();
		}
		lastTick=time;
		if (over)
			return;
		if (isStressed)
		{
			// 61000 ms survived gives score 61000 and level 1+61000/30000=3.
			score=(int)(time-startTime);
			level=1+score/30000;
		}
		if (time-lastFall>=fallInterval())
		{
			lastFall=time;
			// When the block cannot move down, it settles, which also spawns the next block.
			if (!tryMove(block, blockX, blockY+1))
				settle();
		}
	}
	
	/**
	 * Runs on the tick thread without the lock: asks for a name when the score enters the table.
	 */
	void gameOver()
	{
		if (hs.wouldBeIn(score))
		{
			int rank=hs.add(score);
			String name=JOptionPane.showInputDialog(jp, "New high score: "+score+"\nYour name:");
			// Cancelling the dialog returns null; both null and an empty name are stored as
			// Anonymous.
			if (name==null || name.isEmpty())
				name="Anonymous";
			hs.setName(name, rank);
		}
		// Taking the lock means the key handler and draw never see shown change partway through
		// their work.
		synchronized(this)
		{
			shown=true;
		}
	}
	
	/**
	 * Runs under the lock and paints back to front; each cell is inset 1 pixel, leaving a 23-pixel
	 * square.
	 */
	void draw()
	{
		Graphics2D g=bi.createGraphics();
		g.drawImage(ImageCache.get("nice-bg.png"), 0, 0, null);
		for (Particle p : particles)
			p.draw(g);
		g.setColor(new Color(0, 0, 0, 160));
		g.fillRect(left, top, cols*cell, rows*cell);
		g.setColor(Color.LIGHT_GRAY);
		for (int y=0; y<rows; y++)
			for (int x=0; x<cols; x++)
				if (board[y][x])
					g.fillRect(left+x*cell+1, top+y*cell+1, cell-2, cell-2);
		g.setColor(Color.ORANGE);
		for (int i=0; i<Block.size; i++)
			g.fillRect(left+(blockX+block.xs[i])*cell+1, top+(blockY+block.ys[i])*cell+1, cell-2, cell-2);
		g.setFont(font);
		g.setColor(Color.WHITE);
		g.drawString("Score", left+cols*cell+20, top+30);
		g.drawString(""+score, left+cols*cell+20, top+55);
		g.drawString("Level", left+cols*cell+20, top+100);
		g.drawString(""+level, left+cols*cell+20, top+125);
		if (shown)
		{
			g.setColor(new Color(0, 0, 0, 200));
			g.fillRect(150, 150, 500, 300);
			g.setColor(Color.WHITE);
			g.drawString("Game over", 180, 190);
			g.drawString("Score: "+score, 180, 220);
			// Lists HighScoresManager.size entries, spaced 30 pixels apart.
			for (int i=0; i<HighScoresManager.size; i++)
				g.drawString((i+1)+". "+hs.getName(i)+"  "+hs.getScore(i), 180, 270+i*30);
			g.drawString("Enter: menu", 180, 430);
		}
		g.dispose();
	}
	
	@Override
	void pause()
	{
		// The threads stop only when they next reach waitWhilePaused.
		totalPause=true;
	}
	
	@Override
	void unpause()
	{
		// The reset happens under the lock and before the flag clears, so resuming threads see a
		// fresh game; all three times start equal so the first tick measures from now.
		synchronized(this)
		{
			board=new boolean[rows][cols];
			score=0;
			level=1;
			rowsRemoved=0;
			over=false;
			shown=false;
			startTime=lastTick=lastFall=System.currentTimeMillis();
			newBlock();
		}
		totalPause=false;
		// Wakes both threads blocked in waitWhilePaused.
		synchronized (totalPauseLock)
		{
			totalPauseLock.notifyAll();
		}
	}
}
