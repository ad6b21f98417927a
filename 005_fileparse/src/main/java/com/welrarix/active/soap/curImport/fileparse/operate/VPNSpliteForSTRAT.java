/*
 * Expands STARTNO to ENDNO ranges into one row per number after a filtering pass. operate first
 * removes from the caller's list every row whose STARTNO starts with 1 and does not end with 0. It
 * then trims the bounds of the remaining rows and writes them and PBXCONNECTPREF into each map.
 * Finally it emits either that map or one new map of sixteen fixed fields per number.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 去掉1开头且不以0结尾的号码，其余号码段去掉末尾位后逐个展开
 */
public class VPNSpliteForSTRAT implements ISpliteOperate {

	@Override
	@SuppressWarnings("all")
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> nList = new ArrayList<>();
		List<Map<String, String>> newList = new ArrayList<>();
		System.out.println(oldList.size());
		
		
		// Removal goes through the iterator so the list can shrink during the walk; oldList must
		// therefore be modifiable, and the caller sees the smaller list afterwards.
		Iterator<Map<String, String>> oldIt = oldList.iterator();
		while (oldIt.hasNext()) {
			Map<String, String> map = oldIt.next();
			String start=map.get("STARTNO");
			System.out.println(start);
			if((start.startsWith("1"))&&(!start.endsWith("0"))) {
				oldIt.remove();
				System.out.println("符合要求的"+start);
			}
		}
		System.out.println(nList.size());
		
		
		for (Map<String, String> map :oldList) {
			String start=map.get("STARTNO");
			String end=map.get("ENDNO");
			
			// Remaining rows that start with 1 all end in 0 and lose four digits, so 1230000 to
			// 1239999 becomes 123 to 123 and passes through unexpanded. Other rows take the first
			// matching 000/999, 00/99 or 0/9 cut.
			if(start.startsWith("1")){
				start=map.get("STARTNO").substring(0,map.get("STARTNO").length()-4);
				end=map.get("ENDNO").substring(0,map.get("ENDNO").length()-4);
			}else if((start.endsWith("000"))&&(end.endsWith("999"))){
				start=map.get("STARTNO").substring(0,map.get("STARTNO").length()-3);
				end=map.get("ENDNO").substring(0,map.get("ENDNO").length()-3);
			}else if((start.endsWith("00"))&&(end.endsWith("99"))){
				start=map.get("STARTNO").substring(0,map.get("STARTNO").length()-2);
				end=map.get("ENDNO").substring(0,map.get("ENDNO").length()-2);
			}else if((start.endsWith("0"))&&(end.endsWith("9"))){
				start=map.get("STARTNO").substring(0,map.get("STARTNO").length()-1);
				end=map.get("ENDNO").substring(0,map.get("ENDNO").length()-1);
			}
			
			map.remove("STARTNO");
			map.remove("ENDNO");
			map.put("STARTNO", start);
			map.put("ENDNO", end);
			String istp=map.get("ISDNTYPE");
			String tot=map.get("TOTHERISDNTYPE");
			String ifgrp=map.get("IFALLOWADDTOGRP");
			String scpno=map.get("SCPNO");
			String serno=map.get("SERVICENO");
			String ifteam=map.get("IFALLOWADDTOTEAM");
			String scpgno=map.get("SCPGRPNO");
			String access=map.get("ACCESSSCPNO");
			String iftunk=map.get("IFHAVETUNK");
			String ifims=map.get("IFIMS");
			String ifcom=map.get("IFRAILCOM");
			map.remove("PBXCONNECTPREF");
			// The literal text null is written both into the kept map and into each expanded row.
			String pbxref=new String("null");
			map.put("PBXCONNECTPREF",pbxref);
			String ifngin=map.get("IFNGIN");
			String nginno=map.get("NGINSCPNO");
			// Equal bounds keep the caller's map with all its keys; expanded rows below carry only
			// the sixteen copied fields.
			if (start.equals(end)) {
				System.out.println("start等于end");
				newList.add(map);
			}else {
				long count =Long.parseLong(end)-Long.parseLong(start);
				int num=(int)count;
				for(long i=0;i<(num+1);i++){
					Map<String, String> newMap = new HashMap<>();
					long sno=Long.parseLong(start)+i;
					long eno=Long.parseLong(start)+i;
					
					System.out.println(sno+"%%%%%%%"+eno);
					String startno="";
					String endno="";
					if(start.startsWith("1")) {
						startno=String.valueOf(sno);
						endno=String.valueOf(eno);
					}else {
						// A single 0 replaces the leading zeros lost in parsing, so 0100 to 0399,
						// cut to 01 to 03, gives 01, 02 and 03.
						startno="0"+String.valueOf(sno);
						endno="0"+String.valueOf(eno);
						System.out.println(startno+"%%%%%%%"+endno);
					}
					System.out.println(startno+"%%%%%%%"+endno);
					newMap.put("STARTNO", startno);
					newMap.put("ENDNO",endno);
					newMap.put("ISDNTYPE", istp);
					newMap.put("TOTHERISDNTYPE", tot);
					newMap.put("IFALLOWADDTOGRP", ifgrp);
					newMap.put("SCPNO", scpno);
					newMap.put("SERVICENO", serno);
					newMap.put("IFALLOWADDTOTEAM", ifteam);
					newMap.put("SCPGRPNO", scpgno);
					newMap.put("ACCESSSCPNO", access);
					newMap.put("IFHAVETUNK", iftunk);
					newMap.put("IFIMS", ifims);
					newMap.put("IFRAILCOM", ifcom);
					newMap.put("PBXCONNECTPREF", pbxref);
					newMap.put("IFNGIN", ifngin);
					newMap.put("NGINSCPNO", nginno);
					newList.add(newMap);
					
					System.out.println("list"+newList);
				}
			}
		}
		return newList;
	}
}
