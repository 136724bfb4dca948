/*
 * Static helpers that write a string to a file, read a file or a stream into a string, delete a
 * file tree and extract a zip stream into a folder. The methods share no state and do not call
 * each other. Both read methods decode with the platform default charset.
 */
package com.prilaren.prilaren;

import android.util.Log;

import com.prilaren.prilaren.data.InputStreamHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility methods for working with file IO.
 */
public class FileUtils {
	
	public static void writeToFile(File f,
			   String content)
			   throws IOException {
		// The writer is opened with append set to false, so any existing content is replaced. The
		// null check covers a FileWriter constructor that throws before writer is assigned.
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(f, false));
			writer.write(content);
		} finally {
			if (writer != null)
				writer.close();
		}
	}
	
	public static String readFileAsString(File f) throws IOException {
		FileInputStream fis = new FileInputStream(f);
		try {
			FileChannel fc = fis.getChannel();
			// Maps the whole file read-only, from offset 0 to its current size, and decodes it in
			// one pass. An empty file maps zero bytes and gives an empty string.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
					fc.size());
			return Charset.defaultCharset().decode(bb).toString();
		} finally {
			fis.close();
		}
	}

	public static String readStreamAsString(InputStream is) throws IOException {
		// Copies one byte at a time through a buffer into memory, then decodes with the default
		// charset. The caller's stream is closed in the finally block even when a read fails.
		try {
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int result = bis.read();
			while(result != -1) {
			  byte b = (byte)result;
			  baos.write(b);
			  result = bis.read();
			}
			return baos.toString();
		} finally {
			is.close();
		}
	}

	/**
	 * Children are removed first because File.delete only removes a directory once it is empty. A
	 * plain file skips the loop and is deleted directly.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            deleteRecursive(child);

	    fileOrDirectory.delete();
	}

	public static void unzip(InputStream is, File targetDir) {
		targetDir.mkdirs();
		try {
			ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze;

            // Each entry's canonical path must start with the target's canonical path plus a
            // separator. A name such as ../x resolves outside the folder and aborts the whole
            // extraction, and the separator keeps a sibling folder like target2 from matching
            // target.
            while((ze = zis.getNextEntry()) != null) {
            	File f = new File(targetDir, ze.getName());
            	if (!f.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator))
            		throw new IOException("Zip entry outside the target folder: " + ze.getName());
            	String debugText = "Unzipping " + ze.getName() + " to " + f.getAbsolutePath();
            	Log.v(FileUtils.class.getName(), debugText);

            	if(ze.isDirectory()) {
            		f = new File(targetDir, ze.getName());
            		f.mkdirs();
            	} else {
            		// For a file entry the parent folders are created first, since a zip archive
            		// need not list directory entries before the files inside them.
            		f = new File(targetDir, ze.getName()).getParentFile();
            		Log.v(FileUtils.class.getName(), "Creating " + f.getAbsolutePath());
            		f.mkdirs();
            		OutputStream fout = new BufferedOutputStream(new FileOutputStream(new File(targetDir, ze.getName())));
            		InputStreamHelper.copyStream(zis, fout);
            		fout.close();
            	}
                zis.closeEntry();
            }
            zis.close();
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so callers get the failure without having to
			// declare it.
			throw new RuntimeException(e);
		}
	}
}
