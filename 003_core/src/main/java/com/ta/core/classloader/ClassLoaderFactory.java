package com.ta.core.classloader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the server's class loader: each existing directory of <tt>unpacked</tt> as a class
 * folder, then every jar or zip file inside each directory of <tt>packed</tt>, by name.
 * Bootstrap needs nothing but this package and its own on its class path.
 */
public final class ClassLoaderFactory {

	private ClassLoaderFactory() {
	}

	/**
	 * A null parent gives the system class loader as parent. Missing directories are skipped.
	 */
	public static ClassLoader createClassLoader(File[] unpacked, File[] packed, ClassLoader parent) throws Exception {
		List<URL> urls = new ArrayList<URL>();
		if (unpacked != null) {
			for (File dir : unpacked) {
				if (dir.isDirectory()) urls.add(dir.toURI().toURL());
			}
		}
		if (packed != null) {
			for (File dir : packed) {
				String[] names = dir.list();
				if (names == null) continue;
				Arrays.sort(names);
				for (String name : names) {
					String lower = name.toLowerCase();
					if (lower.endsWith(".jar") || lower.endsWith(".zip")) urls.add(new File(dir, name).toURI().toURL());
				}
			}
		}
		URL[] array = urls.toArray(new URL[urls.size()]);
		return parent == null ? new URLClassLoader(array) : new URLClassLoader(array, parent);
	}
}
