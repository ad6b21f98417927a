/*
 * Drops visiting-subscriber records: a record without PLMN is always kept, while one with PLMN is
 * kept only if its IMSI does not start with "4600" and its PLMN, ignoring case, is neither "VPLMN"
 * nor "VISITOR".
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description nk_ns_mme_zcfi 文件数据
 */
//IMSI,PLMN
public class NsInnerMmeZcfiSplite implements ISpliteOperate {
	
	private Logger log = LoggerFactory.getLogger(NsInnerMmeZcfiSplite.class);

	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if(log.isDebugEnabled()){
			log.debug("正则匹配到的数据："+oldList.toString());
		}

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> map : oldList) {
			if(map.get("PLMN") != null){
				// A record that has PLMN must also have IMSI, because startsWith is called on that
				// value.
				if(map.get("IMSI").startsWith("4600")){
					// IMSI 以 4600 开头的记录不加入
				}else{
					if(!map.get("PLMN").toString().toUpperCase().equals("VPLMN") && !map.get("PLMN").toString().toUpperCase().equals("VISITOR"))
						list.add(map);
				}
			}
			else
				list.add(map);
		}
		
		return list;
	}

}
