/*
 * operate passes each row's INTERNAL_NW_CODE through toHex and, when the text changes, emits a
 * fresh map built by copy in place of the original. A code of the wrong length throws from toHex
 * and aborts the whole call, so no partial list is returned.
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

/**
 * Rewrites INTERNAL_NW_CODE from six hex digits to dotted decimal, one output row per input row.
 */
public class SPC2Hex implements ISpliteOperate {
	Logger logger = LoggerFactory.getLogger(SPC2Hex.class);
	@Override
	@SuppressWarnings("all")
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<>();
		for(Map<String, String> map : oldList) {
			String code = map.get("INTERNAL_NW_CODE");
			String newCodes = toHex(code);
			//如果转义后和转义前的值不一样，就复制一条数据并替换为转义后的值
			if(!code.equals(newCodes)) {
				// The copy is a new HashMap, so the caller's row object keeps its hex value.
				List<Map<String, String>> newCodeList = copy(map, newCodes, "INTERNAL_NW_CODE");
				newList.addAll(newCodeList);
			}else {
				//如果转义后的值没有变化，就直接加入到newList中。
				newList.add(map);
			}
				
			
		}
		return newList;
	}
	
	/**
	 * 将6位16进制编码转为点分十进制形式
	 * @param code
	 * @return
	 */
	public String toHex(String code) {
		StringBuilder decStr = new StringBuilder();
		String result = "";
		if(code.length() == 6 ) {
			for (int i = 0; i < 3 ; i++) {
				// Each two-character slice is read as base 16, so 16FF05 becomes 22.255.5; a
				// non-hex pair throws NumberFormatException.
				String str1 = code.substring(i * 2, i * 2 + 2);
				int dec = Integer.parseInt(str1, 16);
				if (i != 2) {
					decStr.append(dec).append(".");
				}else {
					decStr.append(dec);
				}
			}
			result = decStr.toString();
		}else {// 长度不符合则记录错误并抛出异常
			result = code;
			logger.error("国内网编码长度不符合规定");
			throw new RuntimeException("国内网编码长度不符合规定,长度应该为6位16进制数字");
		}
		return result;
	}
	
	/**
	 * 将转换后的值写入名称匹配的字段，再将其他数据复制到新的map中
	 * @param map
	 * @param newCodes
	 * @param name
	 * @return
	 */
	private List<Map<String, String>> copy(Map<String, String> map, String newCodes, String name){
		List<Map<String, String>> result = new ArrayList<>();
		Map<String, String> newMap = new HashMap<>();
		Iterator<String> keyIt = map.keySet().iterator();
		while(keyIt.hasNext()) {
			String key = keyIt.next();
			// Matching is by suffix, so any key ending in the field name gets the new value.
			if(key.endsWith(name)) {
				newMap.put(key, newCodes);
			}else {
				newMap.put(key, map.get(key));
			}
		}
		result.add(newMap);
		return result;
	}
}
