/*
 * Expands CONTROLRULE values into numbered rows using a fixed digit layout rather than plain
 * counting. operate skips rows whose CONTROLRULE is null or empty and appends each other row's
 * expansion in input order. For a dash range, GetContentFreeList takes the first three and the
 * last two digits of each bound and ignores the digits between them. It then emits every prefix
 * from the lower to the upper one combined with every suffix from the lower to the upper one,
 * joined by "00000". A value without a dash passes through as one row, and every row holds only
 * RULESPACE and CONTROLRULE.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErPgwConteFreeMapControlRuleForHLJ implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(ErPgwConteFreeMapControlRuleForHLJ.class);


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


    /*
     * 区间只按最前面三位和最后两位拆分，中间固定补"00000"，
     * 后两位以0开头时再补一个"0"
     */
    private List<Map<String,String>> GetContentFreeList(Map<String,String> map){

        List<Map<String,String>> result = new ArrayList<>();
        String ruleSpace = map.get("RULESPACE");
        String controlRule = map.get("CONTROLRULE");

        if(controlRule.contains("-")){
            Long tmp = 0L;
            Long start = Long.parseLong(controlRule.split("\\-")[0]);
            Long end = Long.parseLong(controlRule.split("\\-")[1]);
            // Bounds are put in order first, so the prefixes and suffixes below come from the
            // smaller and the larger bound.
            if(start > end){
                tmp = end;
                end = start;
                start = tmp;
            }
            // Each bound needs at least three digits for the prefix and two for the suffix,
            // otherwise substring throws. The middle digits of both bounds play no part in the
            // result.
            int start1  = Integer.parseInt(start.toString().substring(0,3));
            String start2 = "00000";
            String start3 = start.toString().substring(start.toString().length()-2);
            int end1  = Integer.parseInt(end.toString().substring(0,3));
            String end3 = end.toString().substring(end.toString().length()-2);
            int startInt3 = 0;
            int endInt3 = 0;
            // When both trailing pairs start with 0 an extra "0" is added, so a single-digit b stays
            // two digits. "12300000005-12400000007" gives 1230000005 to 1230000007 and
            // 1240000005 to 1240000007, six rows.
            if(start3.startsWith("0") && end3.startsWith("0")){
                startInt3 = Integer.parseInt(start3);
                endInt3 = Integer.parseInt(end3);
                for(int a = start1;a <= end1;a++){
                    for(int b = startInt3;b <= endInt3;b++){
                        Map<String,String> newMap = new HashMap<>();
                        newMap.put("RULESPACE",ruleSpace);
                        // end3 starts with 0 here, so endInt3 is at most 9, and the extra "0"
                        // always yields a two-digit suffix.
                        newMap.put("CONTROLRULE",a+start2+"0"+b);
                        result.add(newMap);
                    }
                }
            }else{
                startInt3 = Integer.parseInt(start3);
                endInt3 = Integer.parseInt(end3);
                // The row count is the number of prefixes times the number of suffixes. If the
                // lower bound's suffix is greater than the upper's, as in
                // "12300000017-12400000005", the inner loop never runs and the range yields no
                // rows.
                for(int a = start1;a <= end1;a++){
                    for(int b = startInt3;b <= endInt3;b++){
                        Map<String,String> newMap = new HashMap<>();
                        newMap.put("RULESPACE",ruleSpace);
                        // "12300000015-12300000017" gives 1230000015, 1230000016 and 1230000017; a
                        // single-digit b is padded too, so suffixes 05 to 15 give 05, 06 ... 15.
                        newMap.put("CONTROLRULE",a+start2+(b < 10 ? "0" : "")+b);
                        result.add(newMap);
                    }
                }
            }
        }else{

            // A value without a dash is copied unchanged, even when it is not numeric.
            Map<String,String> newMap = new HashMap<>();
            newMap.put("RULESPACE",ruleSpace);
            newMap.put("CONTROLRULE",controlRule);
            result.add(newMap);
        }

        return result;
    }

}
