/*
 * Rewrites hyphen-joined PSP and SSP codes into dotted form, and each input row yields exactly one
 * output row. A missing code counts as "". If either converted code is a single character the
 * original row is kept. Otherwise a copy is emitted with every key ending in PSP or SSP set to the
 * converted value.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERpspCodeSplite implements ISpliteOperate {

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>(); 
		for (Map<String, String> map : oldList) {
			String psp = "";
			String ssp = "";
			if(map.get("PSP") == null) {//关联字段
				psp = "";
			}else {
				psp = map.get("PSP");
			}
			if(map.get("SSP") == null) {//关联字段
				ssp = "";
			}else {
				ssp = map.get("SSP");
			}
			String newPSP = splite(psp);
			String newSSP = splite(ssp);
			// An empty code has length 0, so a missing PSP alone does not keep the original row.
			if(newPSP.length() == 1 || newSSP.length() == 1){//不拆分
				newList.add(map);
			}else{//拆分
				List<Map<String, String>> newCodeList = copy(map,newPSP, newSSP,"PSP","SSP");
				newList.addAll(newCodeList);
			}
		}
		return newList; 
	}
	/**
	 * 复制逻辑
	 * @param map
	 * @param newPSP
	 * @param newSSP
	 * @param pspName
	 * @param sspName
	 * @return
	 */
	private List<Map<String,String>> copy(Map<String,String> map,String newPSP,String newSSP,String pspName,String sspName){
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
		Map<String,String> newMap = new HashMap<String,String>();
		Iterator<String> keyIt = map.keySet().iterator(); 
		while(keyIt.hasNext()) {//遍历所有列
			String key = keyIt.next();
			if(key.endsWith(pspName)) {//是地址字段
				newMap.put(key, newPSP);
			}else if(key.endsWith(sspName)) {
				newMap.put(key, newSSP);
			}else {//不是地址字段
				newMap.put(key, map.get(key));
			}
		}
		result.add(newMap);
		return result; 
	}
	/**
	 * 拆分核心
	 * @param code
	 * @return
	 */
	private String splite(String code) {
		if(code.contains("-")) {//使用-拼接
			String[] re = code.split("-");
			// With exactly four parts the first is dropped, so "2-14-3-7" becomes "14.3.7", while
			// "2-14-3" becomes "2.14.3".
			if(re.length == 4) {//只有4位
				return re[1]+"."+re[2]+"."+re[3];
			}else {//其他位数
				return code.replaceAll("-", ".");
			}
		}else {//未使用-拼接
			return code;
		}
	}
}
