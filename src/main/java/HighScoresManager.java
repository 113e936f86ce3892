/*
 * Keeps the top five scores and names for each of three difficulties, in a normal table and a
 * separate stressed table, and stores all four arrays together in one masked file. The constructor
 * loads the file, or writes defaults into it when it is new. Any failed or rejected read falls
 * back to setDefaultHighScores. wouldBeIn, getScore, getName, add and setName pick the table and
 * column from Main.game's isStressed and difficulty at call time, so these must stay the same from
 * wouldBeIn through setName for one entry.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JOptionPane;

public class HighScoresManager {
	static final int size = 5;
	static final int difficulties = 3;
	/**
	 * Indexed [rank][difficulty], with rank 0 the highest and rank 4 the entry cutoff.
	 */
	String[][] names = new String[size][difficulties];
	int[][] scores = new int[size][difficulties];
	String[][] stressedNames = new String[size][difficulties];
	int[][] stressedScores = new int[size][difficulties];
	
	File hsFile;
	/**
	 * False when the file could not be opened or created; setDefaultHighScores then skips saving.
	 */
	boolean fileExists;
	
	HighScoresManager() {
		try {
			hsFile = AppDataManager.getAppDataFile("hs.hsf");
			// createNewFile returns true only when it made a new empty file, which is then filled
			// with defaults; an existing file is read instead.
			if(hsFile.createNewFile()) {
				fileExists = true;
				System.out.print("Made HS file -");
				setDefaultHighScores(true);
			} else {
				fileExists = true;
				System.out.print("HS file exists - ");
				readHighScores();
			}
		} catch (IOException e) {
			System.err.println("Error opening/creating HS file: " + e);
			fileExists = false;
			setDefaultHighScores(false);
		}
		System.out.println(Arrays.deepToString(names) + " " + Arrays.deepToString(stressedNames) + " " + Arrays.deepToString(scores) + " " + Arrays.deepToString(stressedScores));
	}
	
	void readHighScores() {
		InputStream is;
		
		try {
			is = new FileInputStream(hsFile);
		} catch (FileNotFoundException e) {
			System.out.println("Majyykkal vanishing highscore files. Resorting to default.");
			setDefaultHighScores(true);
			return;
		}
		try {
			int b1, b2, xor1 = 0, xor2 = 0, len = 0;
			// The length comes first as four masked pairs, low byte first, and each byte is the
			// XOR of its pair; e.g. a length of 300 is stored as bytes 44 and 1, then two zeros.
			for(int i = 0; i < 4; i++) {
				if((b1 = is.read()) == -1 || (b2 = is.read()) == -1) {popup(); is.close(); return;}
				len |= ((b1 ^ b2)<<(8*i));
			}
			// A corrupt length can be huge or negative; one longer than the file itself is refused
			// before the allocation.
			if(len < 0 || len > hsFile.length()) {popup(); is.close(); return;}
			byte[] bs = new byte[len];
			for(int i = 0; i < len; i++) {
				if((b1 = is.read()) == -1 || (b2 = is.read()) == -1) {popup(); is.close(); return;}
				// xor1 and xor2 fold the first and second byte of every data pair, matching the
				// two check bytes that saveHighScores writes last.
				xor1 ^= b1; xor2 ^= b2;
				bs[i] = (byte) (b1 ^ b2);
			}
			// Exactly two check bytes must follow the data and then end of file, so extra or
			// missing bytes are rejected.
			if(xor1 != is.read() || xor2 != is.read() || is.read() != -1) {popup(); is.close(); return;}
			
			String opened = new String(bs);
			is.close();
			
			// split drops trailing empty strings, so the newline after the final entry adds no
			// line; 5 ranks × 3 difficulties × 2 tables gives the 30 lines required.
			String[] lines = opened.split("\n");
			if(lines.length != size * difficulties * 2) {
				popup();
				setDefaultHighScores(true);
				return;
			}
			for(int s = 0; s < 2; s++) {
				for(int i = 0; i < size; i++) {
					for(int j = 0; j < difficulties; j++) {
						int loc = lines[s*size*difficulties + i*difficulties + j].indexOf(' ');
						if(loc == -1) {
							popup();
							setDefaultHighScores(true);
							return;
						}
						(s == 0 ? scores : stressedScores)[i][j] = Integer.valueOf(lines[s*size*difficulties + i*difficulties + j].substring(0, loc));
						(s == 0 ? names : stressedNames)[i][j] = lines[s*size*difficulties + i*difficulties + j].substring(loc+1);
					}
				}
			}
		} catch (IOException e) {
			System.err.println("Error loading HS file: " + e);
			setDefaultHighScores(true);
		} catch(NumberFormatException nfe) {
			popup();
			setDefaultHighScores(true);
		}
	}
	
	/**
	 * Besides showing the dialog, prints the stack trace of a fresh exception to log where it was
	 * called from, then resets the tables to defaults and saves them if the file is usable.
	 */
	void popup() {
		JOptionPane.showMessageDialog(null, "Stop trying to haxx the highscores, thank you.");
		try {
			throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();
			setDefaultHighScores(true);
		}
	}
	
	void setDefaultHighScores(boolean trySave) {
		names = new String[][] {{"Aphrodite", "Apollo", "Artemis"},
								{"Demeter", "Dionysus", "Hades"},
								{"Hermes", "Poseidon", "Zeus"},
								{"Hephaestus", "Tethys", "Atlas"},
								{"Gaia", "Kronos", "Hemera"} };
		stressedNames = new String[][] {{"Prometheus", "Ophion", "Hyperion"},
										{"Eos", "Uranos", "Athena"},
										{"Helios", "Styx", "Mnemosyne"},
										{"Rhea", "Tartarus", "Hera"},
										{"Ares", "Eurybia", "Metis"} };
		scores = new int[][] {{200000, 200000, 200000},
							  {90000,  90000,  90000},
							  {25000,  25000,  25000},
							  {10000,  10000,  10000},
							  {5000,   5000,   5000} };
		stressedScores = new int[][] {{1080000, 1080000, 1080000},
									  {720000,  720000,  720000},
									  {540000,  540000,  540000},
									  {360000,  360000,  360000},
									  {120000,  120000,  120000} };
		// Defaults overwrite the file only when trySave asks for it and the file was opened.
		if(trySave && fileExists) {
			System.out.println("Trying to save highscores with defaults.");
			saveHighScores();
		}
	}
	
	void saveHighScores() {
		try {
			OutputStream os = new FileOutputStream(hsFile);
			StringBuilder sb = new StringBuilder();
			// Writes the same 30 lines readHighScores expects, normal table first, each line as
			// score, space, name.
			for(int s = 0; s < 2; s++) {
				for(int i = 0; i < size; i++) {
					for(int j = 0; j < difficulties; j++) {
						sb.append((s == 0 ? scores : stressedScores)[i][j]);
						sb.append(' ');
						sb.append((s == 0 ? names : stressedNames)[i][j]);
						if(!(i == size-1 && j == difficulties-1 && s == 2)) sb.append("\n");
					}
				}
			}
			byte[] bs = sb.toString().getBytes();
			
			int xor1 = 0, xor2 = 0, rXor;
			Random r = new Random();
			// Runs bs.length + 5 times: four length pairs, one pair per data byte, then the two
			// check bytes, so the file is 2*(bs.length+5) bytes long.
			for(int i = 0; i < bs.length + 5; i++) {
				if(i < 4) {
					rXor = r.nextInt(256);
					os.write(rXor);
					os.write(rXor ^ ((bs.length >> 8*i) & 255));
				} else if(i == bs.length + 4) {
					os.write(xor1);
					os.write(xor2);
				} else {
					rXor = r.nextInt(256);
					os.write(rXor);
					// Each byte becomes a random byte and that byte XOR the data. write keeps only
					// the low eight bits, so a negative byte from bs comes out as its unsigned
					// value, and readHighScores XORs the pair back.
					os.write(rXor ^ bs[i-4]);
					xor1 ^= rXor;
					xor2 ^= rXor ^ bs[i-4];
				}
			}
			os.close();
		} catch (IOException e) {
			System.err.println("Couldn't save highscores." + e);
		}
	}
	
	boolean wouldBeIn(int score) {
		System.out.println((Main.game.isStressed ? stressedScores : scores)[4][Main.game.difficulty] + " vs " + score);
		// A score equal to the fifth-place score does not qualify; it must be strictly higher.
		if((Main.game.isStressed ? stressedScores : scores)[4][Main.game.difficulty] < score) {
			return true;
		} else {
			return false;
		}
	}
	
	int getScore(int i) {
		return((Main.game.isStressed ? stressedScores : scores)[i][Main.game.difficulty]);
	}
	String getName(int i) {
		return(Main.game.isStressed ? stressedNames : names)[i][Main.game.difficulty];
	}
	
	/**
	 * Call only after wouldBeIn returned true. Shifts lower entries down one rank and returns the
	 * new rank; setName then saves the table.
	 */
	int add(int score) {
		int pos = 4;
		// Copies rank pos-1 into pos, its name with it, while it is below score; e.g. scores
		// 9,7,5,3,1 with 6 moves 5 and 3 down and puts 6 at rank 2.
		while(((Main.game.isStressed ? stressedScores : scores)[pos][Main.game.difficulty] = (Main.game.isStressed ? stressedScores : scores)[pos-1][Main.game.difficulty])
				< score) {
			(Main.game.isStressed ? stressedNames : names)[pos][Main.game.difficulty] = (Main.game.isStressed ? stressedNames : names)[pos-1][Main.game.difficulty];
			if(--pos == 0) break;
		}
		(Main.game.isStressed ? stressedScores : scores)[pos][Main.game.difficulty] = score;
		return(pos);
	}
	
	/**
	 * pos should be the rank returned by add. Saves the table, new score and name together.
	 */
	void setName(String name, int pos) {
		(Main.game.isStressed ? stressedNames : names)[pos][Main.game.difficulty] = name;
		saveHighScores();
	}
}
