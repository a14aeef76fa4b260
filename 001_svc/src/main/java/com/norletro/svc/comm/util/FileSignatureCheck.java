package com.norletro.svc.comm.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Identifies an upload by comparing its leading bytes with the signatures in signatureMap.
 */
public class FileSignatureCheck {
	/** The buffer size to use for File.read(). Don't change this value */
	private static final int BUFFER_SIZE = 4 * 1024;
	/** The total number of bytes in the largest known signature. Don't change this value */
	private static final int MAX_SIGNATURE_SIZE = 16;

	/*
	 * These arrays are the file signatures used to identify known file types.
	 * A value of -1 will match any byte.
	 */
	// Byte array below is equivalent to: %PDF
	private static final int[] pdfSig = { 37, 80, 68, 70 }; 
	private static final int[] msOfficeSig = { 208, 207, 17, 224, 161, 177, 26, 225 };
	private static final int[] pngSig = { 137, 80, 78, 71, 13, 10, 26, 10 };
	/**
	 * A -1 at index 4 and 5 matches any byte. The three JPG variants differ at index 3 and later.
	 */
	private static final int[] jpgSig1 = { 255, 216, 255, 224, -1, -1, 74, 70, 73, 70, 0 };
	private static final int[] jpgSig2 = { 255, 216, 255, 225, -1, -1, 69, 120, 105, 102, 0 };
	private static final int[] jpgSig3 = { 255, 216, 255, 232, -1, -1, 83, 80, 73, 70, 70, 0 };
	private static final int[] gifSig1 = { 71, 73, 70, 56, 55, 97 }; // GIF87a
	private static final int[] gifSig2 = { 71, 73, 70, 56, 57, 97 }; // GIF89a

	private static final int[] xlsxSig = {80, 75, 3, 4, 20, 0, 6, 0};
		
	/** The map used to store all of the signatures */
	private Map<String, int[]> signatureMap = new HashMap<String, int[]>();
	private static final Logger logger = LoggerFactory.getLogger(FileSignatureCheck.class);

	public FileSignatureCheck() {
		signatureMap.put("PDF", pdfSig);
		signatureMap.put("MS Office", msOfficeSig);
		signatureMap.put("PNG", pngSig);
		signatureMap.put("JPG1", jpgSig1);
		signatureMap.put("JPG2", jpgSig2);
		signatureMap.put("JPG3", jpgSig3);
		signatureMap.put("GIF1", gifSig1);
		signatureMap.put("GIF2", gifSig2);
		signatureMap.put("XLSX", xlsxSig);
	}
		
	/**
	 * Gets a String value that identifies the file type.
	 * 
	 * @param file The File object to be checked
	 * @return String A value that identifies the file type, "UNKNOWN" if no signature matches, or "" on read error
	 */
	public String getFileType(MultipartFile file) {	
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream bis = null;
		
		try {
			bis = new BufferedInputStream(file.getInputStream());
		} catch (IOException e) {
			// A read error returns "" rather than "UNKNOWN". Every isXxx check treats both as no
			// match.
			return "";
		}
		
		try {
			int count = bis.read(buffer, 0, BUFFER_SIZE);
			int total = count;

			// Reads until at least MAX_SIGNATURE_SIZE bytes are buffered or a read returns no
			// bytes, since one read may return fewer bytes than asked for.
			while (total < MAX_SIGNATURE_SIZE && count > 0) {
				count = bis.read(buffer, total, BUFFER_SIZE - total);
				total += count;
			}

			String fileType = "UNKNOWN";
			// The first matching key wins. HashMap order is unspecified, so the result is stable
			// only while no two signatures can match the same leading bytes.
			Iterator<String> i = signatureMap.keySet().iterator();

			while(i.hasNext()) {
				String key = i.next();

				if(matchesSignature(signatureMap.get(key), buffer, 0, total)) {
					fileType = key;
					break;
				}
			}

			return fileType;

		} catch (IOException ioEx) {
			return "";
		} finally {
			try {
				bis.close();
			} catch(IOException e) {

			}
		}
	}

	/**
	 * Checks if a byte array has a specific value at certain indicies.
	 * @param signature Array of integer values to match and wildcards (-1)
	 * @param buffer Byte array of values to check
	 * @param offset Offset to begin checking in the buffer
	 * @param size Number of bytes in the buffer to check
	 * @return boolean Returns true of all of the bytes in the signature array match
	 * 						 the corresponding bytes in the buffer array. An index
	 * 						 in the signature array that has a value of -1 is skipped.
	 */
	private boolean matchesSignature(int[] signature, byte[] buffer, int offset, int size) {
		// Input shorter than the signature never matches.
		if(size < signature.length) {
			return false;
		}

		boolean b = true;

		for(int i = 0; i < signature.length; i++) {
			if(signature[i] != -1) {
				// Java bytes are signed, so masking with 0xFF gives 0 to 255 and lets values such
				// as 255 compare equal.
				if(signature[i] != ((int)buffer[i + offset] & 0xFF)) {
					b = false;
					break;
				}
			}
		}
		return b;
	}

	public boolean isImageFile(MultipartFile file) {
		String fileType = getFileType(file);

		if (!isPngFile(fileType) && !isJpegFile(fileType) && !isGifFile(fileType)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isImageFile(String fileType) {

		if (!isPngFile(fileType) && !isJpegFile(fileType) && !isGifFile(fileType)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isPngFile(String fileType) {

		// fileType must not be null. getFileType never returns null.
		if (fileType.equalsIgnoreCase("PNG")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param fileType	JPEG 파일은 Signature가 3가지 형태로 나뉨.(JPG1, JPG2, JPG3) 하나만 맞아도 JPG File으로 처리
	 * @return	boolean true if JPEG File
	 */
	public boolean isJpegFile(String fileType) {

		if (fileType.equalsIgnoreCase("JPG1") || fileType.equalsIgnoreCase("JPG2") || fileType.equalsIgnoreCase("JPG3")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isGifFile(String fileType) {

		if (fileType.equalsIgnoreCase("GIF1") || fileType.equalsIgnoreCase("GIF2")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each branch reads the file again, which means up to three stream opens per call.
	 */
	public boolean isExcelFile(MultipartFile file) {

		if (!isXlsFile(file) && !isXlsxFile(file)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Opens the input stream a second time after getFileType, so the MultipartFile must allow
	 * repeated getInputStream calls. The eight bytes at offset 512 are checked in addition to the
	 * leading signature.
	 */
	public boolean isXlsFile(MultipartFile file) {
		String fileType = getFileType(file);

		if (!fileType.equalsIgnoreCase("MS Office")) {
			return false;
		} else {
			BufferedInputStream bis = null;
			
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				bis = new BufferedInputStream(file.getInputStream());
				int count = bis.read(buffer, 0, BUFFER_SIZE);
				int total = count;

				while (total < MAX_SIGNATURE_SIZE && count > 0) {
					count = bis.read(buffer, total, BUFFER_SIZE - total);
					total += count;
				}

				// xls 파일은 buffer[512]부터 특정 바이트 패턴이 존재해야 함.
				int[] xlsSig1 = { 9, 8, 16, 0, 0, 6, 5, 0 };

				if(!matchesSignature(xlsSig1, buffer, 512, total)) {
					return false;
				}
			} catch(Exception e) {
				// Any failure during the second read counts as not an xls file.
				e.printStackTrace();
				return false;
			} finally {
				try {
					bis.close();
				} catch(IOException e) {

				}
			}

			return true;
		}
	}

	public boolean isXlsxFile(MultipartFile file) {
		String fileType = getFileType(file);

		if (isXlsxFile(fileType)) {
			return true;
		} else {
			return false;
		}
	}


	public boolean isXlsxFile(String fileType) {

		if (fileType.equalsIgnoreCase("XLSX")) {
			return true;
		} else {
			return false;
		}
	}
}
