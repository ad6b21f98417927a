/*
 * Fans out each record into one new record per entry of its VLRS list, copying MCC, MNC, TACS and
 * LAC into each; no other keys are carried over.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description nk_Ns_Mme_Sgs_Ta_Map 文件数据
 */
//TACS,VLRS
public class NsMmeSgsTaMapSplite implements ISpliteOperate {
	
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
		
		for (Map<String, String> map : oldList) {
			String mcc = map.get("MCC");
			String mnc = map.get("MNC");
			String tac = map.get("TACS");
			String lac = map.get("LAC");
			// Full-width commas become ASCII commas before the split, so "V1，V2, V3" gives three
			// records with VLRS V1, V2 and V3 after trimming.
			String vlr = map.get("VLRS").replace("，", ",");
			
			String[] strVlrs = vlr.split("\\,");
			
			for (String str : strVlrs) {
				Map<String , String> newMap = new HashMap<String, String>();
				
				newMap.put("MCC", mcc);
				newMap.put("MNC", mnc);
				newMap.put("TACS", tac);
				newMap.put("LAC", lac);
				newMap.put("VLRS", str.trim());
				
				newList.add(newMap);
			}
		}
		
		return newList;
	}


}
