/*
 * Turns each row's TERM_CONTENT into output rows holding one URL each. operate drops rows with
 * empty TERM_CONTENT and joins the per-row lists in input order. GetContentFreeList keeps only
 * rows whose last payload is 4000000002. It then picks a type from RULE and from the last quoted
 * name, and sorts the startsWith and contains values by that type. Only rows of type "七层Url"
 * produce maps, each with RULE_NAME, TERM, URL and BUSICODE.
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

public class ErPgwWhiteListUrlSplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(ErPgwWhiteListUrlSplite.class);

	/**
	 * Any quoted non-space name matches; only the last one found decides the type.
	 */
	private static final String REGEX_NAME = "name=\"(\\S+|\\d+)\"";

	/**
	 * Only an address written as four dot-separated digit groups is captured.
	 */
	private static final String REGEX_NETWORKADDRESS = "networkAddress=\"(\\d+\\.\\d+\\.\\d+\\.\\d+)\"";

	private static final String REGEX_PAYLOAD = "payload=(\\d+)";

	private static final String REGEX_NETWORKPORT = "networkPort=\"(\\d+)\"";

	private static final String REGEX_STARTSWITH = "startsWith=\"(\\S+)\"";

	private static final String REGEX_CONTAINS = "contains=\"(\\S+)\"";

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if (log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}

		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String termContent = map.get("TERM_CONTENT");
			if (termContent == null || termContent.equals("")) {
				continue;
			}

			List<Map<String, String>> temp = this.GetContentFreeList(map);
			newList.addAll(temp);
		}
		return newList;

	}

	/**
	 * Returns an empty list unless the payload check passes and RULE is HttpWspRule with a
	 * URL-type name.
	 */
	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		String type = "";
		String busiCode = "";
		String rlueName = map.get("RULE_NAME");
		String term = map.get("TERM");
		List<String> urlList = new ArrayList<String>();
		List<String> xonlineList = new ArrayList<String>();
		List<String> addressList = new ArrayList<String>();
		List<String> portList = new ArrayList<String>();
		String termContent = map.get("TERM_CONTENT");

		// 获取busiCode
		Pattern pPayLoad = Pattern.compile(REGEX_PAYLOAD);
		Matcher matPayLoad = pPayLoad.matcher(termContent);
		while (matPayLoad.find()) {
			String val = matPayLoad.group(1);
			busiCode = val;
		}

		// RULE must be present on rows that pass this check, since equals is called on its value.
		if (!busiCode.equals("4000000002")) {
			return result;
		}

		if (map.get("RULE").equals("HttpWspRule")) {
			// 区别x-online和url
			Pattern pName = Pattern.compile(REGEX_NAME);
			Matcher matName = pName.matcher(termContent);
			// Each match overwrites type, so names "a" then "x-online-host" end as "七层host".
			while (matName.find()) {
				String val = matName.group(1);
				if (val.contains("x-online")) {
					type = "七层host";
				} else {
					type = "七层Url";
				}
			}

			// 获取url列表
			Pattern pUrl = Pattern.compile(REGEX_STARTSWITH);
			Matcher matUrl = pUrl.matcher(termContent);
			// type is fixed before values are read; if no name matched, type is "" and values go
			// into neither list.
			while (matUrl.find()) {
				String val = matUrl.group(1);
				if (type.equals("七层host")) {
					xonlineList.add(val);
				} else if (type.equals("七层Url")) {
					urlList.add(val);
				}

			}
			Pattern pUrlC = Pattern.compile(REGEX_CONTAINS);
			Matcher matUrlC = pUrlC.matcher(termContent);
			while (matUrlC.find()) {
				String val = matUrlC.group(1);
				if (type.equals("七层host")) {
					xonlineList.add(val);
				} else if (type.equals("七层Url")) {
					urlList.add(val);
				}

			}
		} else if (map.get("RULE").equals("HeaderRule")) {
			// This type is not handled by the assembly step below, so HeaderRule rows return an
			// empty list.
			type = "三四层内容计费";
			Pattern pAddress = Pattern.compile(REGEX_NETWORKADDRESS);
			Matcher matAddress = pAddress.matcher(termContent);
			while (matAddress.find()) {
				String val = matAddress.group(1);
				addressList.add(val);
			}
			Pattern pPort = Pattern.compile(REGEX_NETWORKPORT);
			Matcher matPort = pPort.matcher(termContent);
			while (matPort.find()) {
				String val = matPort.group(1);
				portList.add(val);
			}
		}

		// 组装数据
		if (type.equals("七层Url")) {
			for (String url : urlList) {
				Map<String, String> newMap = new HashMap<String, String>();
				newMap.put("RULE_NAME", rlueName);
				newMap.put("TERM", term);
				newMap.put("URL", url);
				newMap.put("BUSICODE", busiCode);
				result.add(newMap);
			}
		}

		return result;
	}

}
