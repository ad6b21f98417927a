/*
 * Extracts hosts from whitelist rule rows, producing one output row per host. operate skips rows
 * whose TERM_CONTENT is null or empty and appends each other row's result in input order.
 * GetContentFreeList first reads the payload value and stops unless it equals 4000000002. It then
 * branches on RULE: an HttpWspRule is classified by its name value and its startsWith and contains
 * values are collected, while a HeaderRule gets its network addresses and ports collected. Rows
 * are built only when the classification is 七层host, each holding RULE_NAME, TERM, the host as HOST
 * and the payload as BUSICODE.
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

public class ErPgwWhiteListHostSplite implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwWhiteListHostSplite.class);
    /**
     * Group 1 captures the quoted name up to the first whitespace, and the captured name decides
     * the rule type below.
     */
    private static final String REGEX_NAME = "name=\"(\\S+|\\d+)\"";
    private static final String REGEX_NETWORKADDRESS = "networkAddress=\"(\\d+\\.\\d+\\.\\d+\\.\\d+)\"";
    private static final String REGEX_PAYLOAD = "payload=(\\d+)";
    private static final String REGEX_NETWORKPORT = "networkPort=\"(\\d+)\"";
    private static final String REGEX_STARTSWITH = "startsWith=\"(\\S+)\"";
    private static final String REGEX_CONTAINS = "contains=\"(\\S+)\"";

    /**
     * 对筛选后的数据进行处理，提取白名单中的七层host，并返回处理后的数据
     * @param oldList
     * @return
     */
    @Override
    public List<Map<String,String>> operate(List<Map<String,String>> oldList){

        if(log.isDebugEnabled()){
            log.debug("正则匹配到的数据："+oldList.toString());
        }

        List<Map<String,String>> newList = new ArrayList<>();
        for(Map<String,String> map : oldList){
            String termContent = map.get("TERM_CONTENT");

            if(termContent!=null && !termContent.equals("")){
                List<Map<String,String>> temp = GetContentFreeList(map);
                newList.addAll(temp);
            }
        }

        return newList;
    }


    // 只处理payload为4000000002的规则，将七层host放入Map集合后，放入result中返回
    private List<Map<String,String>> GetContentFreeList(Map<String,String> map){

        List<Map<String,String>> result = new ArrayList<>();
        String type = "";
        String busiCode = "";
        String rlueName = map.get("RULE_NAME");
        String term = map.get("TERM");
        List<String> urlList = new ArrayList<>();
        List<String> xonlineList = new ArrayList<>();
        List<String> addressList = new ArrayList<>();
        List<String> portList = new ArrayList<>();
        String termContent = map.get("TERM_CONTENT");
        Pattern pPayLoad = Pattern.compile(REGEX_PAYLOAD);
        Matcher matPayLoad = pPayLoad.matcher(termContent);
        // When several payload= values appear, the last one wins. With none, busiCode stays empty
        // and the row yields nothing.
        while(matPayLoad.find()){
            String val = matPayLoad.group(1);
            busiCode = val;
        }
        if(!busiCode.equals("4000000002")){
            return result;
        }
        //处理七层规则
        if(map.get("RULE").equals("HttpWspRule")){
            Pattern pName = Pattern.compile(REGEX_NAME);
            Matcher matName = pName.matcher(termContent);
            // Only the last name match counts. With no name match, type stays empty and no
            // startsWith or contains value is kept.
            while(matName.find()){
                String val = matName.group(1);
                if(val.contains("x-online")){
                    type = "七层host";
                }else{
                    type = "七层Url";
                }
            }
            Pattern pUrl = Pattern.compile(REGEX_STARTSWITH);
            Matcher matUrl = pUrl.matcher(termContent);
            // type is fixed before these loops, so all startsWith values go to one list, followed
            // by all contains values. For example, name="x-online-host" startsWith="a"
            // contains="b" gives hosts a then b.
            while(matUrl.find()){

                String val = matUrl.group(1);
                if(type.equals("七层host")){
                    xonlineList.add(val);
                }else if(type.equals("七层Url")){
                    urlList.add(val);
                }
            }
            Pattern pUrlC = Pattern.compile(REGEX_CONTAINS);
            Matcher matUrlC = pUrlC.matcher(termContent);
            while(matUrlC.find()){

                String val = matUrlC.group(1);
                if(type.equals("七层host")){
                    xonlineList.add(val);
                }else if(type.equals("七层Url")){
                    urlList.add(val);
                }
            }

            //处理三四层规则
        }else if(map.get("RULE").equals("HeaderRule")){

            type = "三四层内容计费";
            Pattern pAddress = Pattern.compile(REGEX_NETWORKADDRESS);
            Matcher matAddress = pAddress.matcher(termContent);
            while(matAddress.find()){
                String val = matAddress.group(1);
                addressList.add(val);
            }
            Pattern pPort = Pattern.compile(REGEX_NETWORKPORT);
            Matcher matPort = pPort.matcher(termContent);
            while(matPort.find()){
                String val = matPort.group(1);
                portList.add(val);
            }
        }
        // Only the 七层host type produces rows. Each x-online value becomes a row in collection
        // order, and duplicates are kept.
        if(type.equals("七层host")){
            for(String xonline : xonlineList){

                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULE_NAME",rlueName);
                newMap.put("TERM",term);
                newMap.put("HOST",xonline);
                newMap.put("BUSICODE",busiCode);
                result.add(newMap);
            }
        }

        return result;
    }

}
