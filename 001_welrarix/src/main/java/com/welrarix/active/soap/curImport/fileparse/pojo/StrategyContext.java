/*
 * Pairs one match pattern with the ParseItems that turn each match into a row, plus a loop count.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItems;

public class StrategyContext {
	
	public StrategyContext(String patternStr, ParseItems parseItems) {
		super();
		this.patternStr = patternStr;
		this.parseItems = parseItems;
	}
	
	/**
	 * 取值的表达式
	 */
	private String patternStr;
	
	public String getPatternStr() {
		return patternStr;
	}
	
	public ParseItems getParseItems() {
		return parseItems;
	}

	private ParseItems parseItems;
	
	/**
	 * Stays 0 when the config gives no loop attribute.
	 */
	private int loop;

	public int getLoop() {
		return loop;
	}

	public void setLoop(int loop) {
		this.loop = loop;
	}
	
}
