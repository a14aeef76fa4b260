/*
 * Appends one sent or received message record to a daily log file in the directory named by the
 * file.ioFileDir property. The two short overloads pass an empty tier, empty server code and null
 * message type, so their records never include a parsed field dump. Each call builds the file
 * name, formats the record, then opens, writes and closes a new FileHandler.
 */
package com.ta.core.util;

import com.ta.core.server.property.PropertyManager;
import com.ta.ti.core.transform.config.MessageType;
import com.ta.ti.core.transform.config.help.ConfigureLocator;

import java.io.BufferedWriter;
import java.io.File;

public class IOUtil {

	// output file
	static File m_outFile = null;
	static BufferedWriter m_out = null;
	

	public static void msgFileWrite(String ioName, String srFlag, String srData) throws Exception{
		msgFileWrite(ioName, "", srFlag, srData);
	}
	
	public static void msgFileWrite(String ioName, String gid, String srFlag, String srData) throws Exception{
		msgFileWriteParse( "", null, "", ioName, gid, srFlag, srData);
	}
	
	public static void msgFileWriteParse(String tier, MessageType msgType, String svrCd, String ioName, String gid, String srFlag, String srData) throws Exception{
		
		FileHandler fileHandler = new FileHandler();
		
		// A separator is added only when the configured directory lacks one, so "logs" and "logs/"
		// both give the same path.
		String fileName = PropertyManager.getStringValue("file.ioFileDir");
		if (!fileName.endsWith(File.separator)) {
			fileName += File.separator;
		}
		// For ioName "ABC" the path is the directory plus "ABC_io_" plus getCurrentDate(0) and
		// ".log", so records are grouped by ioName and date.
		fileName += ioName + "_" +
				"io" + "_" +
				StringUtility.getCurrentDate(0)+".log";
		
		StringBuffer writeData = new StringBuffer();
		
		writeData.append("\r\n");
		// Each record is a blank line, a timestamp, the GID, the send/receive flag with the raw
		// data, an optional field dump and a closing line break.
		writeData.append(StringUtility.getCurrentDate(1));
		writeData.append(" (GID::"+gid+")");
		writeData.append(" [" + srFlag + "] : " + srData + "\r\n");
		// the field dump follows when the tier holds a configuration for the message code
		if(!tier.isEmpty() && msgType != null && ConfigureLocator.getMessageConfig(tier, svrCd) != null){
			writeData.append(ParseUtil.getInstance().parseMsg( tier, gid, msgType, svrCd, srData ));
		}
		writeData.append("\r\n");

		// openFile appends, so every record for the same name and date lands in one file; the file
		// is closed again after each record.
		fileHandler.openFile(fileName);
		fileHandler.write(writeData.toString());
		fileHandler.close();
		
	}
	
	public static void main(String[] args) throws Exception{
		
	}
}
