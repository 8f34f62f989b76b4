package com.valvolia.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
	/**
	 * The path up to its last separator, "" when it has none. "/a/b/c.txt" gives "/a/b".
	 */
	public static String getFolderName(String path) {
		// Only File.separatorChar counts as a separator, so "a.txt" gives "".
		int i = path.lastIndexOf(File.separatorChar);
		return i < 0 ? "" : path.substring(0, i);
	}

	/**
	 * Writes the whole stream to dest, replacing it, and closes both.
	 */
	public static void copyFile(InputStream in, File dest) throws IOException {
		// Opening creates dest or truncates it, and throws if its folder does not exist.
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Both streams are closed even when a read or write throws.
			out.close();
			in.close();
		}
	}
}
