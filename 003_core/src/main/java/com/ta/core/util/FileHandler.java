/*
 * Appends text to one file at a time and also offers a rename, a delete and a standalone file
 * copy. openFile must come first: it creates missing parent directories, closes any writer still
 * open and opens an appending buffered writer that write and writeln then use. Until a successful
 * openFile, and again after close, both write methods return false instead of throwing. move and
 * delete act on the last path given to openFile. copy uses neither field and works only on the two
 * paths passed to it.
 */
package com.ta.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FileHandler {

	private static final Log logger = LogFactory.getLog(FileHandler.class);
	/**
	 * Path of the last file passed to openFile; move and delete act on it.
	 */
	File m_outFile = null;
	/**
	 * Open writer, or null when no file is open; the write methods test it to decide whether to do
	 * anything.
	 */
	BufferedWriter m_out = null;
	
	/**
	   Open a file.  If the requested file does not exist, it will be created.
	   @param	_filename, full path of a file
	 */
	public boolean openFile(String _filename) {
		// output file
		m_outFile = new File(_filename);
		
		// getParentFile is null for a bare file name such as "out.log", so directory creation is
		// skipped in that case.
		File parent = m_outFile.getParentFile();
		if (parent != null){
			if (!parent.exists()) {
				logger.info("해당 디렉토리가 없어 디렉토리를 생성합니다.");
				logger.info("디렉토리 생성 여부 : " + (parent.mkdirs() ? "성공" : "실패") );
	        }
		}
		
		// Releases a writer from an earlier openFile before it is replaced, so repeated calls do
		// not leave handles open.
		close();
		
		try {
			// true : append
			m_out = new BufferedWriter(new FileWriter(m_outFile, true));
		} catch (IOException ioe) {
			logger.error("IOException : " + ioe);
			// Leaving the field null makes later write calls return false rather than use a broken
			// writer.
			m_out = null;
			return false;
		}
		return true;
	}

	/**
	   Close the open file, if any.
	 */
	public void close() {
		if (m_out != null) {
			try {
				m_out.close();
			} catch (IOException ioe) {
				logger.error("IOException : " + ioe);
			}
			m_out = null;
		}
	}

	public boolean write(String _str) {
		if (m_out == null) {
			return false;
		}
		try {
			m_out.write(_str);
			// Flushing after every write puts the text in the file even if close is never called.
			m_out.flush();
		} catch (IOException ioe) {
			logger.error("IOException : " + ioe);
			return false;
		}
		return true;
	}

	public boolean writeln(String _str) {
		if (m_out == null) {
			return false;
		}
		try {
			m_out.write(_str);
			// The line ending is always "\n", whatever the platform separator.
			m_out.write("\n");
			m_out.flush();
		} catch (IOException ioe) {
			logger.error("IOException : " + ioe);
			return false;
		}
		return true;
	}
	


	public void move(String destFile) {
		// Throws NullPointerException if openFile has never been called, because m_outFile is
		// still null.
		m_outFile.renameTo(new File(destFile));
	}

	public void delete() {
		m_outFile.delete();
	}

	public void copy(String src, String dest) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dest);

			int readByte = 0;
			// Reads and writes one byte per call until read returns -1 at end of file.
			while ((readByte = fis.read()) != -1)
				fos.write(readByte);

		} catch (FileNotFoundException e) {
			logger.error("FileNotFoundException : " + e);
			throw new RuntimeException(e);
		} catch (IOException e) {
			logger.error("IOException : " + e);
			throw new RuntimeException(e);
		} finally {
			// Both streams are closed here on success and failure alike; an IOException from
			// closing is ignored.
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {

			}
		}
	}
}
