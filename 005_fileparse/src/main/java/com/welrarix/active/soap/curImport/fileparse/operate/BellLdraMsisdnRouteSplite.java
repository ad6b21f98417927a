/*
 * Expands every MSISDN containing '?' into all concrete numbers, one copy of the row per number.
 * Rows without an MSISDN or without '?' are passed through as they are. The digit filling matches
 * the one used for IMSI rows.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BellLdraMsisdnRouteSplite implements ISpliteOperate{
	//日志
	private Logger log = LoggerFactory.getLogger(BellLdraMsisdnRouteSplite.class);
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug(oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
		for (Map<String, String> map : oldList) {
			String imsi = map.get("MSISDN");
			if(imsi != null && imsi.contains("?")){
				List<String> numList = getImsi(imsi);
				for (String num : numList) {
					Map<String,String> _map = new HashMap<String,String>();
					_map.putAll(map);
					_map.remove("MSISDN");
					_map.put("MSISDN", num);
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
	 * With n wildcards it yields 10^n strings in ascending order; digit k of the zero-padded
	 * counter goes into the k-th '?', so '139??' yields '13900' through '13999'.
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
		for (int i = 0; i < count; i++) {
			// The padding makes n digits in all: length is n+1 (the digits of 10^n), minus the
			// digits of i, minus one. For n=3 and i=42 that is one zero, giving '042'.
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
