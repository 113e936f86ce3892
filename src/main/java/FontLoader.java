/*
 * Loads fonts either by descriptive name through Font.decode or from TrueType files under res/ on
 * the classpath, caching file fonts by name in a concurrent map. Name lookups are warmed by
 * reflectively calling getFont2D on a JDK internal font class chosen by the Java version the
 * runtime reports. A missing or unreadable file falls back to a decoded 12-point Arial.
 */
import java.awt.Font;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ConcurrentHashMap;

import sun.font.FontManager;
import sun.font.FontUtilities;

public class FontLoader
{
	static boolean gotVersion = false;
	static int versionNum;
	static ConcurrentHashMap<String,Font> filedCache = new ConcurrentHashMap<String,Font>();
	static Font getFontByName(String name)
	{
		Font res = Font.decode(name);
		preloadFont(res);
		return res;
	}
	static void preloadFont(Font f)
	{
		// Versions 6 and below take the FontManager route, later ones FontUtilities.
		if ( getJavaVersion() <= 6 ) oldLoadFont(f);
		else newLoadFont(f);
	}
	static Font getFontByFile(String name, float size)
	{
		return getFontByFile(name).deriveFont(size);
	}
	static Font getFontByFile(String name)
	{
		Font font = null;
		// The fallback font is never cached, so a missing file is retried and re-reported on each
		// call.
		if ((font = filedCache.get(name)) != null) return font;
		try
		{
			InputStream is = FontLoader.class.getClassLoader().getResourceAsStream("res/" + name);
			// createFont yields a 1-point font; callers size it with the overload taking a size.
			font = Font.createFont(Font.TRUETYPE_FONT, is);
			is.close();
			filedCache.put(name, font);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			System.err.println("Font " + name + " absent from res!");
			font = getFontByName("Arial 12");
		}
		return font;
	}
	static void oldLoadFont(Font f)
	{
		try
		{
			// Called statically with null as receiver; reflection failures are only logged, so the
			// font is still returned unwarmed.
			FontManager.class.getMethod("getFont2D", Font.class).invoke(null, f);
		}catch(InvocationTargetException e){
			System.out.println("Couldn't preload font m=1 - v=" + versionNum + " - e=" + e);
		}catch(NoSuchMethodException e){
			System.out.println("Couldn't preload font m=1 - v=" + versionNum + " - e=" + e);
		}catch(IllegalAccessException e){
			System.out.println("Couldn't preload font m=1 - v=" + versionNum + " - e=" + e);
		}
	}
	static void newLoadFont(Font f)
	{
		try
		{
			FontUtilities.class.getMethod("getFont2D", Font.class).invoke(null, f);
		}catch(InvocationTargetException e){
			System.out.println("Couldn't preload font m=2 - v=" + versionNum + " - e=" + e);
		}catch(NoSuchMethodException e){
			System.out.println("Couldn't preload font m=2 - v=" + versionNum + " - e=" + e);
		}catch(IllegalAccessException e){
			System.out.println("Couldn't preload font m=2 - v=" + versionNum + " - e=" + e);
		}
	}
	static int getJavaVersion()
	{
		if ( gotVersion ) return versionNum;
		// After a leading "1" the second number is taken, so "1.6.0_45" gives 6; else the first, so
		// "17.0.2" gives 17 and "21" gives 21. The version is read once and then cached.
		String[] fields = System.getProperty("java.version").split("\\D");
		versionNum = Integer.valueOf(fields[0].equals("1") ? fields[1] : fields[0]);
		gotVersion = true;
		return versionNum;
	}
}
