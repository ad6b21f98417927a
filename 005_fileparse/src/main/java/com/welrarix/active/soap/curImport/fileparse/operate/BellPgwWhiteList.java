/*
 * Parses each row's TERM text into one whitelist row holding NAME, DOMAINORIP, NETMASK, URI,
 * SERVER_PORT and APPLICATION. operate skips rows with an empty TERM and joins whatever the helper
 * returns. The helper runs six patterns over TERM and keeps the last match of each. It returns an
 * empty list when neither a server address nor a host is found, and a server address takes
 * priority over the host for DOMAINORIP.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PGW白名单TERM正则匹配后，USM_BELL_FWACL的配置
 * 编号、策略名称
 * 编号、主机名
 * 编号、值
 * 编号、服务/应用
 * 编号、IP/掩码
 * 编号、IP/端口
 * 编号、端口
 */
public class BellPgwWhiteList implements ISpliteOperate {

	//主机名HOST正则表达式
	private static final String REGEX_HOST = "http-host\\s+eq\\s+\"(\\S+)\"";
	//值URI正则表达式
	private static final String REGEX_URI = "http-uri\\s+eq\\s+\"(\\S+)\"";
	//IP正则表达式
	private static final String REGEX_ADDRESS = "server-address\\s+eq\\s+(\\S+)";
	//端口PORT正则表达式
	private static final String REGEX_PORT = "server-port\\s+eq\\s+(\\d+)";
	//区间端口PORT正则表达式
	private static final String REGEX_RANGEPORT = "server-port\\s+eq\\s+range\\s+(\\d+)\\s+(\\d+)";
	//服务/应用 正则表达式
	private static final String REGEX_APPLICATION = "application\\s+\"(\\S+)\"";
	
	/**
	 * 操作
	 */
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String termContent = map.get("TERM");
			if(termContent != null && !termContent.equals("")) {
				List<Map<String, String>> temp = GetContentFreeList(map);
				newList.addAll(temp);
			}
		}
		return newList;
	}

	/**
	 * 根据TERM内容取出白名单配置
	 * @param map 原map对象
	 * @return 拆分后的数据，IP和主机名都为空时为空列表
	 */
	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();// 保存拆分后的list
		String host = "";// 主机名
		String uri = "";// URL
		String address = "";// IP
		String port = "";// 端口
		String startPort = "";// 端口起始帧
		String endPort = "";// 端口结束帧
		String application = "";// 服务/应用

		// NAME is copied into the result as is, even when null.
		String name = map.get("NAME");// 正则匹配的NAME
		String termContent = map.get("TERM");// 正则匹配的TERM
		
		// 获取主机名
		Pattern pHost = Pattern.compile(REGEX_HOST);
		Matcher matHost = pHost.matcher(termContent);;
		while(matHost.find()) {// 是否存在
			host = matHost.group(1);
		}
		// 获取值
		Pattern pUri = Pattern.compile(REGEX_URI);
		Matcher matUri = pUri.matcher(termContent);
		while(matUri.find()) {
			uri = matUri.group(1);
		}
		// 获取IP
		Pattern pAddress = Pattern.compile(REGEX_ADDRESS);
		Matcher matAddress = pAddress.matcher(termContent);
		while(matAddress.find()) {
			address = matAddress.group(1);
		}
		// 获取PORT端口
		Pattern pPort = Pattern.compile(REGEX_PORT);
		Matcher matPort = pPort.matcher(termContent);
		while(matPort.find()) {
			port = matPort.group(1);
		}
		// 获取区间端口PORT
		Pattern pRangePort = Pattern.compile(REGEX_RANGEPORT);
		// The single-port pattern needs digits right after eq, so the range form is caught only
		// here, and a found range overrides any single port below.
		Matcher matRangePort = pRangePort.matcher(termContent);
		while(matRangePort.find()) {
			startPort = matRangePort.group(1);// 起始端口
			endPort = matRangePort.group(2);// 结束端口
		}
		// 获取服务/应用
		Pattern pApplication = Pattern.compile(REGEX_APPLICATION);
		Matcher matApplication = pApplication.matcher(termContent);
		while(matApplication.find()) {
			application = matApplication.group(1);
		}
		
		
		// With neither an IP nor a host there is nothing to whitelist, so no row is emitted rather
		// than one with an empty DOMAINORIP.
		if(address.equals("") && host.equals("")) {// 如果IP和主机名同时为空则不返回
			return result;
		}
		Map<String, String> newMap = new HashMap<String, String>();
		if(address != "") {// 将server-address拆分成IP和掩码
			// "x/24" gives DOMAINORIP "x" and NETMASK "24"; an address ending in "/" splits into
			// one part and sets neither key.
			if(address.contains("/")) {// 存在掩码
				String[] str = address.split("/");
				if(str.length > 1) {
					newMap.put("NETMASK", str[1]);// 掩码
					newMap.put("DOMAINORIP", str[0]);// IP
				}
			}else {// 只有IP
				newMap.put("DOMAINORIP", address);
			}
		}else {// 不存在IP
			if(!host.equals("")) {// 如果主机名不为空则赋值给DOMAINORIP，处理^$
				host = host.replace("^", "");// 去除多余
				host = host.replace("$", "");
				newMap.put("DOMAINORIP", host);
			}
		}
		newMap.put("NAME", name);// 添加NAME
		// Only ^ is removed from the URI; a trailing $ stays, and a missing URI is stored as "".
		newMap.put("URI",  uri.replace("^", ""));// 添加值,去除多余
		// A range takes priority over a single port: "server-port eq range 8000 8080" gives
		// "8000-8080", and with neither SERVER_PORT is "".
		if(!startPort.equals("")) {// 存在区间端口的情况
			newMap.put("SERVER_PORT", startPort + "-" + endPort);
		}else {// 只有端口
			newMap.put("SERVER_PORT", port);
		}
		newMap.put("APPLICATION", application);// 添加服务/应用
		result.add(newMap);
		return result;
	}
}
