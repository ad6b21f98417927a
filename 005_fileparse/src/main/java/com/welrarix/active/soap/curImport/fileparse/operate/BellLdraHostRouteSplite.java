/*
 * Joins route rows and host rows by host name, then expands each host's COMBINE_DATA into one
 * record per application route. A first pass indexes rows with a non-empty HOST_2 by that name,
 * and a later row with the same name replaces the earlier one. A second pass adds FQDN and REALM
 * from rows whose HOST_1 names an indexed host. A third pass builds the output, whose order
 * follows HashMap iteration, not input order.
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

public class BellLdraHostRouteSplite implements ISpliteOperate{
	//日志
	private Logger log = LoggerFactory.getLogger(BellLdraHostRouteSplite.class);
	/**
	 * Entries are split by whitespace: 'APPID=1;TARGET=Routeset|rsA APPID=2;TARGET=Routeset|rsB'
	 * yields (1, rsA) and (2, rsB).
	 */
	private static final String REGEX_COMBINE_DATA = "APPID=(\\S+);TARGET=Routeset\\|(\\S+)\\s*"; 

	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug("正则匹配到的数据："+oldList.toString());
		}
		System.out.println(oldList.toString());
		List<Map<String, String>> displayDiam = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> hostMap = new HashMap<String, Map<String, String>>();
		
		for (Map<String, String> map : oldList) {
			Map<String, String> newMap = new HashMap<String, String>();
			if(map.get("HOST_2")!=null && !map.get("HOST_2").isEmpty()){
				String host = map.get("HOST_2");
				newMap.put("HOST",host);
				newMap.put("ROUTESET", map.get("ROUTE_SET"));
				newMap.put("COMBINE_DATA", map.get("COMBINE_DATA"));
				if(hostMap.containsKey(host)){
					//修改原oldMap
					hostMap.remove(host);
					hostMap.put(host, newMap);
				}else{
					//加入新的newMap
					hostMap.put(host, newMap);
				}
			}
		}
		// HOST_1 rows naming no indexed host are ignored, and indexed hosts never named by a
		// HOST_1 row keep no FQDN or REALM.
		for (Map<String, String> map : oldList) {
			Map<String, String> newMap1 = new HashMap<String, String>();
			
			if(map.get("HOST_1")!=null && !map.get("HOST_1").isEmpty()){
				String host = map.get("HOST_1");
					if(!host.isEmpty() && hostMap.containsKey(host)){
						newMap1 = hostMap.get(host);
						newMap1.put("FQDN", map.get("HOST_FQDN"));
						newMap1.put("REALM", map.get("REALM"));
						hostMap.put(host, newMap1);
					}
				}
		}
		
		//下面拆分COMBINE_DATA
		for (Map<String, String> map : hostMap.values()) {
			if(map.get("COMBINE_DATA")!=null&&!map.get("COMBINE_DATA").isEmpty()){
				Pattern pUrl = Pattern.compile(REGEX_COMBINE_DATA);
				Matcher matUrl = pUrl.matcher(map.get("COMBINE_DATA"));
				// Each match becomes its own record; a non-empty COMBINE_DATA with no match yields
				// no record for that host.
				while(matUrl.find()){
					Map<String, String> newMap = new HashMap<String, String>();
					String appId = matUrl.group(1);
					String routeset = matUrl.group(2);
					newMap.put("HOST",map.get("HOST"));
					newMap.put("FQDN",map.get("FQDN"));
					newMap.put("REALM",map.get("REALM"));
					newMap.put("APPID", appId);
					newMap.put("ROUTESET", routeset);
					newMap.remove("COMBINE_DATA");
					displayDiam.add(newMap);
				}
			}else{
				map.put("APPID", "");
				map.remove("COMBINE_DATA");
				displayDiam.add(map);
			}
		}
		
		return displayDiam;
	}

}
