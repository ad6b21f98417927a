/*
 * Fills empty PARAMETER_CLASS values down the list from the nearest non-empty row above. operate
 * tracks the last non-empty value in commNum. Rows that have a value pass through unchanged, and
 * rows that lack one are replaced by a new map built by copy.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Volte_EMSC_NK_ZWQI_CLASS implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(getClass());


	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {

		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		// Starts empty, so rows before the first non-empty value get an empty string.
		String commNum = "";
		log.info("<!-------------------------------------------------->");
		log.info("oldList:---->:" + oldList.toString());
		log.info("<!-------------------------------------------------->");
		System.out.println(oldList.toString());
		for (Map<String, String> map : oldList) {
			String num = map.get("PARAMETER_CLASS");
			log.info("<!-------------------------------------------------->");
			log.info("num:---->:" + num);
			log.info("<!-------------------------------------------------->");
			if (num == null || num.equals("")) {
				// 为空时沿用上一条非空的PARAMETER_CLASS
				List<Map<String, String>> newCodeList = copy(map, commNum, "PARAMETER_CLASS");
				newList.addAll(newCodeList);
			}else {
				commNum = num;
				newList.add(map);
			}
		}
		log.info("<!-------------------------------------------------->");
		log.info("oldList:---->:" + newList.toString());
		log.info("<!-------------------------------------------------->");
		return newList;
	}

	private List<Map<String, String>> copy(Map<String, String> map, String newCodes, String name) {
		List<Map<String, String>> result = new ArrayList<>();
		Map<String, String> newMap = new HashMap<>();
		Iterator<String> keyIt = map.keySet().iterator();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			// Only existing keys are rewritten, so a row with no PARAMETER_CLASS key at all still
			// lacks it; any other key ending in the name also takes the value.
			if (key.endsWith(name)) {
				newMap.put(key, newCodes);
			} else {
				newMap.put(key, map.get(key));
			}
		}
		result.add(newMap);
		return result;
	}
}
