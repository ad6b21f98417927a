/*
 * Merges the two halves of the input list row by row. Row i takes MAXCONFNUM and SWITCH from row i
 * plus half, and only the first-half rows are returned.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZteVolteSssSysvarSplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(ZteVolteSssSysvarSplite.class);

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if (log.isDebugEnabled()) {
			log.debug(oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		// Integer division: with 5 rows half is 2, so rows 0-1 pair with rows 2-3 and row 4 is
		// left out.
		int half = oldList.size() / 2;

		for (int i = 0; i < half; i++) {
			Map<String, String> dataG1 = oldList.get(i);
			Map<String, String> dataG2 = oldList.get(i + half);
			if (dataG1 != null && dataG2 != null) {
				// Writes into the caller's own map, so the input's first-half rows change too.
				dataG1.put("MAXCONFNUM", dataG2.get("MAXCONFNUM"));
				dataG1.put("SWITCH", dataG2.get("SWITCH"));
			}
			newList.add(dataG1);
		}

		if (log.isDebugEnabled()) {
			log.debug(newList.toString());
		}
		return newList;
	}

}
