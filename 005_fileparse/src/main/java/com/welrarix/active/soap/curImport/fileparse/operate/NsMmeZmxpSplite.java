/*
 * Builds one output record for each input record that has a non-empty TERM_CONTENT and drops the
 * rest. Each output copies PLMN, MNCL, GB and IU and adds REALM, the HSS destination realm pulled
 * out of TERM_CONTENT by a regular expression. The helper always returns a one-record list, which
 * operate appends to its result.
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
 * @Description nk_Ns_Mme_Zmxp 文件数据
 */
//PLMN,MNCL,REALM,GB,IU
public class NsMmeZmxpSplite implements ISpliteOperate {
	
	private Logger log = LoggerFactory.getLogger(NsMmeZmxpSplite.class);
	
	/**
	 * Matches "HSS DESTINATION REALM", optional dots and "(DEST)", then captures the next
	 * non-space run that ends in any one character followed by "org", as in "(DEST)
	 * hss.example.org".
	 */
	private static final String REGEX_REALM = "HSS\\s*DESTINATION\\s*REALM\\s*[.]*\\s*\\(DEST\\)\\s+(\\S+.org)\\s*";
	
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug("正则匹配到的数据："+oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
		for (Map<String, String> map : oldList) {
			String termContent = map.get("TERM_CONTENT");
			if(termContent == null || termContent.equals("")){
				continue;
			}
			List<Map<String, String>> temp = GetContentFreeList(map);
			newList.addAll(temp);
		}
		
		return newList;
	}

	private List<Map<String, String>> GetContentFreeList(Map<String, String> map) {
		List<Map<String, String>> result = new ArrayList<Map<String,String>>();
		String realm = "";
		
		String mncl = map.get("MNCL");
		String plmn = map.get("PLMN");
		String gb = map.get("GB");
		String iu = map.get("IU");
		String termContent = map.get("TERM_CONTENT");
		
		
		Pattern pRealm = Pattern.compile(REGEX_REALM);
		Matcher matRealm = pRealm.matcher(termContent);
		// If nothing matches, REALM stays empty; with several matches, the last one is kept.
		while(matRealm.find()){
			realm = matRealm.group(1);
		}

		Map<String, String> newMap = new HashMap<String, String>();
		newMap.put("PLMN", plmn);
		newMap.put("MNCL", mncl);
		newMap.put("REALM", realm);
		newMap.put("GB", gb);
		newMap.put("IU", iu);

		result.add(newMap);
		
		return result;
	}


	
	
}
