/*
 * Reads one integer from an INI-style file. It scans lines for the matching [section] header, then
 * returns the first key=value line with that key inside it. The file is reopened on every call,
 * and every miss ends up as 0.
 */
package com.pelranor.push;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 INI 格式的配置文件：[section] 下的 key=value
 */
public class PokerConf {

	/**
	 * @return 值，文件、段或键不存在或不是整数时为 0
	 */
	public static int GetValueInt(String strKey, String strConfFile, String strSection) {
		String strValue = GetValue(strKey, strConfFile, strSection);
		try {
			// For example, port=80 gives 80, while port=abc or a missing key gives 0.
			return strValue == null ? 0 : Integer.parseInt(strValue);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String GetValue(String strKey, String strConfFile, String strSection) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(strConfFile), StandardCharsets.UTF_8))) {
			boolean inSection = false;
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				// Every header line switches the state. Lines after a header with another name are
				// skipped until a matching header appears again.
				if (line.startsWith("[") && line.endsWith("]")) {
					// Names are trimmed, so [ main ] matches the section main.
					inSection = line.substring(1, line.length() - 1).trim().equals(strSection);
				} else if (inSection) {
					int index = line.indexOf('=');
					// Requiring index > 0 skips lines without = and lines that begin with =.
					if (index > 0 && line.substring(0, index).trim().equals(strKey))
						return line.substring(index + 1).trim();
				}
			}
		} catch (IOException e) {
			// A missing or unreadable file is logged to stdout and ends as null, which GetValueInt
			// turns into 0.
			System.out.println("PokerConf read " + strConfFile + " fail: " + e.getMessage());
		}
		return null;
	}
}
