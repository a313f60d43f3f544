package com.dordeto.ListProLite.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtils
 */
public final class FileUtils
{
	/** private constructor since it is a static utility class */
	private FileUtils(){}

	/**
	 * copy the content of a file over another file
	 */
	public static void copyFile(File fileFrom, File fileTo) throws IOException
	{
		InputStream input = new FileInputStream(fileFrom);
		try {
			OutputStream output = new FileOutputStream(fileTo);
			try {
				byte[] buffer = new byte[8192];
				int nRead;
				while ((nRead = input.read(buffer)) != -1)
					output.write(buffer, 0, nRead);
			} finally {
				output.close();
			}
		} finally {
			input.close();
		}
	}

	/**
	 * read the whole content of a file
	 */
	public static byte[] readFromFile(File file) throws IOException
	{
		byte[] data = new byte[(int) file.length()];
		InputStream input = new FileInputStream(file);
		try {
			int nOffset = 0;
			while (nOffset < data.length) {
				int nRead = input.read(data, nOffset, data.length - nOffset);
				if (nRead == -1) throw new IOException("Unexpected end of file " + file.getPath());
				nOffset += nRead;
			}
		} finally {
			input.close();
		}
		return data;
	}
}
