/*
 * Expands rating group entries found in TERM_CONTENT into rows keyed by map and control rule.
 * operate skips rows whose TERM_CONTENT is null or empty and appends each other row's expansion in
 * input order. GetContentFreeList scans TERM_CONTENT for every Map=... accessControlRule="..."
 * pair. A rule value containing a dash is split into one row per integer between its bounds, and
 * any other value becomes a single row. Each row holds RULESPACE, the pair's MAP value and
 * CONTROLRULE.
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

public class ErPgwConteFreeMapRatingGroup implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwConteFreeMapRatingGroup.class);
    /**
     * Group 1 is the Map value and group 2 is the quoted rule value; neither may contain
     * whitespace.
     */
    private static final String REGEX_MAP = "Map=(\\S+)\\s*accessControlRule=\"(\\S+)\"";

    /**
     * 对筛选后的数据进行处理，对RATINGGROUP进行拆分，并返回处理后的数据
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


    // RatingGroup类规则是对map进行拆分，然后将其放入Map集合后，放入result中返回
    private List<Map<String,String>> GetContentFreeList(Map<String,String> map){

        List<Map<String,String>> result = new ArrayList<>();
        String ruleSpace = map.get("RULESPACE");
        String termContent = map.get("TERM_CONTENT");

        Pattern pMap = Pattern.compile(REGEX_MAP);
        Matcher mMap = pMap.matcher(termContent);
        // Each match is handled on its own. Content with no pair gives no rows, and two pairs give
        // rows for both, in text order.
        while(mMap.find()){
            String str = mMap.group(2);

            if(str.contains("-")){
                Long tmp = 0L;
                // Both dash parts must parse as long. For example, Map=7 accessControlRule="5-3"
                // is swapped to 3..5 and gives three rows with MAP 7.
                Long start = Long.parseLong(str.split("\\-")[0]);
                Long end = Long.parseLong(str.split("\\-")[1]);
                if(start > end){
                    tmp = end;
                    end = start;
                    start = tmp;
                }
                // 不限制区间跨度，全部拆分
                while(start <= end){
                    Map<String,String> newMap = new HashMap<>();
                    newMap.put("RULESPACE",ruleSpace);
                    newMap.put("MAP",mMap.group(1));
                    newMap.put("CONTROLRULE",start.toString());
                    result.add(newMap);
                    start++;
                }
            }else{
                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULESPACE",ruleSpace);
                newMap.put("MAP",mMap.group(1));
                newMap.put("CONTROLRULE",mMap.group(2));
                result.add(newMap);
            }

        }

        return result;
    }

}
