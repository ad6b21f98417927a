/*
 * Normalizes each record's mask in place into three forms: RE_MASK as an inverted dotted mask,
 * MASK as the dotted mask and STD_NETWORK_SEGMENT as a bit count. Afterwards it returns the
 * records whose GROUP_NAME is internationalgn04, 05, 06 or 07. RE_MASK may arrive as dotted text,
 * as "mask N" or as "0", and each form takes its own branch. Every record must carry RE_MASK,
 * which is trimmed before the checks. Kept records are appended to the instance field listReturn,
 * and that field itself is returned.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//RE_MASK, NETWORK_SEGMENT, DO_MAI
public class RERoamGNFWSplite implements ISpliteOperate {

    private Logger log = LoggerFactory.getLogger(RERoamGNFWSpliteForJiLin.class);

    List<Map<String, String>> listReturn = new ArrayList<Map<String, String>>();
    @Override
    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
        if (log.isDebugEnabled()) {
            log.debug("正则匹配到的数据：" + oldList.toString());
        }
        for (Map<String, String> map : oldList) {
            String reMask = map.get("RE_MASK").trim();//224.0.0.0
            if (reMask.contains(".")) {
                map.put("RE_MASK", reMask);
                String mask = ConvertToMask(reMask);//31.255.255.255
                map.put("MASK", mask);
                String stdMask = ConvertStdMask(mask);//29
                map.put("STD_NETWORK_SEGMENT", stdMask);
            }
            if (reMask.contains("mask")) {

                String stdMask = reMask.replace("mask ", "").trim();//29
                String mask = ConvertMask(stdMask);//31.255.255.255
                map.put("MASK", mask);
                map.put("STD_NETWORK_SEGMENT", stdMask);
                reMask = ConvertToMask(mask);//224.0.0.0
                map.put("RE_MASK", reMask);

            }
            // A bare "0" contains neither a dot nor "mask", so only this branch runs and sets
            // fixed values for it.
            if (reMask.equals("0")) {
                map.put("MASK", "255");
                map.put("RE_MASK", "0");
                map.put("STD_NETWORK_SEGMENT", "32");
            }

        }
        for (Map<String, String> map : oldList)
        {

            // A fresh map is built for each record, so each pass adds at most the current record,
            // and a null or unlisted group name adds nothing.
            Map<String, Map<String, String>> groupMap = new HashMap<String, Map<String, String>>();
            String groupname = map.get("GROUP_NAME");

            groupMap.put(groupname, map);
            if(groupname == null){
                groupMap.remove(groupname);
            }else{
                if(groupname.equals("internationalgn04") || groupname.equals("internationalgn05") || groupname.equals("internationalgn06") || groupname.equals("internationalgn07")){
                    for(String keyString:groupMap.keySet()){
                        Map<String, String> keyValueMap = groupMap.get(keyString);
                        listReturn.add(keyValueMap);
                    }
                }else{
                    groupMap.remove(groupname);
                }
            }
        }
            return listReturn;
    }

    private String ConvertToMask(String reMask) {
        String mask = "";
        String[] reMasks = reMask.split("\\.");
        for(String item : reMasks)
        {
            int temp = 255 - Integer.parseInt(item);
            mask += temp+".";
        }
        return mask.substring(0, mask.length()-1);
    }
    private String ConvertStdMask(String mask) {
        String stdMask = "";
        String[] masks = mask.split("\\.");
        for(String item : masks)
        {

            String temp = Integer.toBinaryString(Integer.parseInt(item));
            stdMask +=temp;
        }
        stdMask = stdMask.replace("0", "");
        stdMask=(stdMask.length()+"");
        return stdMask;
    }
    private String ConvertMask(String stdMask) {
        int cidrNum=32;
        cidrNum=Integer.parseInt(stdMask);
        String mask_bin="";
        for (int h=1;h<=32;h++) {
            if (h<=cidrNum)
            {
                mask_bin=mask_bin+"1";
            }else
            {
                mask_bin=mask_bin+"0";
            }

        }
        System.out.print(mask_bin);

        String mask_bin1=mask_bin.substring(0, 8);
        String mask_bin2=mask_bin.substring(8, 16);
        String mask_bin3=mask_bin.substring(16, 24);
        String mask_bin4=mask_bin.substring(24, 32);

        mask_bin=Integer.valueOf(mask_bin1,2).toString() + "."
                + Integer.valueOf(mask_bin2,2).toString() + "."
                + Integer.valueOf(mask_bin3,2).toString() + "."
                + Integer.valueOf(mask_bin4,2).toString() ;

        return mask_bin;
    }
}
