/*
 * Expands number ranges held in STARTNO and ENDNO into one row per number. operate first cuts
 * trailing digits off both bounds and writes the cut values and PBXCONNECTPREF back into the
 * caller's map. When the bounds then match, it keeps that map. Otherwise it builds, for each
 * number in the range, a new map holding sixteen fixed fields.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VPNIMSSpliteForSTRAT implements ISpliteOperate {

	@Override
	@SuppressWarnings("all")
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<>();
		for (Map<String, String> map :oldList) {
			String start=map.get("STARTNO");
			String end=map.get("ENDNO");
			
			// Only STARTNO decides the first case, which cuts four digits from both bounds.
			// Otherwise the first matching 000/999, 00/99 or 0/9 ending pair is cut, so 0100 to
			// 0399 becomes 01 to 03. Bounds that match none are kept whole.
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
			// The stored value is the four-letter text null, not a null reference.
			String pbxref=new String("null");
			map.put("PBXCONNECTPREF",pbxref);
			String ifngin=map.get("IFNGIN");
			String nginno=map.get("NGINSCPNO");
			if (start.equals(end)) {
				System.out.println("start等于end");
				newList.add(map);
			}else {
				// The loop runs end minus start plus one times; if end is below start, this input
				// produces no row.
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
						// Parsing as long drops leading zeros, so one 0 is put back: 01 to 03
						// yields 01, 02 and 03.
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
