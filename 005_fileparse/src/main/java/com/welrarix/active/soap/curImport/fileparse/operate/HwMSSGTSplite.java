/*
 * Rewrites RESULTT in place in each row that has it, turning the listed addressing labels into
 * "GT寻址" or "DPC寻址", and returns the same list.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

/**
 * 华为MSSGT分拆
 */
public class HwMSSGTSplite implements ISpliteOperate {

    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
        System.out.println("*********");
        for (Map<String, String> map : oldList) {
        	if(map.containsKey("RESULTT")){
        		// Order matters: the "SPC+..." forms are replaced before bare "SPC", or "SPC+OLD
        		// GT" would become "DPC寻址+OLD GT". replace is case-sensitive, so lowercase
        		// "spc+ssn" needs its own step.
        		String newresult =  map.get("RESULTT").replace("SPC+OLD GT", "GT寻址")
        		.replace("SPC+原GT", "GT寻址")
        		.replace("SPC", "DPC寻址")
        		.replace("spc+ssn", "DPC寻址");
        		map.put("RESULTT", newresult);
        	}
           
        }

        return oldList;
    }

}
