package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZteVolteCALLEESplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(ZteVolteCALLEESplite.class);



    @Override

    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
    	if (log.isDebugEnabled()) {
    		log.debug(oldList.toString());
    	}
        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();

        // 前半部分与后半部分按位置一一对应
        int g1 = oldList.size() / 2;

        // The list is read as two halves, and row i takes STARDNUMBER from row i plus half. For
        // example, with 5 rows, rows 0 and 1 get values from rows 2 and 3, and row 4 is dropped.
        for (int i = 0; i < g1; i++) {

            Map<String, String> dataG1 = oldList.get(i);

            Map<String, String> dataG2 = oldList.get(i + g1);

            if(dataG1 != null && dataG2 != null)
            	dataG1.put("STARDNUMBER", dataG2.get("STARDNUMBER"));

            newList.add(dataG1);

        }
        if (log.isDebugEnabled()) {
    		log.debug(newList.toString());
    	}
        return newList;

    }

}
