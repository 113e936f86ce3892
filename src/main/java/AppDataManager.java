import java.io.File;

/**
 * Finds files in the game's own folder in the user's application-data location: under %APPDATA%
 * where that is set, else a hidden folder in the home directory.
 */
public class AppDataManager
{
	static File getAppDataFile(String name)
	{
		String appData = System.getenv("APPDATA");
		// Creates the folder on first use, so the returned file can be written at once.
		File dir = appData != null ? new File(appData, "Quatris") : new File(System.getProperty("user.home"), ".quatris");
		dir.mkdirs();
		return new File(dir, name);
	}
}
