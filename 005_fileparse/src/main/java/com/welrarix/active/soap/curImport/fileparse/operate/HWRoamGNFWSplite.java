/*
 * Expands each row that has GROUP_NAME into one row per comma-separated entry of BUSI_NAME. Each
 * entry is split at its last underscore into BUSI_NAME, which keeps the underscore, and
 * BUSI_NUMBER. RE_MASK is turned by ConvertToMask into MASK (each octet taken from 255) and by
 * ConvertStdMask into STD_MASK (a count of 1 bits). All three are copied onto every emitted row.
 * Rows without GROUP_NAME, and entries with no underscore after their first character, produce
 * nothing. MASK is also written back into the input map.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 华为IDC异网网关分析专用类
 */
public class HWRoamGNFWSplite implements ISpliteOperate {

    private Logger   log = LoggerFactory.getLogger(HWRoamGNFWSplite.class);

    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
        if (log.isDebugEnabled()) {
            log.debug("正则匹配到的数据：" + oldList.toString());
        }

        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
        for (Map<String, String> map : oldList) {
            // Rows lacking GROUP_NAME contribute no output.
            if (map.containsKey("GROUP_NAME")) {
                List<Map<String, String>> temp = this.GetList(map);
                newList.addAll(temp);
            }

        }
        return newList;
    }

    private List<Map<String, String>> GetList(Map<String, String> map) {

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();

        // GROUP_NAME, NO, IP, RE_MASK and BUSI_NAME must all be present, since trim is called on
        // each value.
        String groupName = map.get("GROUP_NAME").trim();
        String no = map.get("NO").trim();
        String ip = map.get("IP").trim();
        String reMask = map.get("RE_MASK").trim();
        String busiName = map.get("BUSI_NAME").trim();
        String stdMadk = "";
        String mask = "";
        // An empty RE_MASK leaves MASK and STD_MASK as "" on the output rows.
        if (reMask != null && !reMask.equals("")) {
            mask = this.ConvertToMask(reMask);
            map.put("MASK", mask);
            // ConvertToMask("0") gives "255", whose eight 1 bits would give 8. The value "0" is
            // therefore forced to prefix 32 here.
            if(reMask.equals("0")){
                stdMadk = "32";
            }else{
                stdMadk = this.ConvertStdMask(mask);
            }
            map.put("RE_MASK", reMask);
        }

        // Full-width commas are treated as commas. indexOf > 0 needs a comma after the first
        // character, so a name like ",a_1" takes the single-entry branch.
        if (busiName.replace("，", ",").indexOf(",") > 0) {
            String[] parts = busiName.replace("，", ",").split("\\,");
            for (String item : parts) {
                Map<String, String> newMap = new HashMap<String, String>();
                item = item.trim();
                // Entries with no underscore, or with one only at index 0, are skipped without a
                // row.
                if (item.indexOf("_") > 0) {
                    // Example: "web_12" gives BUSI_NAME "web_" and BUSI_NUMBER "12"; "a_b_3" gives
                    // "a_b_" and "3".
                    String name = item.substring(0, item.lastIndexOf("_") + 1);
                    String index = item.substring(item.lastIndexOf("_") + 1, item.length());
                    newMap.put("GROUP_NAME", groupName);
                    newMap.put("NO", no);
                    newMap.put("IP", ip);
                    newMap.put("RE_MASK", reMask);
                    newMap.put("MASK", mask);
                    newMap.put("STD_MASK", stdMadk);
                    newMap.put("BUSI_NAME", name);
                    newMap.put("BUSI_NUMBER", index);
                    result.add(newMap);
                }
            }

        } else {
            if (busiName.indexOf("_") > 0) {
                Map<String, String> newMap = new HashMap<String, String>();
                String bname = busiName.substring(0, busiName.lastIndexOf("_") + 1);
                String bindex = busiName.substring(busiName.lastIndexOf("_") + 1, busiName.length());
                newMap.put("GROUP_NAME", groupName);
                newMap.put("NO", no);
                newMap.put("IP", ip);
                newMap.put("RE_MASK", reMask);
                newMap.put("MASK", mask);
                newMap.put("STD_MASK", stdMadk);
                newMap.put("BUSI_NAME", bname);
                newMap.put("BUSI_NUMBER", bindex);
                result.add(newMap);
            }
        }

        return result;

    }

    private String ConvertToMask(String reMask) {
        String mask = "";
        String[] reMasks = reMask.split("\\.");
        for (String item : reMasks) {
            int temp = 255 - Integer.parseInt(item);
            mask += temp +".";
        }
        return mask.substring(0, mask.length()-1);
    }
    
    private String ConvertStdMask(String mask) {
        String stdMask = "";
        String[] masks = mask.split("\\.");
        for (String item : masks) {
            String temp = Integer.toBinaryString(Integer.parseInt(item));
            stdMask += temp;
        }
        stdMask = stdMask.replace("0", "").length()+"";
        return stdMask;
    }

}
