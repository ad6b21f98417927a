/*
 * Parses a file with a single strategy context. parseSingleTable produces the rows, and splitData
 * applies the configured splits before the list is returned.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleTableSingleLineConfig;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 符合配置的单参数值的文件解析类。主键只有一行
 */
public class SingleTableSingleLineParse extends AbstructFileParse implements IFileParse {
	private static final Log log = LogFactory.getLog(SingleTableSingleLineParse.class);
	private SingleTableSingleLineConfig parseConfig;

	/**
	 * The config must be a SingleTableSingleLineConfig; anything else fails on this cast with
	 * ClassCastException.
	 */
	public SingleTableSingleLineParse(AbstractParseConfig config) {
		this.parseConfig = (SingleTableSingleLineConfig) config;
		
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = parseSingleTable(filePath, parseConfig.getStrategyContext());
		result = splitData(result, parseConfig.getSplites());
		return result;
	}

}
