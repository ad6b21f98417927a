/*
 * Rewrites rows in place and returns the same list. For each row with a non-empty NETWORK_SEGMENT,
 * it removes spaces from the segment. It then reads STD_NETWORK_SEGMENT as a dotted mask and
 * overwrites it with "segment/prefix", where toBitMask gives the prefix.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异网漫游归属信息表专用分析类(黑龙江)
 */
public class ErRoamGNFWSpliteForHLJ implements ISpliteOperate {
    
    private Logger log = LoggerFactory.getLogger(ERRoamGNFWSplite.class);
    
    public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
        if (log.isDebugEnabled()) {
            log.debug("正则匹配到的数据：" + oldList.toString());
        }
        
        for (Map<String, String> map : oldList) {
        	
        	String segment = map.get("NETWORK_SEGMENT");
        	// On input STD_NETWORK_SEGMENT holds the dotted mask. It must be non-null for rows
        	// with a segment, because split is called on it.
        	String mask = map.get("STD_NETWORK_SEGMENT");
        	
        	if(segment == null || segment.equals("")){
        		continue;
        	}
        	
        	String stdSegment = ConvertToStdSegment(segment.replace(" ", ""),mask);
        	
        	map.put("STD_NETWORK_SEGMENT", stdSegment);
        	
        }

        return oldList;
    }

	/**
	 * 转换为标准网络地址
	 * @param ip
	 * @param mask
	 * @return
	 */
	private String ConvertToStdSegment(String ip, String mask) {
		String stdSegment = "";
		
		String stdmask = toBitMask(mask);
		
		stdSegment = ip+"/"+stdmask;
		
		return stdSegment;
	}

	/**
	 * 转换为网络地址比特位
	 * @param mask
	 * @return
	 */
	public String toBitMask(String mask) {
		int bitMask = 0;
        String[] maskArry = mask.split("\\.");
        for(int i=0;i<maskArry.length;i++){
        	int intMask = Integer.parseInt(maskArry[i]);
        	String hexMask = Integer.toBinaryString(intMask);
        	bitMask = bitMask+ hexMask.lastIndexOf("1")+1;
        }
		return bitMask+"";
	}

}
