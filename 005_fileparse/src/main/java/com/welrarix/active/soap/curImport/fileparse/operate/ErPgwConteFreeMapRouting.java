/*
 * Expands the access control rules found in TERM_CONTENT into rows that share the input row's MAP
 * value. operate skips rows whose TERM_CONTENT is null or empty and appends each other row's
 * expansion in input order. GetContentFreeList reads every accessControlRule="..." value. A dashed
 * value spanning at most 5000 is split into one row per integer, while a wider one is kept whole
 * as one row. A value without a dash also gives one row.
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

public class ErPgwConteFreeMapRouting implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwConteFreeMapRouting.class);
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

    // 将拆分后的数据放入Map集合中，并放入result中返回
    private List<Map<String,String>> GetContentFreeList(Map<String,String> map){

        List<Map<String,String>> result = new ArrayList<>();
        String ruleSpace = map.get("RULESPACE");
        String termContent = map.get("TERM_CONTENT");
        // MAP is taken from the input row, not from the content, so every row built from one input
        // carries the same MAP.
        String mapSring = map.get("MAP");

        Pattern pMap = Pattern.compile(REGEX_RULE);
        Matcher mMap = pMap.matcher(termContent);
        while(mMap.find()){
            String str = mMap.group(1);

            if(str.contains("-")){
                Long tmp = 0L;
                Long start = Long.parseLong(str.split("\\-")[0]);
                // Only the first two dash parts are read, and both must parse as long. Reversed
                // bounds such as "12-10" are handled as 10 to 12.
                Long end = Long.parseLong(str.split("\\-")[1]);
                if(start > end){
                    tmp = end;
                    end = start;
                    start = tmp;
                }
                // 跨度大于5000的区间不进行拆分
                if(end-start > 5000){
                    Map<String,String> newMap = new HashMap<>();
                    newMap.put("RULESPACE",ruleSpace);
                    newMap.put("MAP",mapSring);
                    // The matched text is stored as written, so "9000-1" stays "9000-1" rather
                    // than showing the reordered bounds.
                    newMap.put("CONTROLRULE",mMap.group(1));
                    result.add(newMap);
                }
                // The span only shrinks as start grows, so this loop either never runs or covers
                // the whole range. For example, "10-12" gives three rows.
                while(start <= end && end-start <= 5000){
                    Map<String,String> newMap = new HashMap<>();
                    newMap.put("RULESPACE",ruleSpace);
                    newMap.put("MAP",mapSring);
                    newMap.put("CONTROLRULE",start.toString());
                    result.add(newMap);
                    start++;
                }
            }else{
                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULESPACE",ruleSpace);
                newMap.put("MAP",mapSring);
                newMap.put("CONTROLRULE",mMap.group(1));
                result.add(newMap);
            }

        }

        return result;
    }

}
