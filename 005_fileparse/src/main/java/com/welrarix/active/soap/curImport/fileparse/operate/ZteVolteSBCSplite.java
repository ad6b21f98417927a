/*
 * Renames the PARAM_NAME of each input row from a device parameter keyword to its display label.
 * It returns one new row per input row, in input order, each carrying only PARAM_NAME and
 * PARAM_VALUE.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZteVolteSBCSplite implements ISpliteOperate {
	// register-request expire-rewrite value:缺省注册时长
	// link-check terminal expire interval-time:终端最短注册时长
	// default-refresh-time:session Timer缺省值
	// min-refresh-time:会话刷新最小允许时长
	// media-elapse-time:无媒体面会话持续时长
	// ipsec encrypt:IPsec加密
	// black-list session-timer:黑名单老化时长
	public List<Map<String, String>> operate(
			List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String name = map.get("PARAM_NAME");
			String value = map.get("PARAM_VALUE");
			// Exact, case-sensitive match. A row without PARAM_NAME makes this call throw
			// NullPointerException, and a name matching none of the keywords is kept as is.
			if (name.equals("register-request expire-rewrite value")) {
				name = "缺省注册时长";
			} else if (name.equals("link-check terminal expire interval-time")) {
				name = "终端最短注册时长";
			} else if (name.equals("default-refresh-time")) {
				name = "session Timer缺省值";
			} else if (name.equals("min-refresh-time")) {
				name = "会话刷新最小允许时长";
			} else if (name.equals("media-elapse-time")) {
				name = "无媒体面会话持续时长";
			} else if (name.equals("ipsec encrypt")) {
				name = "IPsec加密";
			} else if (name.equals("black-list session-timer")) {
				name = "黑名单老化时长";
			}
			// A fresh map leaves the input rows unchanged and drops any keys besides the two
			// copied here.
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("PARAM_NAME", name);
			newMap.put("PARAM_VALUE", value);
			newList.add(newMap);
		}
		return newList;
	}

}
