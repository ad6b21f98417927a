/*
 * Splits MSISDN ranges that span several 10000-number blocks into one row per block. The prefixes
 * before the last four digits of MSISDNSTART and MSISDNSTOP are compared. Equal prefixes, or a
 * start beginning with "0", keep the row as it is. Otherwise the row is copied once per prefix,
 * with every key ending in MSISDNSTART or MSISDNSTOP set to that block's bounds.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EbMsisdnSplite implements ISpliteOperate {

	//日志打印
	private Logger log = LoggerFactory.getLogger(EbMsisdnSplite.class);

	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()) {
			log.debug(oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			String[] modCol = {"MSISDNSTART","MSISDNSTOP"};//需要拆分的字段
			String msisdnStart = map.get("MSISDNSTART");
			String msisdnStop = map.get("MSISDNSTOP");
			// MSISDNSTART must be present, and both numbers need more than four digits with a
			// prefix that fits in an int, or the parsing below throws.
			if(!msisdnStart.startsWith("0")) {//不以0开头的号段才拆分
				List<String[]> msisdnList = modMsisdn(msisdnStart, msisdnStop);//拆分得到新code
				if(msisdnList.size() == 1){//不拆分
					newList.add(map);
				}else{//拆分
					List<Map<String, String>> newCodeList = copy(map, msisdnList, modCol);
					newList.addAll(newCodeList);
				}
			}else {
				newList.add(map);//不需要拆分符合要求
			}
		}
		if(log.isDebugEnabled()) {
			log.debug("newList:"+newList.toString());
		}
		return newList;
	}
	/**
	 * 复制逻辑
	 * @param map 原始行记录
	 * @param msisdnList 拆分后的号段
	 * @param modCol 需要拆分的字段
	 * @return
	 */
	private List<Map<String,String>> copy(Map<String,String> map,List<String[]> msisdnList,String[] modCol){
		String startKey = modCol[0];
		String stopKey = modCol[1];
		List<Map<String,String>> newList = new ArrayList<Map<String,String>>();//返回值
		for (int i = 0; i < msisdnList.size(); i++) {
			String startValue = msisdnList.get(i)[0];
			String stopValue = msisdnList.get(i)[1];
			Map<String,String> newMap = new HashMap<String,String>();
			Iterator<String> keyIte = map.keySet().iterator();
			while(keyIte.hasNext()) {//遍历所有字段
				String key = keyIte.next();
				if(key.endsWith(startKey)){
					newMap.put(key, startValue);
				}else if(key.endsWith(stopKey)){
					newMap.put(key, stopValue);
				}else{
					newMap.put(key, map.get(key));
				}
			}
			newList.add(newMap);
		}
		return newList;
	}

	/**
	 * 拆分核心
	 * @param msisdnStart 起始号码
	 * @param msisdnStop 结束号码
	 * @return 返回拆分后的号段list，二维数组
	 */
	private List<String[]> modMsisdn(String msisdnStart, String msisdnStop) {
		String startSub = msisdnStart.substring(0,msisdnStart.length()-4);
		String stopSub = msisdnStop.substring(0,msisdnStop.length()-4);
		int startInt = Integer.parseInt(startSub);//获得开始前缀
		int stopInt = Integer.parseInt(stopSub);//获得结束前缀
		// A stop prefix below the start prefix gives a negative diff and an empty list, which then
		// goes to copy and yields no rows for that input.
		int diff = stopInt - startInt;//计算len
		List<String[]> newCode = new ArrayList<String[]>();
		if(diff == 0) {//两个前缀相同，为同一号段
			String[] orgStr = {msisdnStart,msisdnStop};
			newCode.add(orgStr);
		}else {//拆分，拼接
			// Each block is widened to its full 0000 to 9999 span: 5550100 to 5572999 gives
			// 5550000-5559999, 5560000-5569999 and 5570000-5579999, so the original start and stop
			// digits are not kept.
			for (int i = 0; i <= diff; i++) {
				int curInt = startInt + i;
				String[] curStr = {curInt + "0000",curInt + "9999"};
				newCode.add(curStr);
			}
		}
		return newCode;
	}
}
