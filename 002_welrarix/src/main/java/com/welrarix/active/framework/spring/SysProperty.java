/*
 * Loads one Properties set eagerly when the class initialises. It serves values either as read or
 * re-decoded into another charset.
 */
package com.welrarix.active.framework.spring;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 系统配置：系统属性 sysconfig 所指的配置文件，未指定时为类路径上的 sysconfig.properties
 */
public class SysProperty {

	/**
	 * A read failure throws from class initialisation, so the first use of SysProperty fails.
	 */
	private static SysProperty instance = new SysProperty();

	private Properties properties = new Properties();

	private SysProperty() {
		String file = System.getProperty("sysconfig");
		try (InputStream in = file != null ? new FileInputStream(file)
				: SysProperty.class.getClassLoader().getResourceAsStream("sysconfig.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new RuntimeException("读取系统配置文件失败：" + e.getMessage(), e);
		}
	}

	public static SysProperty getInstance() {
		return instance;
	}

	public String getValue(String key) {
		return properties.getProperty(key);
	}

	/**
	 * 配置文件按 ISO-8859-1 读取，此处按给定字符集重新解码
	 */
	public String getValue(String key, String charset) {
		String value = getValue(key);
		if (value == null) {
			return null;
		}
		try {
			// Example: "é" stored as UTF-8 bytes C3 A9 is read as two Latin-1 chars. getBytes
			// returns C3 A9 again, and decoding those bytes as UTF-8 gives "é". A null value
			// returns null before this step.
			return new String(value.getBytes("ISO-8859-1"), charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
