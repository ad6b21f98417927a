/*
 * Normalizes rows in place and returns the same list. It splits SERVER_ADDRESS at "/" into the
 * address and a NETMASK, and rewrites a "range a b" SERVER_PORT as "a~b".
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拆分掩码 解决格式问题
 */
public class BellPgwWhiteListIp implements ISpliteOperate {

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		String REG_PORT = "^\\s*range\\s+(\\d+)\\s+(\\d+)\\s*$";
		Pattern pPort = Pattern.compile(REG_PORT);

		for (Map<String, String> map : oldList) {
			if (map.containsKey("SERVER_ADDRESS")) {// 拆分掩码
				String ip = map.get("SERVER_ADDRESS");
				String netMask = null;
				// "x/24" leaves SERVER_ADDRESS "x" and NETMASK "24"; without a "/" NETMASK is
				// still put, as null.
				if (ip.contains("/")) {
					String[] str = ip.split("/");
					if (str.length > 1) {
						netMask = str[1];
					}
					ip = str[0];
				}
				map.put("SERVER_ADDRESS", ip);
				map.put("NETMASK", netMask);
			}
			if(map.containsKey("SERVER_PORT")) {// 解决多端口问题
				String port = map.get("SERVER_PORT");
				if(null != port) {
					port = port.toString().trim();
					// "range 8000 8080" becomes "8000~8080"; text containing "range" that does not
					// fit the whole pattern, such as one with extra words, is kept trimmed but
					// otherwise unchanged.
					if(port.contains("range")) {// 包含range
						Matcher mPort = pPort.matcher(port);
						if(mPort.find()) {// 匹配到
							port = mPort.group(1) + "~" + mPort.group(2);
						}
					}
				}
				map.put("SERVER_PORT", port);
			}
		}
		return oldList;
	}
}
