/*
 * Replaces the spaces in each row's SPLITPC with dots in place and returns the same list.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * splite-forwarding-config配置PC拆分
 */
public class ESSpliteForPC implements ISpliteOperate {

	//日志打印
	private Logger log = LoggerFactory.getLogger(ERRoamGNFWSplite.class);

	/**
	 * 操作
	 */
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		for (Map<String, String> map : oldList) {
			String spc = map.get("SPLITPC");
  		if(spc != null && !spc.equals("")) {
  			//将此策略的SPLITPC的多空格替换为.
  			spc = spc.replace("   ", ".").replace("  ", ".").replace(" ", ".");
  			map.remove("SPLITPC");
  			map.put("SPLITPC", spc);
  		}
		}
		return oldList;
	}

}
