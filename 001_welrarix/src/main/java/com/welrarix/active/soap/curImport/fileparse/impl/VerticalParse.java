/*
 * Parses a text file in vertical layout, where each record is a block of key-separator-value
 * lines, into a list of rows that map column names to values. parse reads the whole file as UTF-8
 * and runs the configured Perl5 pattern over it repeatedly. It hands each match to
 * getVerticalTableValue, which turns the block into one row using the ParseItems of the
 * VerticalConfig. The row list then passes through the inherited splitData with the configured
 * splites before it is returned. I/O, pattern and reflection errors are rethrown as
 * FileParseException.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItems;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.VerticalConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class VerticalParse extends AbstructFileParse implements IFileParse {

	private static final Log log = LogFactory.getLog(VerticalParse.class);
	

	/**
	 * Set once by the constructor. Because of the cast, any config that is not a VerticalConfig
	 * fails with ClassCastException when the parser is built.
	 */
	private VerticalConfig parseConfig = null;

	public VerticalParse(AbstractParseConfig config) {
		this.parseConfig = (VerticalConfig) config;
	}

	/**
	 * 对文件内容纵向解析
	 * 
	 * @param filePath
	 * @return
	 */
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();

		FileInputStream in = null;
		try {
			in = new FileInputStream(filePath);
			byte[] bytes = new byte[in.available()];
			in.read(bytes);
			String localDataStr = new String(bytes, "UTF-8");

			Perl5Matcher matcher = new Perl5Matcher();
			Pattern pattern = new Perl5Compiler().compile(parseConfig.getPatternStr());

			PatternMatcherInput patternMatcherInput = new PatternMatcherInput(localDataStr);
			// contains moves the PatternMatcherInput past each match, so each non-overlapping
			// match becomes one row, in file order. A file with no match gives an empty list
			// before splitting.
			while (matcher.contains(patternMatcherInput, pattern)) {
				MatchResult results = matcher.getMatch();
				resultList.add(this.getVerticalTableValue(results, parseConfig.getParseItems()));
			}
			// splites stays null when the config had no splites element.
			resultList = splitData(resultList, parseConfig.getSplites());

		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (MalformedPatternException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new FileParseException(e.getMessage(), e);
		} finally {
			try {
				if (null != in) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultList;
	}

	/**
	 * Turns one match into a row. Group 0 is cut into lines and each line into a key and a value.
	 * Each item then takes the value whose key equals its valueIndex, transformed by the item's
	 * getValue, or null if no line has that key.
	 */
	private Map<String, String> getVerticalTableValue(MatchResult res, ParseItems parseItems)
			throws IllegalAccessException, InvocationTargetException {
		String value = res.group(0);

		Map<String, String> map = new HashMap<String, String>();
		// Only CRLF breaks lines here. A block that uses bare LF stays one line and is split into
		// key and value as a whole.
		String[] tempValues = value.split("\r\n");
		for (String temp : tempValues) {
			if (!temp.trim().equals("")) {
				String splitChar = parseItems.getSplitChar();
				String[] keyValue = new String[0];
				// An underscore in splitChar marks a list of alternative separators, for example
				// ":_=" tries ":" and then "=". Without an underscore the whole string is one
				// separator.
				if (splitChar.contains("_")) {
					keyValue = splitByMultChar(temp, splitChar);
				} else {
					keyValue = spliteLine(temp, splitChar);
				}
				// Lines that do not split into exactly two parts are dropped, such as a line with
				// no separator or one like "key:" with nothing after it.
				if (keyValue.length == 2) {
					// A value that trims to the literal text null, or to nothing, is stored as ""
					// in the else branch. The key still counts as present, so the item's getValue
					// is applied to "".
					if (!keyValue[1].trim().equals("null") && keyValue[1].trim() != null
							&& !keyValue[1].trim().isEmpty()) {
						String key = "";
						// A key that starts with --More-- keeps only what follows its line break.
						// For example "--More--\nName" becomes "--More--,Name", which splits into
						// two parts and gives the key "Name". Any other number of parts leaves the
						// key as "".
						if (keyValue[0].trim().startsWith("--More--")) {
							String[] keyArr = keyValue[0].trim().replaceAll("\r|\n", ",").split(",");
							if (keyArr.length == 2) {
								key = keyArr[1];
							}
						} else {
							key = keyValue[0].trim();
						}

						// A later line with the same key overwrites the earlier value.
						map.put(key, keyValue[1].trim());
					} else {
						String key = "";
						if (keyValue[0].trim().startsWith("--More--")) {
							String[] keyArr = keyValue[0].trim().replaceAll("\r|\n", ",").split(",");
							if (keyArr.length == 2) {
								key = keyArr[1];
							}
						} else {
							key = keyValue[0].trim();
						}
						map.put(key, "");
					}
				}
			}
		}
		Map<String, String> result = new HashMap<String, String>();
		// Items are applied in list order into a HashMap, so if two items share a column name only
		// the last one's value is kept.
		for (ParseItem item : parseItems.getParseItems()) {
			result.put(item.getColumnName(), map.containsKey(item.getValueIndex()) ? item.getValue(map.get(item.getValueIndex())) : null);
		}
		return result;
	}

	/**
	 * Uses the first alternative in the underscore list that occurs anywhere in the line, so the
	 * order in splitChar decides. If none occurs, it returns an empty array, which the caller
	 * drops.
	 */
	private String[] splitByMultChar(String value, String splitChar) {
		String[] keyValue = new String[0];
		String[] splitArr = splitChar.split("_");
		for (int i = 0; i < splitArr.length; i++) {
			if (value.contains(splitArr[i])) {
				keyValue = spliteLine(value, splitArr[i]);
				break;
			}
		}
		return keyValue;
	}

	private String[] spliteLine(String value, String splitChar) {
		String[] keyValue = new String[0];
		// When the separator occurs more than once, only its first occurrence splits: "a:b:c" with
		// ":" gives ["a","b:c"]. With one occurrence, String.split reads splitChar as a regular
		// expression and drops trailing empty strings, so "key:" gives ["key"].
		if (value.indexOf(splitChar) != value.lastIndexOf(splitChar)) {
			StringBuilder sb = new StringBuilder();
			sb.append(value.substring(0, value.indexOf(splitChar)));
			sb.append("@@@@@@@@");
			sb.append(value.substring(value.indexOf(splitChar) + splitChar.length()));
			keyValue = sb.toString().split("@@@@@@@@");
		} else {
			keyValue = value.split(splitChar);
		}
		return keyValue;
	}
}
