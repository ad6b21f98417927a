/*
 * Reads NodeID, GT, AddressingMode and CorrelativeSCUID from each row's CONTENT and emits one new
 * row per input row. In the emitted GT, digits are swapped in adjacent pairs. The four values live
 * in instance fields, so a row lacking one reuses the last value seen in an earlier row or an
 * earlier call on the same instance.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对GT进行半反转处理
 */
public class HwScpVcGtConvertForSX implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(HwScpVcGtConvertForSX.class);
	
	/**
	 * "." does not match line breaks, so each pattern matches at most once per line. The greedy
	 * leading ".*" takes the last occurrence on a line, and the while loops below keep the last
	 * line's value.
	 */
	private static final String REGEX_NODEID = ".*NodeID\\[\\d+\\]\\s*=\\s*(\\d+).*";
	
	private static final String REGEX_GT = ".*GT\\[\\d+\\]\\s*=\\s*(\\d+).*";
	
	private static final String REGEX_AddressingMode = ".*AddressingMode\\[\\d+\\]\\s*=\\s*(\\d+).*";
	
	private static final String REGEX_CorrelativeSCUID = ".*CorrelativeSCUID\\[\\d+\\]\\s*=\\s*(\\d+).*";
	
	
	/**
	 * These fields carry values across rows and calls, and start as "".
	 */
	String nodeId = "";
	String gt = "";
	String AddressingMode = "";
	String CorrelativeSCUID = "";
	
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		
		if (log.isDebugEnabled()) {
			log.debug(oldList.toString());
		}

		List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
		int i ;
		for (Map<String, String> map : oldList) {
			
			// CONTENT must be non-null, since Pattern.matcher is called on it.
			String content = map.get("CONTENT");
			
			//匹配nodeId
			Pattern pnodeId = Pattern.compile(REGEX_NODEID);
			Matcher matnodeId = pnodeId.matcher(content);
			while(matnodeId.find()){
				nodeId = matnodeId.group(1);
			}
			
			//匹配gt
			Pattern pgt = Pattern.compile(REGEX_GT);
			Matcher matgt = pgt.matcher(content);
			while(matgt.find()){
				gt = matgt.group(1);
			}
			
			//匹配AddressingMode
			Pattern pAdd = Pattern.compile(REGEX_AddressingMode);
			Matcher matAdd = pAdd.matcher(content);
			while(matAdd.find()){
				AddressingMode = matAdd.group(1);
			}
			//匹配CorrelativeSCUID
			Pattern pCorr = Pattern.compile(REGEX_CorrelativeSCUID);
			Matcher matCorr = pCorr.matcher(content);
			while(matCorr.find()){
				CorrelativeSCUID = matCorr.group(1);
			}
			//对gt半反转处理
			// The half-reversed value goes into halfGt, so gt keeps the value read from CONTENT for
			// a later row that has none.
			String halfGt = gt;
			// Over 16 digits, positions 6–15 are swapped pairwise: "0123456789" there gives
			// "1032547698". At 16 or fewer, the first 8 characters from index 6 are swapped:
			// "00000012345678" gives "21436587". A GT under 14 characters throws
			// StringIndexOutOfBoundsException.
			if(halfGt.length()>16){
				halfGt = halfGt.substring(6,16);
				String[] temp = new String[10];
				for( i=0;i<10;i++){
					temp[i]=halfGt.substring(i,i+1);
				}
				halfGt = temp[1]+temp[0]+temp[3]+temp[2]+temp[5]+temp[4]+temp[7]+temp[6]+temp[9]+temp[8];
			}else{
				halfGt = halfGt.substring(6);
				String[] temp = new String[8];
				for( i=0;i<8;i++){
					temp[i]=halfGt.substring(i,i+1);
				}
				halfGt = temp[1]+temp[0]+temp[3]+temp[2]+temp[5]+temp[4]+temp[7]+temp[6];
			}
			
			Map<String, String> newMap = new HashMap<String, String>();
			newMap.put("NODEID", nodeId);
			newMap.put("GT", halfGt);
			newMap.put("ADDRESSINGMODE", AddressingMode);
			newMap.put("CORRELATIVESCUID", CorrelativeSCUID);
			
			newList.add(newMap);
			
		}

		if (log.isDebugEnabled()) {
			log.debug(newList.toString());
		}
		
		// Prints the result list to standard output on every call, whatever the log level.
		System.out.println(newList);
		return newList;
	}
}
