/*
 * Makes picture files in a folder on external storage, named from OftenUseVariate, and copies one
 * file over another with a buffered stream loop. Both methods log failures through U4Log and
 * return null or false instead of throwing.
 */
package com.f2c.changjiw.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture files for the camera, album and crop steps, kept under the app's folder on external
 * storage.
 */
public class U4File {

	/**
	 * Creates a new empty .jpg file with a unique name and returns its absolute path, or null when
	 * the file can't be created.
	 */
	public static String createEmptyFileUrl() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				OftenUseVariate.appDir + File.separator + OftenUseVariate.imageDir);
		try {
			// isDirectory() is checked first because mkdirs() returns false when the folder
			// already exists. mkdirs() also creates any missing parent folders.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			// createTempFile inserts a generated part between the prefix and the suffix and
			// creates the file, so each call returns a path that did not exist before. The file is
			// not deleted automatically.
			return File.createTempFile("img_", ".jpg", dir).getAbsolutePath();
		} catch (IOException e) {
			U4Log.e("U4File", e.getMessage());
			return null;
		}
	}

	/** Copies the file at srcPath over dstPath. Returns false when either side fails. */
	public static boolean copyFile(String srcPath, String dstPath) {
		if (srcPath == null || dstPath == null) {
			return false;
		}
		// try-with-resources closes both streams even on failure. Opening dstPath truncates it, so
		// a failed copy can leave it partly written.
		try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
			byte[] buffer = new byte[8192];
			int n;
			// read() returns -1 at the end of the file. n can be smaller than the buffer, so only
			// n bytes are written each time.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			U4Log.e("U4File", e.getMessage());
			return false;
		}
	}
}
