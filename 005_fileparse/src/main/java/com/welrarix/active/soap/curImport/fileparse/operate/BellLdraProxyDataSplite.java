/*
 * Merges host rows and route rows into one entry per host in a single pass, then splits each
 * entry's COMBINE_DATA into one record per application route. A row is keyed on HOST_1 when that
 * is non-empty, otherwise on HOST_2. HOST_1 rows supply FQDN and REALM, and HOST_2 rows supply
 * ROUTESET and COMBINE_DATA, so both kinds merge into the same entry in any order. A host seen
 * from only one side still yields output, with the other side's fields missing.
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

public class BellLdraProxyDataSplite implements ISpliteOperate {
    //日志
    private Logger log = LoggerFactory.getLogger(BellLdraProxyDataSplite.class);
    /**
     * Entries must be whitespace-separated: without whitespace, the greedy first group runs on to
     * the last ';TARGET=Routeset|' and two entries become one match.
     */
    private static final String REGEX_COMBINE_DATA = "APPID=(\\S+);TARGET=Routeset\\|(\\S+)\\s*"; 

     public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
            if(log.isDebugEnabled()){
                log.debug("正则匹配到的数据："+oldList.toString());
            }
            List<Map<String, String>> displayDiam = new ArrayList<Map<String, String>>();
            Map<String, Map<String, String>> hostMap = new HashMap<String, Map<String, String>>();
            
            for (Map<String, String> map : oldList) {
                String host = (map.get("HOST_1")!=null&&!map.get("HOST_1").isEmpty()) ? map.get("HOST_1") : map.get("HOST_2");
                Map<String, String> newMap = new HashMap<String, String>();
                newMap.put("HOST",host);
                // Rows with a missing or empty host are skipped.
                if(host != null && !host.isEmpty()){
                    // An existing entry is reused so fields from the other row kind are kept; the
                    // new map with HOST is then dropped, but the stored entry already holds HOST.
                    if(hostMap.containsKey(host)){
                        //修改原oldMap
                        newMap = hostMap.get(host);
                    }
                    // The choice again uses HOST_1, so a row with both hosts set contributes only
                    // FQDN and REALM.
                    if(map.get("HOST_1")!=null&&!map.get("HOST_1").isEmpty()){
                        newMap.put("FQDN", map.get("HOST_FQDN"));
                        newMap.put("REALM", map.get("REALM"));
                    }else{
                        newMap.put("ROUTESET", map.get("ROUTE_SET"));
                        newMap.put("COMBINE_DATA", map.get("COMBINE_DATA"));
                    }
                    if(hostMap.containsKey(host)){
                        hostMap.remove(host);
                        hostMap.put(host, newMap);
                    }else{
                        hostMap.put(host, newMap);
                    }
                    
                }
            }
            
            //下面拆分COMBINE_DATA
            for (Map<String, String> map : hostMap.values()) {
                if(map.get("COMBINE_DATA")!=null&&!map.get("COMBINE_DATA").isEmpty()){
                    Pattern pUrl = Pattern.compile(REGEX_COMBINE_DATA);
                    Matcher matUrl = pUrl.matcher(map.get("COMBINE_DATA"));
                    // For example, 'APPID=1;TARGET=Routeset|rsA APPID=2;TARGET=Routeset|rsB' gives
                    // two records with the host's HOST, FQDN and REALM; a COMBINE_DATA with no
                    // match gives none.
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
                    // Hosts without route data, such as those seen only through HOST_1, are
                    // returned as the merged entry with APPID empty.
                    map.put("APPID", "");
                    map.remove("COMBINE_DATA");
                    displayDiam.add(map);
                }
            }
            
            return displayDiam;
        }
}
