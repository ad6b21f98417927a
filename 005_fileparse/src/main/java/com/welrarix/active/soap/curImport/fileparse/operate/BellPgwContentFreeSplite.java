/*
 * Turns each row with a non-empty TERM into one row of URL_INDEX, URL and APPLICATION. The helper
 * pulls the host, URI and application out of TERM with three patterns, joins host and URI into one
 * URL and strips the ^ and $ anchors. Rows without a TERM are dropped, so the output can be
 * shorter than the input.
 */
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

/**
 * PGWContentFree配置文件，根据关键字根据真假值拆分
 */
public class BellPgwContentFreeSplite implements ISpliteOperate {

	//日志打印
	private Logger log = LoggerFactory.getLogger(BellPgwContentFreeSplite.class);
	//主机名HOST正则表达式
	private static final String REGEX_HOST = "expression\\s*1\\s*http-host\\s*eq\\s*\"(\\S+)\"";
	//值URI正则表达式
	private static final String REGEX_URI = "expression\\s*2\\s*http-uri\\s*eq\\s*\"(\\S+)\"";
	//来源APPLICATION正则表达式
	private static final String REGEX_APPLICATION = "application\\s*\"(\\S+)\"";

	/**
	 * 操作
	 */
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String termContent = map.get("TERM");
			if(termContent != null && !termContent.equals("")) {
				// The helper always returns exactly one row, so each non-empty TERM maps to one
				// output row.
				List<Map<String, String>> temp = GetContentFreeList(map);
				newList.addAll(temp);
			}
		}
		return newList;
	}

	/**
	 * 根据内容取出主机名、值和来源
	 * @param map 原map对象
	 * @return 包含URL_INDEX、URL、APPLICATION的数据
	 */
	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		String host = "";
		String uri = "";
		String application = "";

		// HOST_INDEX is copied unchanged into URL_INDEX.
		String index = map.get("HOST_INDEX");
		String termContent = map.get("TERM");

		// 获取主机名
		Pattern pUrl = Pattern.compile(REGEX_HOST);
		Matcher matUrl = pUrl.matcher(termContent);;
		// If a pattern matches more than once, the loop keeps the last match; with no match the
		// value stays "".
		while(matUrl.find()) {
			host = matUrl.group(1);
		}
		// 获取值
		Pattern pUrlContai = Pattern.compile(REGEX_URI);
		Matcher matUrlContai = pUrlContai.matcher(termContent);
		while(matUrlContai.find()) {
			uri = matUrlContai.group(1);
		}
		// 获取来源
		Pattern pUrlEnds = Pattern.compile(REGEX_APPLICATION);
		Matcher matUrlEnds = pUrlEnds.matcher(termContent);
		while(matUrlEnds.find()) {
			application = matUrlEnds.group(1);
		}
		if(uri != "") {
			// 将uri的^$去掉
			uri = uri.replace("^", "");
			uri = uri.replace("$", "");
			// The URI is appended straight after the host with no separator: host "^h$" and URI
			// "^/p$" give URL "h/p" once the anchors are removed.
			host += uri;
		}
		// 将主机名的^$去掉
		host = host.replace("^", "");
		host = host.replace("$", "");
		Map<String, String> newMap = new HashMap<String, String>();
		newMap.put("URL_INDEX", index);
		newMap.put("URL", host);
		newMap.put("APPLICATION", application);// 添加来源
		result.add(newMap);
		return result;
	}
}
