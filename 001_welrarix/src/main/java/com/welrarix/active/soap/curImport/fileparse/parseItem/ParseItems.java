/*
 * Holds the separator definition and the ordered list of ParseItem that turn one matched block
 * into a row.
 */
package com.welrarix.active.soap.curImport.fileparse.parseItem;

import java.util.List;

public class ParseItems {

	/**
	 * 分隔符，多个可选分隔符之间以下划线分隔
	 */
	private String splitChar;
	/**
	 * In the vertical parser, order only matters for duplicate column names, where the later item
	 * wins.
	 */
	private List<ParseItem> parseItems;

	public List<ParseItem> getParseItems() {
		return parseItems;
	}

	public void setParseItems(List<ParseItem> parseItems) {
		this.parseItems = parseItems;
	}

	public String getSplitChar() {
		return splitChar;
	}

	public void setSplitChar(String splitChar) {
		this.splitChar = splitChar;
	}
	
}
