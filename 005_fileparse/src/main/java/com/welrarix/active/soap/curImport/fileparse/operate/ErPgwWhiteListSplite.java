package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErPgwWhiteListSplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(ErPgwWhiteListSplite.class);

	/**
	 * Only a quoted name made wholly of digits matches; a name holding letters leaves NAME unset
	 * by that match.
	 */
	private static final String REGEX_NAME = "name=\"(\\d+)\"";

	/**
	 * The value is unquoted, and \d+ takes the whole digit run after "payload=".
	 */
	private static final String REGEX_PAYLOAD = "payload=(\\d+)";

	/**
	 * \S+ is greedy, so the capture ends at the last double quote before the next whitespace; two
	 * values with no space between them come back as one string.
	 */
	private static final String REGEX_STARTSWITH = "startsWith=\"(\\S+)\"";

	private static final String REGEX_CONTAINS = "contains=\"(\\S+)\"";

	private static final String REGEX_ENDSWITH = "endsWith=\"(\\S+)\"";

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if (log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}

		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		// Each input row adds zero or more rows, and the output keeps input row order.
		for (Map<String, String> map : oldList) {
			String termContent = map.get("TERM_CONTENT");
			// This skip also keeps null away from Pattern.matcher, which would throw a
			// NullPointerException.
			if (termContent == null || termContent.equals("")) {
				continue;
			}

			List<Map<String, String>> temp = this.GetContentFreeList(map);
			newList.addAll(temp);
		}
		return newList;

	}

	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		String name = "";
		String busiCode = "";
		// RULE_NAME and TERM are copied unchanged into every output row, null included.
		String ruleName = map.get("RULE_NAME");
		String term = map.get("TERM");
		List<String> startsList = new ArrayList<String>();
		List<String> endsList = new ArrayList<String>();
		List<String> containsList = new ArrayList<String>();
		String termContent = map.get("TERM_CONTENT");

		// 获取busiCode
		Pattern pPayLoad = Pattern.compile(REGEX_PAYLOAD);
		Matcher matPayLoad = pPayLoad.matcher(termContent);
		// Only the last payload match is kept; for example "payload=1 ... payload=4000000002"
		// leaves busiCode as 4000000002.
		while (matPayLoad.find()) {
			String val = matPayLoad.group(1);
			busiCode = val;
		}

		// A row with no payload keeps busiCode "" and returns an empty list, like any other code.
		if (!busiCode.equals("4000000002")) {
			return result;
		}

		// 获取url列表
		Pattern pUrl = Pattern.compile(REGEX_STARTSWITH);
		Matcher matUrl = pUrl.matcher(termContent);
		while (matUrl.find()) {
			String url = matUrl.group(1);
			startsList.add(url);
		}
		Pattern pUrlContai = Pattern.compile(REGEX_CONTAINS);
		Matcher matUrlContai = pUrlContai.matcher(termContent);
		while (matUrlContai.find()) {
			String url = matUrlContai.group(1);
			containsList.add(url);
		}
		Pattern pUrlEnds = Pattern.compile(REGEX_ENDSWITH);
		Matcher matUrlEnds = pUrlEnds.matcher(termContent);
		while (matUrlEnds.find()) {
			String url = matUrlEnds.group(1);
			endsList.add(url);
		}

		// 获取内容计费标识
		Pattern pName = Pattern.compile(REGEX_NAME);
		Matcher matName = pName.matcher(termContent);
		// As with payload, the last match wins, and NAME stays "" when none is found.
		while (matName.find()) {
			name = matName.group(1);
		}

		// 组装数据
		for (String url : startsList) {
			url = url.replace("http://", "");
			url = url.replace("https://", "");
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			if (null == url || url.equals("")) {
				continue;
			}
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("RULE_NAME", ruleName);
			newMap.put("TERM", term);
			newMap.put("DOMAINORIP", url);
			newMap.put("TYPE", "startsWith");
			newMap.put("BUSICODE", busiCode);
			newMap.put("NAME", name);

			result.add(newMap);
		}
		// The contains and endsWith values below go through the same normalisation and differ only
		// in TYPE.
		for (String url : containsList) {
			url = url.replace("http://", "");
			url = url.replace("https://", "");
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			if (null == url || url.equals("")) {
				continue;
			}

			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("RULE_NAME", ruleName);
			newMap.put("TERM", term);
			newMap.put("DOMAINORIP", url);
			newMap.put("TYPE", "contains");
			newMap.put("BUSICODE", busiCode);
			newMap.put("NAME", name);

			result.add(newMap);
		}
		for (String url : endsList) {
			url = url.replace("http://", "");
			url = url.replace("https://", "");
			if (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}
			if (null == url || url.equals("")) {
				continue;
			}
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("RULE_NAME", ruleName);
			newMap.put("TERM", term);
			newMap.put("DOMAINORIP", url);
			newMap.put("TYPE", "endsWith");
			newMap.put("BUSICODE", busiCode);
			newMap.put("NAME", name);

			result.add(newMap);
		}

		return result;
	}

}
