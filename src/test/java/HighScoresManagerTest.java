/*
 * Checks that high scores are kept in the hs.hsf file and read back on construction, with a
 * separate table for each mode and difficulty.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HighScoresManagerTest extends JoinedDisplays
{
	@Test
	public void aNewHighScoreMovesTheLowerEntriesWithTheirNamesAndIsKept()
	{
		// assertTrue needs the file to exist already; deleting it makes the manager start from its
		// built-in table.
		assertTrue(AppDataManager.getAppDataFile("hs.hsf").delete());
		game.isStressed = true;
		game.difficulty = 1;
		HighScoresManager hs = new HighScoresManager();
		int rank = hs.add(600000);
		hs.setName("Tester", rank);
		hs.setName("Top", hs.add(2000000));

		hs = new HighScoresManager();
		String[] names = {"Top", "Ophion", "Uranos", "Tester", "Styx"};
		int[] scores = {2000000, 1080000, 720000, 600000, 540000};
		for (int i = 0; i < HighScoresManager.size; i++)
		{
			assertEquals(names[i], hs.getName(i));
			assertEquals(scores[i], hs.getScore(i));
		}
		assertFalse(hs.wouldBeIn(540000));
		// Changing the mode switches to a different table, with other default names.
		game.isStressed = false;
		assertEquals("Poseidon", hs.getName(2));
	}

	static int warnings;

	@Test
	public void aNegativeLengthInTheFileBringsTheWarning() throws Exception
	{
		File file = AppDataManager.getAppDataFile("hs.hsf");
		// The test expects this content to be read as a negative length.
		Files.write(file.toPath(), new byte[] {0,0, 0,0, 0,0, 0,(byte) 0x80});
		warnings = 0;
		try
		{
			new HighScoresManager()
			{
				// Counts warnings instead of showing them, so the test can check that exactly one
				// is raised.
				void popup()
				{
					warnings++;
				}
			};
		}
		finally
		{
			file.delete();
		}
		assertEquals(1, warnings);
	}
}
