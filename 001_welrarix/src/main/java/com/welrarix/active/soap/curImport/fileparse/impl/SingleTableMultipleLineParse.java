/*
 * Runs parseSingleTable once for each configured strategy context on the same file, and each
 * context supplies part of a row's columns. mergeResult joins these rows into one row per primary
 * key, matching on the configured primary key columns. splitData is applied to the merged list.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleTableMultipleLineConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.StrategyContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 符合配置的单参数值的文件解析类。主键有多行
 */
public class SingleTableMultipleLineParse extends AbstructFileParse implements IFileParse {
	private static final Log log = LogFactory.getLog(SingleTableMultipleLineParse.class);
	private SingleTableMultipleLineConfig parseConfig;

	public SingleTableMultipleLineParse(AbstractParseConfig config) {
		this.parseConfig = (SingleTableMultipleLineConfig) config;
		
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<StrategyContext> contexts = parseConfig.getStrategyContexts();
		List<List<Map<String, String>>> tempResults = new ArrayList<List<Map<String, String>>>();
		for(StrategyContext context:contexts){
			tempResults.add(parseSingleTable(filePath, context));
		}
		List<Map<String, String>> result = mergeResult(tempResults);
		result = splitData(result, parseConfig.getSplites());
		return result;
	}
	
	/**
	 * 合并结果
	 * @param tempResults
	 * @return
	 */
	private List<Map<String, String>> mergeResult(List<List<Map<String, String>>> tempResults){
		// The key is every primary key value followed by |; for example, id 7 and date d give
		// 7|d|. A missing column adds null|. An empty primary key list gives every row the same
		// key, so all rows merge into one.
		Map<String, Map<String, String>> resultMap = new HashMap<String,Map<String, String>>();
		List<String> primaryKeys = parseConfig.getPrimaryKeys();
		for(List<Map<String, String>> tempResult:tempResults){
			for (Map<String, String> data : tempResult) {
				String key = "";
				for(String primaryKey:primaryKeys){
					key += data.get(primaryKey)+"|";
				}
				if(resultMap.containsKey(key)){
					// The first row seen for a key is stored as it is, and later rows are copied
					// into it. Later contexts therefore overwrite columns of the same name. The
					// output follows HashMap order, not file order.
					resultMap.get(key).putAll(data);
				}else{
					resultMap.put(key, data);
				}
			}
		}
		return mapToList(resultMap);
	}
	
	/**
	 * map对象转list
	 * @param resultMap
	 * @return
	 */
	private List<Map<String, String>> mapToList(Map<String, Map<String, String>> resultMap){
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		result.addAll(resultMap.values());
		return result;
	}
	
}
