/*
 * Treats the input as two halves listing the same items in the same order. Row i of the first half
 * takes HOSTFQDN from row i+half, and only first-half rows are returned.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BELLVolteREALMSplite implements ISpliteOperate {
	private Logger log = LoggerFactory.getLogger(BELLVolteREALMSplite.class);//日志

    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {

        if (log.isDebugEnabled()) {
            log.debug(oldList.toString());
        }
        List<Map<String, String>> newList = new ArrayList<Map<String, String>>();

        // Integer division: with 5 rows half is 2, rows 0 and 1 take HOSTFQDN from rows 2 and 3,
        // and row 4 is not returned.
        int half = oldList.size() / 2;
        for (int i = 0; i < half; i++) {
            Map<String, String> dataG1 = oldList.get(i);
            Map<String, String> dataG2 = oldList.get(i + half);
            if (dataG1 != null && dataG2 != null) {
                // The input map is changed in place, so callers holding oldList see the new value.
                dataG1.put("HOSTFQDN", dataG2.get("HOSTFQDN"));
            }
            newList.add(dataG1);
        }
        if (log.isDebugEnabled()) {
            log.debug(newList.toString());
        }
        return newList;
    }

}
