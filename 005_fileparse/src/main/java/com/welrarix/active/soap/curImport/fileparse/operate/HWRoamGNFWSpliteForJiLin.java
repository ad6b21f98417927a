/*
 * Builds one new output row per kept input row and normalises its mask into three forms. RE_MASK
 * holds each octet taken from 255, MASK is the dotted subnet mask and STD_MASK is the prefix
 * length. A non-empty GROUP_NAME_ALL replaces GROUP_NAME, and the row is kept only when that name
 * starts with "internationalgn". RE_MASK may arrive dotted, as "mask N", or as "0", and each form
 * has its own branch. The input maps are changed as well as copied.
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
 * 异网RoamGNFW分拆(吉林)
 */
public class HWRoamGNFWSpliteForJiLin implements ISpliteOperate {

    private Logger   log = LoggerFactory.getLogger(HWRoamGNFWSpliteForJiLin.class);

    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
        if (log.isDebugEnabled()) {
            log.debug("正则匹配到的数据：" + oldList.toString());
        }

        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();

        for (Map<String, String> map : oldList) {
            Map<String, String> newMap = new HashMap<String, String>();
            if (map.containsKey("GROUP_NAME_ALL") && map.get("GROUP_NAME_ALL") != null
                    && !map.get("GROUP_NAME_ALL").toString().equals("")) {
                // 将当前GROUP_NAME删除，加上GROUP_NAME_ALL
                map.remove("GROUP_NAME");
                // GROUP_NAME is replaced before the filter, so the input map of a dropped row is
                // still changed.
                map.put("GROUP_NAME", map.get("GROUP_NAME_ALL"));

                // 如果组名不以internationalgn开头，干掉
                if (!map.get("GROUP_NAME_ALL").startsWith("internationalgn")) {
                    continue;
                }

                map.remove("GROUP_NAME_ALL");
                newMap.putAll(map);

            } else {
                // Removing an absent key has no effect, so rows without GROUP_NAME_ALL pass
                // through unchanged apart from the copy.
                map.remove("GROUP_NAME_ALL");
                newMap.putAll(map);
            }
            
            // Every kept row must carry RE_MASK, since trim is called on it.
            String reMask = newMap.get("RE_MASK").trim();
            
            //如果是IP格式的掩码,需同时计算出对应的比特位和子网掩码
            if( reMask.contains(".")){
                newMap.put("RE_MASK", reMask);
                String mask = this.ConvertToMask(reMask);
                newMap.put("MASK", mask);
                String stdMask = this.ConvertStdMask(mask);
                newMap.put("STD_MASK", stdMask);
            }
            //如果是比特位格式的掩码,将转成子网掩码和IP对应的掩码
            if(reMask.contains("mask")){
                String stdMask = reMask.replace("mask ", "").trim();
                
                String mask = this.ConvertMask(stdMask);
                newMap.put("MASK", mask);
                newMap.put("STD_MASK", stdMask);
                reMask = this.ConvertToMask(mask);
                newMap.put("RE_MASK", reMask);
            }
            //掩码为0时,无法转换成IP格式的,情况特殊处理
            if(reMask.equals("0")){
                newMap.put("MASK", "255");
                newMap.put("RE_MASK", "0");
                newMap.put("STD_MASK", "32");
            }

            
            // A row whose RE_MASK matches none of the three forms is still added, with no MASK or
            // STD_MASK computed here.
            newList.add(newMap);
        }
        return newList;
    }

    private String ConvertToMask(String reMask) {
        String mask = "";
        String[] reMasks = reMask.split("\\.");
        for (String item : reMasks) {
            int temp = 255 - Integer.parseInt(item);
            mask += temp + ".";
        }
        return mask.substring(0, mask.length() - 1);
    }

    private String ConvertStdMask(String mask) {
        String stdMask = "";
        String[] masks = mask.split("\\.");
        for (String item : masks) {
            String temp = Integer.toBinaryString(Integer.parseInt(item));
            stdMask += temp;
        }
        stdMask = stdMask.replace("0", "").length() + "";
        return stdMask;
    }

    private String ConvertMask(String stdMask) {
        int cidrNum = 32;
        cidrNum = Integer.parseInt(stdMask);
        String mask_bin = "";

        for (int h = 1; h <= 32; h++) {
            if (h <= cidrNum) {
                mask_bin = mask_bin + "1";
            } else {
                mask_bin = mask_bin + "0";
            }
        }

        // Writes the bit string to standard output with no line break.
        System.out.print(mask_bin);
        String mask_bin1 = mask_bin.substring(0, 8);
        String mask_bin2 = mask_bin.substring(8, 16);
        String mask_bin3 = mask_bin.substring(16, 24);
        String mask_bin4 = mask_bin.substring(24, 32);

        mask_bin = Integer.valueOf(mask_bin1, 2).toString() + "." + Integer.valueOf(mask_bin2, 2).toString() + "."
                + Integer.valueOf(mask_bin3, 2).toString() + "." + Integer.valueOf(mask_bin4, 2).toString();
        return mask_bin;
    }

}
