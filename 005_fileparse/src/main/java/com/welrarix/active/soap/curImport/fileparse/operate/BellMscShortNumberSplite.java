/*
 * Merges rows from two tables that share a number index, then keeps only merged entries on tree
 * 237 that have a short number. Rows with a non-empty INDEX1 come from the first table and add
 * TREE and SHORT_NUMBER; other rows use INDEX2 and add LENGTH and ROUTE. Entries are gathered in a
 * map keyed by index, so results come back in HashMap order, not input order.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bell路由数据中，根据短号索引编号，将大号码与路由组成对应关系
 */
public class BellMscShortNumberSplite implements ISpliteOperate {

	// 日志打印
	private Logger log = LoggerFactory.getLogger(BellMscShortNumberSplite.class);

	/**
	 * 操作
	 */
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		List<Map<String, String>> shortNumberList = new ArrayList<Map<String, String>>();////新数据集合
		Map<String, Map<String, String>> indexMap = new HashMap<String, Map<String, String>>();// 临时存放数据的MAP
		// 遍历原集合list
		for (Map<String, String> map : oldList) {
			// INDEX1 wins when both are set; a row with neither index is skipped below.
			String index = (map.get("INDEX1") != null && !map.get("INDEX1").isEmpty()) ? map.get("INDEX1") : map.get("INDEX2");// 每行数据的编号
			Map<String, String> newMap = new HashMap<String, String>();// 新MAP
			newMap.put("NUMBER_INDEX", index);
			if(index != null && !index.isEmpty()) {
				// Reusing the stored map merges the two tables: INDEX1 "7" with TREE "237" and
				// INDEX2 "7" with ROUTE "R1" end up as one map holding both, with NUMBER_INDEX set
				// by whichever row came first.
				if(indexMap.containsKey(index)) {// 如果编号在indexMap已经存在，就在该编号的newMap更新数据
					newMap = indexMap.get(index);
				}
				if(map.get("INDEX1") != null && !map.get("INDEX1").isEmpty()){// 第一总表
					newMap.put("TREE", map.get("TREE"));
					newMap.put("SHORT_NUMBER", map.get("SHORT_NUMBER"));
				}else {// 第二总表
					newMap.put("LENGTH", map.get("LENGTH"));
					newMap.put("ROUTE", map.get("ROUTE"));
				}
				if(indexMap.containsKey(index)) {// 如果编号在indexMap已经存在，就替换该编号的数据
					indexMap.remove(index);
					indexMap.put(index, newMap);
				}else {// 如果不存在就添加到INDEX_MAP
					indexMap.put(index, newMap);
				}
			}
		}
		// 遍历INDEX_MAP，将树等于237的短号返回
		for (Map<String, String> map : indexMap.values()) {
			if(map.get("TREE") != null && map.get("TREE").equals("237") && map.get("SHORT_NUMBER") != null && !map.get("SHORT_NUMBER").equals("")){
				shortNumberList.add(map);// 只返回树等于237的短号
			}
		}
		return shortNumberList;
	}

}
