/*
 * Reads, clears and appends to a text log file at one path. Each call opens and closes the file.
 * Every line written starts with Date.toString() and ": " and ends with CRLF.
 */
package com.quavetia.mailqueen.pro;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogEngine {
	
	private String logFilePath = "";
	
	public LogEngine(String path) {
		logFilePath = path;
	}
	
	/**
	 * Reads one char at a time; any IOException, such as a missing file, makes it return null.
	 */
	public String getLog() {
		try {
			FileReader fr = new FileReader(logFilePath);
			StringBuffer bfr = new StringBuffer("");
			while (true) {
				int ch = fr.read();
				if (ch == -1) break;
				bfr.append((char)ch);
			}
			fr.close();
			return bfr.toString();
		} catch (IOException e) {
		}
		return null;
	}
	
	public boolean clearLog() {
		try {
			FileWriter fw = new FileWriter(logFilePath);		
			fw.write(new Date().toString()+": Log cleared!\r\n");
			fw.close();
			return true;
		} catch (IOException e) {
		}
		return false;
	}
	
	public boolean appendToLog(String update) {
		try {
			FileWriter fw = new FileWriter(logFilePath, true);
			fw.write(new Date().toString()+": "+update+"\r\n");
			fw.close();
			return true;
		} catch (IOException e) {
		}
		return false;
	}
}
