/*
 * Parses one file with several strategy contexts. Each context runs parseSingleTable over the
 * whole file in turn, and its rows are appended in context order. Rows that share a key are not
 * merged. The combined list then goes through splitData once.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.StrategyContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多行多表文件解析类
 */
public class MultipleParse extends AbstructFileParse implements IFileParse {
	private MultipleConfig parseConfig;

	public MultipleParse(MultipleConfig parseConfig) {
		this.parseConfig = parseConfig;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<StrategyContext> contexts = parseConfig.getStrategyContexts();
		List<Map<String, String>> tempResults = new ArrayList<Map<String, String>>();
		for (StrategyContext context : contexts) {
			tempResults.addAll(parseSingleTable(filePath, context));
		}
		tempResults = splitData(tempResults, parseConfig.getSplites());
		return tempResults;
	}
}
