/*
 * Builds NEW_BNB for each row in place from MISCELL and SHORT_NUM and returns the same list.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErGmscAnbspSplite implements ISpliteOperate {

	//日志打印
	private Logger log = LoggerFactory.getLogger(ErGmscAnbspSplite.class);

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		System.out.println("正则匹配到的数据" + oldList);
		for (Map<String, String> map : oldList) {
			String m = map.get("MISCELL");
			if(m != null && m.contains("-")){
				// The text between the first and second "-" is prefixed to SHORT_NUM: MISCELL
				// "A-12-B" with SHORT_NUM "345" gives "12345", and without a "-" both MISCELL and
				// NEW_BNB become "".
				map.put("NEW_BNB", m.split("-", -1)[1] + map.get("SHORT_NUM"));
			}else{
				map.remove("MISCELL");
				map.put("MISCELL", "");
				map.put("NEW_BNB", "");
			}
		}

		return oldList;
	}

}
