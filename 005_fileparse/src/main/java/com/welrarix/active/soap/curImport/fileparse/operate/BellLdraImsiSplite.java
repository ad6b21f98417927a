/*
 * Expands every IMSI containing '?' wildcards into all concrete values, one copied row per value.
 * Rows whose IMSI is absent or has no '?' pass through unchanged.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BellLdraImsiSplite implements ISpliteOperate{
	//日志
	private Logger log = LoggerFactory.getLogger(BellLdraImsiSplite.class);
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug(oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
		for (Map<String, String> map : oldList) {
			String imsi = map.get("IMSI");
			if(imsi != null && imsi.contains("?")){
				List<String> numList = getImsi(imsi);
				for (String num : numList) {
					Map<String,String> _map = new HashMap<String,String>();
					_map.putAll(map);
					_map.remove("IMSI");
					_map.put("IMSI", num);
					newList.add(_map);
				}
			}else{
				newList.add(map);
			}
		}
		if(log.isDebugEnabled()){
			log.debug(newList.toString());
		}
		return newList;
	}

	/**
	 * Fills the wildcard positions left to right with i, zero-padded to as many digits as there
	 * are '?' characters, for i from 0 to 10^n-1. For '4600?' n is 1 and the ten values 46000 to
	 * 46009 result; for '12??' i=7 pads to '07', giving '1207', one of 100 values.
	 */
	private List<String> getImsi(String num) {
		List<String> numList = new ArrayList<String>();
		char[] charNum = num.toCharArray();
		int questionCount = 0;
		String positionList = "";
		for (int i = 0; i < charNum.length; i++) {
			if(charNum[i] == '?'){
				questionCount++;
				positionList += i+",";
			}
		}
		String[] positions = positionList.split(",");
		
		String zeros = "0000000000";
		int count = (int) Math.pow(10, questionCount);
		int length = (count+"").length();
		// charNum is reused, but each pass overwrites every wildcard position, so no digit from
		// the previous value survives.
		for (int i = 0; i < count; i++) {
			String temp = zeros.substring(0, length-(i+"").length()-1);
			String addNumber = temp+i;
			
			char[] charAddNum = addNumber.toCharArray();
			for (int j = 0; j < positions.length; j++) {
				int index = Integer.parseInt(positions[j]);
				charNum[index] = charAddNum[j];
			}
			numList.add(String.copyValueOf(charNum));
		}
		return numList;
	}
}
