/*
 * Drives Game through keys sent to the shared display and through direct calls to tick, draw,
 * fallInterval and gameOver. Stored times are moved back so a single tick acts as though time has
 * passed, and the board is filled by hand to set up each case.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest extends JoinedDisplays
{
	/**
	 * Overwrites the cells of a new Block with the given x,y pairs; it needs exactly Block.size
	 * pairs.
	 */
	static Block block(int... cells)
	{
		Block b = new Block();
		for (int i = 0; i < Block.size; i++)
		{
			b.xs[i] = (byte) cells[2*i];
			b.ys[i] = (byte) cells[2*i+1];
		}
		return b;
	}

	static final int[] horizontal = {0,0, 1,0, 2,0, 3,0}, vertical = {0,0, 0,1, 0,2, 0,3};

	/**
	 * Blocks are drawn at random, so the test tries up to 600 of them, looking for one whose cells
	 * 0 and 1 share a row and whose cell 2 is one row above.
	 */
	@Test
	public void theThirdCellOfANewBlockStepsBothWays()
	{
		boolean up = false;
		for (int i = 0; i < 600 && !up; i++)
		{
			Block b = new Block();
			up = b.ys[1] == b.ys[0] && b.ys[2] == b.ys[1] - 1;
		}
		assertTrue(up);
	}

	@Test
	public void normalGameStartsFromTheMenuAndBlocksFall() throws Exception
	{
		press(VK_ENTER, VK_ENTER);
		assertSame(game, Main.activeDisplay);
		assertFalse(game.isStressed);
		assertEquals(0, game.score);
		assertEquals(1, game.level);
		// Moves lastFall back by the 800 ms interval of difficulty 0 at level 1, so this tick
		// drops the block from row 0 to row 1.
		game.lastFall -= 800;
		game.tick();
		assertEquals(1, game.blockY);
		game.draw();
	}

	@Test
	public void stressGameScoresTheTimeSurvived() throws Exception
	{
		press(VK_ENTER, VK_RIGHT, VK_ENTER);
		assertTrue(game.isStressed);
		// 61 s survived gives 1+61000/30000=3 as the level.
		game.startTime -= 61000;
		game.tick();
		assertTrue(game.score >= 61000 && game.score < 62000);
		assertEquals(3, game.level);
	}

	@Test
	public void fallIntervalFollowsDifficultyAndLevel()
	{
		game.level = 1;
		game.difficulty = 1;
		assertEquals(500, game.fallInterval());
		game.difficulty = 0;
		game.level = 2;
		// 800*0.8 gives 640; at level 30 the product falls below the 50 ms floor.
		assertEquals(640, game.fallInterval());
		game.level = 30;
		assertEquals(50, game.fallInterval());
	}

	@Test
	public void dropSettlesAndFullRowsScoreAndLetTheRowsAboveDown() throws Exception
	{
		press(VK_ENTER, VK_ENTER);
		game.level = 2;
		// Rows 18 and 19 are full except column 9. The vertical bar drops to rows 16–19, both rows
		// clear at level 2 (score 800), and the cell at row 17 column 0 ends up in row 19.
		for (int x = 0; x < Game.cols - 1; x++)
			game.board[18][x] = game.board[19][x] = true;
		game.board[17][0] = true;
		game.tryMove(block(vertical), 9, 0);
		press(VK_SPACE);
		assertEquals(100*2*2*2, game.score);
		assertEquals(2, game.rowsRemoved);
		assertTrue(game.board[19][0] && game.board[19][9] && game.board[18][9]);
		assertFalse(game.board[17][0] || game.board[19][1]);
		assertEquals(0, game.blockY);
	}

	@Test
	public void movesAndTurnsThatLeaveTheBoardOrOverlapAreRefused() throws Exception
	{
		press(VK_ENTER, VK_ENTER);
		Block b = block(horizontal);
		// The horizontal bar at columns 0–3 can move neither left nor, after board[5][4] is set,
		// right; board[6][0] then stops it moving down.
		game.tryMove(b, 0, 5);
		press(VK_LEFT);
		assertEquals(0, game.blockX);
		game.board[5][4] = true;
		press(VK_D);
		assertEquals(0, game.blockX);
		game.board[6][0] = true;
		press(VK_DOWN);
		assertEquals(5, game.blockY);
		game.tryMove(b, 0, 18);
		// At row 18 the turned bar cannot fit on the board, so block stays the same object b.
		press(VK_UP);
		assertSame(b, game.block);
		// Turned clockwise, cell 0 becomes the top cell and must still land on the board.
		b = block(1,0, 0,0, 0,1, 0,2);
		game.tryMove(b, 4, 0);
		press(VK_UP);
		assertNotSame(b, game.block);
		b = game.block;
		press(VK_Z);
		assertNotSame(b, game.block);
	}

	@Test
	public void aBlockEnteringOnSettledCellsEndsTheGameAndEnterReturnsToTheMainMenu() throws Exception
	{
		// In stressed mode, rows 0–3 are filled except column 9, so after the drop the next block
		// at column 5, row 0 overlaps settled cells and over is set.
		press(VK_ENTER, VK_RIGHT, VK_ENTER);
		for (int x = 0; x < Game.cols - 1; x++)
			game.board[0][x] = game.board[1][x] = game.board[2][x] = game.board[3][x] = true;
		game.tryMove(block(vertical), 9, 16);
		press(VK_SPACE);
		assertTrue(game.over);
		// Called directly to set shown, which Enter needs before it returns to the menu.
		game.gameOver();
		game.draw();
		press(VK_ENTER);
		assertSame(menu, Main.activeDisplay);
		assertEquals(Menu.mainMenu, menu.mode);
		assertEquals(Menu.start, menu.selected);
	}
}
