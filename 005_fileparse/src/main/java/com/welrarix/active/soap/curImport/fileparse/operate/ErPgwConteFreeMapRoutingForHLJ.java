/*
 * Expands the access control rules found in TERM_CONTENT into rows sharing the input row's MAP,
 * using a fixed digit layout. operate skips rows whose TERM_CONTENT is null or empty and appends
 * each other row's expansion in input order. GetContentFreeList reads every
 * accessControlRule="..." value. A dashed value is split by the first three and last two digits of
 * each bound into every prefix in range combined with every suffix in range around "00000". Any
 * other value gives one row, unchanged.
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

public class ErPgwConteFreeMapRoutingForHLJ implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwConteFreeMapRoutingForHLJ.class);
    private static final String REGEX_RULE = "accessControlRule=\"(\\S+)\"";

    /**
     * 对各类Routing进行拆分，返回拆分后的数据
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


    // 区间只按最前面三位和最后两位拆分，中间固定补"00000"，后两位以0开头时再补一个"0"
    private List<Map<String,String>> GetContentFreeList(Map<String,String> map){

        List<Map<String,String>> result = new ArrayList<>();
        String ruleSpace = map.get("RULESPACE");
        String termContent = map.get("TERM_CONTENT");
        // MAP comes from the input row rather than from the matched text, so all rows from one
        // input share it.
        String mapSring = map.get("MAP");

        Pattern pMap = Pattern.compile(REGEX_RULE);
        Matcher mMap = pMap.matcher(termContent);
        while(mMap.find()){
            String str = mMap.group(1);

            if(str.contains("-")){
                Long tmp = 0L;
                Long start = Long.parseLong(str.split("\\-")[0]);
                Long end = Long.parseLong(str.split("\\-")[1]);
                // Bounds are put in order first, so the prefixes and suffixes below come from the
                // smaller and the larger bound.
                if(start > end){
                    tmp = end;
                    end = start;
                    start = tmp;
                }
                // Each bound needs at least three digits or substring throws, and the digits
                // between prefix and suffix are ignored. The row count is (prefix span + 1) times
                // (suffix span + 1); for example, 12300000005-12400000007 gives 2 times 3 rows.
                int start1  = Integer.parseInt(start.toString().substring(0,3));
                String start2 = "00000";
                String start3 = start.toString().substring(start.toString().length()-2);
                int end1  = Integer.parseInt(end.toString().substring(0,3));
                String end3 = end.toString().substring(end.toString().length()-2);
                int startInt3 = 0;
                int endInt3 = 0;
                // When both trailing pairs start with 0 an extra "0" is added.
                // "12300000005-12300000007" gives 1230000005, 1230000006 and 1230000007.
                if(start3.startsWith("0") && end3.startsWith("0")){
                    startInt3 = Integer.parseInt(start3);
                    endInt3 = Integer.parseInt(end3);
                    for(int a = start1;a <= end1;a++){
                        for(int b = startInt3;b <= endInt3;b++){
                            Map<String,String> newMap = new HashMap<>();
                            newMap.put("RULESPACE",ruleSpace);
                            newMap.put("MAP",mapSring);
                            // end3 starts with 0 here, so b never passes 9, and the added "0"
                            // keeps the suffix two digits long.
                            newMap.put("CONTROLRULE",a+start2+"0"+b);
                            result.add(newMap);
                        }
                    }
                }else{
                    startInt3 = Integer.parseInt(start3);
                    endInt3 = Integer.parseInt(end3);
                    // When the lower suffix is above the upper one, such as 17 against 05, the
                    // inner loop runs zero times and the value yields no rows.
                    for(int a = start1;a <= end1;a++){
                        for(int b = startInt3;b <= endInt3;b++){
                            Map<String,String> newMap = new HashMap<>();
                            newMap.put("RULESPACE",ruleSpace);
                            newMap.put("MAP",mapSring);
                            // "12300000015-12300000016" gives 1230000015 and 1230000016; a single-digit
                            // b is padded, so suffixes 05 to 15 give 05 ... 15.
                            newMap.put("CONTROLRULE",a+start2+(b < 10 ? "0" : "")+b);
                            result.add(newMap);
                        }
                    }
                }
            }else{
                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULESPACE",ruleSpace);
                newMap.put("MAP",mapSring);
                // A value without a dash is stored as written and need not be numeric.
                newMap.put("CONTROLRULE",mMap.group(1));
                result.add(newMap);
            }

        }

        return result;
    }

}
