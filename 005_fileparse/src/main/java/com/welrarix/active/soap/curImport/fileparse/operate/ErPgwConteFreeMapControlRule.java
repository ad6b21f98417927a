/*
 * Expands CONTROLRULE values of parsed rule rows into one row per number. operate skips rows whose
 * CONTROLRULE is null or empty, hands each other row to GetContentFreeList and appends the
 * returned rows in input order. A value containing a dash is read as a numeric range and is split
 * into one row per integer when the span is at most 5000. A wider range, or a value without a
 * dash, passes through as a single row. Each output row holds only RULESPACE and CONTROLRULE.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErPgwConteFreeMapControlRule implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwConteFreeMapControlRule.class);


    /**
     * 对各类control rule进行拆分，返回拆分后的数据
     * @param oldList
     * @return
     */
    @Override
    public List<Map<String,String>> operate(List<Map<String,String>> oldList){

        if(log.isDebugEnabled()){
            log.debug("正则匹配到的数据："+oldList.toString());

        }
        System.out.println("*****");

        List<Map<String,String>> newList = new ArrayList<>();
        for(Map<String,String> map : oldList){
            String termContent = map.get("CONTROLRULE");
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
        String controlRule = map.get("CONTROLRULE");

        // Only the first two dash-separated parts are read, and both must parse as long or
        // parseLong or the array index throws. Reversed bounds such as "12-10" are swapped and
        // handled as 10 to 12.
        if(controlRule.contains("-")){
            Long tmp = 0L;
            Long start = Long.parseLong(controlRule.split("\\-")[0]);
            Long end = Long.parseLong(controlRule.split("\\-")[1]);
            if(start > end){
                tmp = end;
                end = start;
                start = tmp;
            }
            // 跨度大于5000的区间不进行拆分
            if(end-start > 5000){
                // The row keeps the range text as written, not the reordered bounds, so "6001-1"
                // stays "6001-1".
                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULESPACE",ruleSpace);
                newMap.put("CONTROLRULE",controlRule);
                result.add(newMap);
            }
            // The span end-start only shrinks as start grows, so this loop either never runs (span
            // over 5000) or runs through to end. For example, "10-12" gives 10, 11 and 12.
            while(start <= end && end-start <= 5000){
                Map<String,String> newMap = new HashMap<>();
                newMap.put("RULESPACE",ruleSpace);
                newMap.put("CONTROLRULE",start.toString());
                result.add(newMap);
                start++;
            }
        }else{

            Map<String,String> newMap = new HashMap<>();
            newMap.put("RULESPACE",ruleSpace);
            newMap.put("CONTROLRULE",controlRule);
            result.add(newMap);
        }

        return result;
    }

}
