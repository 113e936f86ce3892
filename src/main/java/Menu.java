/*
 * Drives the title-screen menus: five screens share one selection index, key presses move it or
 * switch screens, and a drawing thread renders the current screen into bi about every 16 ms before
 * repainting. Both loops block on totalPauseLock while totalPause is set; the constructor sets it,
 * and unpause clears it, returns to the main menu and wakes them. Enter on the mode screen stores
 * the chosen mode on Main.game and hands the display to it.
 */
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Menu extends Displayer
{
	final static int mainMenu=0, modeMenu=1, howtoplayMenu=2, difficultyMenu=3, optionsMenu=4;
	final static int start=0, howtoplay=1, difficulty=2, options=3, quit=4;
	final static int easyButton=0, mediumButton=1, hardButton=2, applyDifficulty=3;
	final static int normalButton=0, stressButton=1;
	/**
	 * Number of selectable entries per screen, indexed by mode; the arrow keys wrap selected
	 * modulo this, so the options screen with 1 keeps selected at 0.
	 */
	final static int[] maxes={5,2,3,4,1};
	final static String[] mainNames={"startgame.png","howtoplay.png","adjustdifficulty.png","options.png","exit.png"};
	final static String[] difficultyNames={"easy","medium","hard"};
	/**
	 * Highlighted entry within the current screen; setMode and unpause reset it to 0.
	 */
	int selected=0;
	
	/**
	 * Held-key flags indexed by key code, so Enter acts once per physical press and not on
	 * auto-repeat. Every key code KeyEvent gives is below 65536.
	 */
	boolean[] down= new boolean[65536];
	
	final static int wiggleTime=250;//use time in millis, not cycles
	
	int mode=mainMenu;
	
	public Menu(DisplayThingy display)
	{
		jp=display;
		bi= new BufferedImage(Main.w, Main.h, BufferedImage.TYPE_INT_ARGB);
		
		draw=new Thread("Drawing")
		{
			public void run()
			{
				while (true)
				{
					// Blocks while paused; unpause clears the flag and calls notifyAll on this
					// same lock, and the loop rechecks the flag after each wakeup.
					synchronized (totalPauseLock) {
						while (totalPause) {
							try {
								totalPauseLock.wait();
							} catch (InterruptedException e) {}
						}
					}
					
					synchronized(Menu.this)
					{
						Menu.this.draw();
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
					synchronized (totalPauseLock) {
						while (totalPause) {
							try {
								totalPauseLock.wait();
							} catch (InterruptedException e) {}
						}
					}
					
					synchronized(Menu.this)
					{
						Menu.this.tick();
					}
					try
					{
						Thread.sleep(5);
					} catch (InterruptedException e) {}
				}
			}
		};
		
		
		jp.addKeyListener(new KeyHandler());
		
		// Starts paused so both loops wait until unpause is called.
		totalPause=true;
	}
	
	class KeyHandler implements KeyListener
	{

		public void keyTyped(KeyEvent e) {}

		public void keyReleased(KeyEvent e)
		{
			down[e.getKeyCode()]=false;
		}

		public void keyPressed(KeyEvent e)
		{
			if(totalPause)
				return;
			
			int keyCode=e.getKeyCode();
			// True only for the first keyPressed of a hold, since auto-repeat events arrive with
			// the flag already set; only Enter checks it, so arrows and Escape repeat.
			boolean newPress=!down[keyCode];
			
			down[keyCode]=true;
			
			if (keyCode==KeyEvent.VK_W || keyCode==KeyEvent.VK_UP || keyCode==KeyEvent.VK_A || keyCode==KeyEvent.VK_LEFT)
				selected=(selected-1+maxes[mode])%maxes[mode];
			if (keyCode==KeyEvent.VK_S || keyCode==KeyEvent.VK_DOWN || keyCode==KeyEvent.VK_D || keyCode==KeyEvent.VK_RIGHT)
				selected=(selected+1)%maxes[mode];
			if (keyCode==KeyEvent.VK_ESCAPE)
			{
				// Returns to the main-menu entry that leads to this screen, relying on each
				// sub-screen's mode being one above it: difficultyMenu 3 gives selected 2, Adjust
				// Difficulty.
				if (mode!=mainMenu)
					selected=mode-1;
				mode=mainMenu;
			}
			if (keyCode==KeyEvent.VK_ENTER && newPress)
			{
				switch (mode)
				{
					case mainMenu:
						switch (selected)
						{
							case start:		setMode(modeMenu);			break;
							case howtoplay: setMode(howtoplayMenu);		break;
							case difficulty:setMode(difficultyMenu);	break;
							case options:	setMode(optionsMenu);		break;
							case quit:		System.exit(0);				break;
						}
						break;
					case modeMenu:
						switch(selected)
						{
							case normalButton:	Main.game.isStressed=false;	break;
							case stressButton:	Main.game.isStressed=true;	break;
						}
						Main.switchToDisplay(Main.game);
						break;
					case howtoplayMenu:
						// setMode zeroes selected, so the entry is restored afterward to keep How
						// to Play highlighted.
						setMode(mainMenu);
						selected=howtoplay;
						break;
					case difficultyMenu:
						switch(selected)
						{
							// Picking a difficulty stores it at once and stays on this screen;
							// only Apply returns to the main menu.
							case easyButton:	Main.game.difficulty=0;		break;
							case mediumButton:	Main.game.difficulty=1;		break;
							case hardButton:	Main.game.difficulty=2;		break;
							case applyDifficulty:
								setMode(mainMenu);
								selected=difficulty;
								break;
						}
						break;
					case optionsMenu:
						setMode(mainMenu);
						selected=options;
						break;
				}
			}
		}
	}
	
	void draw()
	{
		long time=System.currentTimeMillis();
		Graphics2D g=bi.createGraphics();
		//draw background stuff
		g.drawImage(ImageCache.get("nice-bg.png"), 0, 0, null);
		//draw mode specific stuff
		switch (mode)
		{
			case mainMenu:
				for (int i=0; i<5; i++)
				{
					if (i==selected)
					{
						// Triangle wave in time: time%500 climbs 0 to 250 and back,
						// integer-divided by 62 and scaled by 4 into 0..16, so the entry sways
						// between 10 and 26 px; e.g. 130 gives 10+2*4 = 18.
						int shift=10+(int)(time%(wiggleTime*2)<wiggleTime?time%(wiggleTime*2):wiggleTime*2-time%(wiggleTime*2))/62*4;
						// Rows are centred on x=400; row i sits at 50+(300+600*(i+0.5)/5)/2, so
						// 230 for i=0 up to 470 for i=4, 60 px apart.
						g.drawImage(ImageCache.get(mainNames[i]),400-ImageCache.get(mainNames[i]).getWidth()/2+shift,50+(300+(int)(600*(.5+i)/5))/2,null);
						g.drawImage(ImageCache.get("arrow.png"),400-ImageCache.get(mainNames[i]).getWidth()/2-30,50+(300+(int)(600*(.5+i)/5))/2,null);
					}
					else
						g.drawImage(ImageCache.get(mainNames[i]),400-ImageCache.get(mainNames[i]).getWidth()/2,50+(300+(int)(600*(.5+i)/5))/2,null);
				}
				BufferedImage logo=ImageCache.get("quatrislogo-text.png");
				g.drawImage(logo, 400-logo.getWidth()/2, 90, null);
				AffineTransform at=g.getTransform();
				g.translate(905-logo.getWidth()/2, 30*13/5);
				// Angle in radians rises from 0 toward π over about 3142 ms, then restarts at 0.
				g.rotate((time%(1000*Math.PI))/1000.0);
				logo=ImageCache.get("quatrislogo-square.png");
				g.drawImage(logo, -logo.getWidth()/2, -logo.getHeight()/2, null);
				g.setTransform(at);
				break;
			case modeMenu:
				for (int i=0; i<2; i++)
				{
					BufferedImage text=ImageCache.get((i==0?"normal":"stress")+"mode.png");
					if (i==selected)
					{
						int shift=10+(int)(time%(wiggleTime*2)<wiggleTime?time%(wiggleTime*2):wiggleTime*2-time%(wiggleTime*2))/62*4;
						g.drawImage(text,800*(1+2*i)/4-text.getWidth()/2+shift,300,null);
						g.drawImage(ImageCache.get("arrow.png"),800*(1+2*i)/4-text.getWidth()/2-30,300,null);
					}
					else
						g.drawImage(text,800*(1+2*i)/4-text.getWidth()/2,300,null);
				}
				// The description follows the highlighted button, not the stored mode.
				BufferedImage description=ImageCache.get((selected==normalButton?"normal":"stress")+"modedescription.png");
				g.drawImage(description,400-description.getWidth()/2,400,null);
				BufferedImage heading=ImageCache.get("selectmode-heading.png");
				g.drawImage(heading,400-heading.getWidth()/2,100-heading.getHeight()/2,null);
				break;
			case howtoplayMenu:
				{
				int shift=10+(int)(time%(wiggleTime*2)<wiggleTime?time%(wiggleTime*2):wiggleTime*2-time%(wiggleTime*2))/62*4;
				g.drawImage(ImageCache.get("exit.png"),400-ImageCache.get("exit.png").getWidth()/2+shift,540,null);
				g.drawImage(ImageCache.get("arrow.png"),400-ImageCache.get("exit.png").getWidth()/2-30,540,null);
				}
				// The three pages (maxes[howtoplayMenu]) are chosen with the arrow keys; selected
				// 0..2 maps to files numbered 1..3.
				BufferedImage htp=ImageCache.get("howtoplaydescription-"+(selected+1)+".png");
				g.drawImage(htp, 400-htp.getWidth()/2, 400-htp.getHeight()/2, null);
				BufferedImage title=ImageCache.get("howtoplay-heading.png");
				g.drawImage(title, 400-title.getWidth()/2, 100-title.getHeight()/2, null);
				// During the first 240 ms of each 3-second cycle the pointers alternate every 80
				// ms between 35 and 43 px from the edges; otherwise they rest at 43.
				int arrowShift=(time%3000<240 && time%3000%160<80)?35:43;
				BufferedImage arrow=ImageCache.get("scrollpointer-left.png");
				g.drawImage(arrow, arrowShift, 514, null);
				arrow=ImageCache.get("scrollpointer-right.png");
				g.drawImage(arrow, 800-arrowShift-arrow.getWidth(), 514, null);
				BufferedImage illust=ImageCache.get("howtoplayillustration-1.png");
				g.drawImage(illust, 400-illust.getWidth()/2, 100, null);
				break;
			case difficultyMenu:
				for (int i=0; i<4; i++)
				{
					BufferedImage text;
					if ( i<=2 )
						text=ImageCache.get("difficulty"+difficultyNames[i]+(Main.game.difficulty==i?"-select":"")+".png");
					else
						text=ImageCache.get("apply.png");
					if (i==selected)
					{
						int shift=10+(int)(time%(wiggleTime*2)<wiggleTime?time%(wiggleTime*2):wiggleTime*2-time%(wiggleTime*2))/62*4;
						// Four rows at (200+600*(i+0.5)/4)/2: y=137 for Easy through 362 for
						// Apply.
						g.drawImage(text,400-text.getWidth()/2+shift,(200+(int)(600*(.5+i)/4))/2,null);
						g.drawImage(ImageCache.get("arrow.png"),400-text.getWidth()/2-30,(200+(int)(600*(.5+i)/4))/2,null);
					}
					else
						g.drawImage(text,400-text.getWidth()/2,(200+(int)(600*(.5+i)/4))/2,null);
				}
				// With Apply highlighted, the description falls back to the stored difficulty.
				BufferedImage explanation=ImageCache.get(difficultyNames[(selected==applyDifficulty?Main.game.difficulty:selected)]+"description.png");
				g.drawImage(explanation,400-explanation.getWidth()/2,450-explanation.getHeight()/2,null);
				BufferedImage title2=ImageCache.get("adjustdifficulty-heading.png");
				g.drawImage(title2,400-title2.getWidth()/2,100-title2.getHeight()/2,null);
				break;
			case optionsMenu:
				BufferedImage creditHeading=ImageCache.get("options-heading.png");
				g.drawImage(creditHeading,400-creditHeading.getWidth()/2,100-creditHeading.getHeight()/2,null);
				BufferedImage credits=ImageCache.get("creditsdescription.png");
				g.drawImage(credits, 400-credits.getWidth()/2, 300-credits.getHeight()/2, null);
				{
					int shift=10+(int)(time%(wiggleTime*2)<wiggleTime?time%(wiggleTime*2):wiggleTime*2-time%(wiggleTime*2))/62*4;
					g.drawImage(ImageCache.get("exit.png"),400-ImageCache.get("exit.png").getWidth()/2+shift,540,null);
					g.drawImage(ImageCache.get("arrow.png"),400-ImageCache.get("exit.png").getWidth()/2-30,540,null);
				}
				break;
		}
	}
	
	void setMode(int newMode)
	{
		mode=newMode;
		// Every screen change starts on the first entry.
		selected=0;
	}
	
	void tick()
	{
		
	}
	
	@Override
	void pause()
	{
		totalPause=true;
	}
	
	@Override
	void unpause()
	{
		totalPause=false;
		// Resets to the main menu before waking the threads so the first frame after resume shows
		// it.
		mode=mainMenu;
		selected=start;
		
		synchronized (totalPauseLock)
		{
		    totalPauseLock.notifyAll();
		}
	}
}
