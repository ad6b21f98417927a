package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description nk_SmscNumberAuth 文件数据
 */
//NUMBER
public class NkSmscNumberAuthSplite implements ISpliteOperate {

	private Logger log = LoggerFactory.getLogger(NkSmscNumberAuthSplite.class);
	
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug("正则匹配到的数据："+oldList.toString());
		}
		List<Map<String, String>> newList = new ArrayList<Map<String,String>>();
		for (Map<String, String> map : oldList) {
			String num = map.get("NUMBER");
			// A NUMBER ending in "]" is a range such as "138[0-3]" and is expanded. Any other
			// value, a missing or empty one too, passes through unchanged.
			if(num != null && num.endsWith("]")){//特殊情况[32]
				if(log.isDebugEnabled()){
					log.debug("特殊情况："+num);
				}
				List<Map<String, String>> newCodeList = ConvertToSmallNumber(map);
				newList.addAll(newCodeList);
				
			}else{//一般情况
				if(log.isDebugEnabled()){
					log.debug("一般情况："+num);
				}
				newList.add(map);
			}
		}
		
		if(log.isDebugEnabled()){
			log.debug("NEW:"+newList.toString());
		}
		return newList;
	}

	//拆分
	private List<Map<String, String>> ConvertToSmallNumber(Map<String, String> map) {
		List<Map<String, String>> result = new ArrayList<Map<String,String>>();

		String num = map.get("NUMBER");

		// "138[0-3]" splits on "[", "]" and "-" into "138", "0" and "3". split drops the trailing
		// empty piece, giving 1380 to 1383; "138[5]" has one bound and gives 1385.
		String[] s  = num.split("\\[|\\]|-");
		String number = s[0];
		int start = Integer.parseInt(s[1]);
		int end = Integer.parseInt(s[s.length - 1]);

		// The bounds are parsed as ints, so leading zeros are lost: "[00-02]" yields the suffixes
		// 0, 1 and 2. A start above the end yields no records.
		for (int i = start; i <= end; i++) {
			Map<String, String> newMap= new HashMap<String, String>();
			// Each expanded record holds only NUMBER. The other fields of the source record are
			// not carried over.
			newMap.put("NUMBER", (number+i));
			result.add(newMap);
		}
		return result;
	}
}
