/*
 * Builds a static map from image name to loaded image when the class loads. It lists .png and .gif
 * entries of the running JAR or EXE, or, when that list is empty, walks ./res for .png, .gif and
 * .ico files, then loads each one through the class loader. Each image is stored under its full
 * path and under its bare file name. get serves from that map and, only when no list was found,
 * tries loading the name from res/ and the folders in infixes.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public class ImageCache {
	static final HashMap<String, BufferedImage> res = new HashMap<String, BufferedImage>();
	static final ArrayList<String> resNames = new ArrayList<String>();
	
	/**
	 * True once a non-empty list was found, or after an error reading the JAR; get then loads
	 * nothing on demand.
	 */
	static boolean allLoaded;
	static final String[] infixes;
	
	static {
		CodeSource src = ImageCache.class.getProtectionDomain().getCodeSource();
		if(src != null) {
			try {
				URL jar = src.getLocation();
		        if(jar.toString().toLowerCase().endsWith(".jar") || jar.toString().toLowerCase().endsWith(".exe")) {
		        	System.out.println("Launching from JAR");
			        ZipInputStream zip = new JarInputStream(jar.openStream());
			        ZipEntry ze = null;
			        while((ze = zip.getNextEntry()) != null) {
			            if (ze.getName().endsWith(".png") || ze.getName().endsWith(".gif")) resNames.add(ze.getName());
			        }
			        zip.close();
		        } else
		        	System.out.println("Not launching from JAR");
				if(!resNames.isEmpty()) allLoaded = true;
			}
			catch(IOException e) {
				allLoaded = true;
				System.out.println("Error while reading images: " + e);
			}
		} else {
			allLoaded = false;
			System.out.println("Null protection domain codesource.");
		}
		
		if(!allLoaded) {
			System.out.println("Empty list; loading images from directory.");
			Deque<File> dirList = new LinkedList<File>();
			// Breadth-first walk: directories are queued, and their files are checked as each
			// directory is polled.
			dirList.add(new File("./res"));
			File currFile;
			while((currFile = dirList.poll()) != null) {
				File[] listOfFiles = currFile.listFiles();
				if(listOfFiles == null) {System.err.println("Warning - null filelist from directory " + currFile); continue;}
		        for (File f : listOfFiles) {
		            if (f.isFile()) {
		                if(f.getName().endsWith(".png") || f.getName().endsWith(".gif") || f.getName().endsWith(".ico")) {
		                	// Separators become / so that names match the JAR entry style and
		                	// loadForName's lastIndexOf("/") finds the bare name on any platform.
		                	resNames.add(f.getPath().replaceAll(Matcher.quoteReplacement(File.separator), "/"));
		                }
		            } else {
		                dirList.add(f);
		            }
		        }
			}
			if(!resNames.isEmpty()) allLoaded = true;
		}
		System.out.println(resNames.size() + " images found. " + (allLoaded ? "All" : "Only some")+ " loaded.");
		for(String name : resNames) loadForName(name);
		
		infixes = new String[] {"", "text/", "text/menu descriptions/", "text/menu headings/", "text/menu options/"};
	}
	
	static void loadForName(String name) {
		BufferedImage i;
		try {
			InputStream is = ImageCache.class.getClassLoader().getResourceAsStream(name);
			if(is == null) return; //list may have things the resource loader fails to open
			i = ImageIO.read(is);
			is.close();
		} catch (IOException e) {
			System.err.println("Could not open image! - " + name); return;
		}
		res.put(name, i);
		String simpleName = name.substring(name.lastIndexOf("/") + 1);
		// The first image to claim a bare name keeps it; later images with the same file name can
		// be reached only by their full path.
		if(res.containsKey(simpleName)) {
			System.err.println("Adding " + name + ", " + simpleName + " already taken.");
		} else {
			res.put(simpleName, i);
		}
	}
	
	static BufferedImage get(String name) {
		// Tries each folder in infixes in order and stops at the first one that loads the name.
		for(int i = 0; i < infixes.length && !allLoaded && res.get(name) == null; i++) {
			loadForName("res/" + infixes[i] + name);
		}
		if(res.get(name) == null) throw new RuntimeException("Image " + name + " DNE.");
		return(res.get(name));
	}
}
