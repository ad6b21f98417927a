/*
 * Normalises the RE_MASK column of regex-matched rows, then keeps only rows whose GROUP_NAME is
 * internationalgn01, 02, 04, 05, 06 or 07. The first pass uses the three converters to change each
 * input map in place. The second pass appends the kept maps to the listReturn field.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 换算掩码，并只保留群名为internationalgn01/02/04/05/06/07的数据
 */
public class RERoamGNFWSpliteForJiLinALL implements ISpliteOperate {
	private Logger log = LoggerFactory.getLogger(RERoamGNFWSpliteForJiLin.class);
	/**
	 * Lives as long as the instance and is never cleared here, so each operate call appends after
	 * the rows from earlier calls.
	 */
	List<Map<String, String>> listReturn = new ArrayList<Map<String,String>>();
	/* (non-Javadoc)
	 * @see com.welrarix.soap.fileparse.operate.ISpliteOperate#operate(java.util.List)
	 */
	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		if (log.isDebugEnabled()) {
			log.debug("正则匹配到的数据：" + oldList.toString());
		}
		for (Map<String, String> map : oldList) {
			// 读取正则表达式匹配后原始的掩码
			String reMask = map.get("RE_MASK").trim();
			if (reMask.contains(".")) { // 适用于点分形式的掩码
			    // 将原始的掩码保存
				map.put("RE_MASK", reMask);
				// 掩码原始方式转为255.255.255.255的方式写入
				String mask = ConvertToMask(reMask);
				map.put("MASK", mask);
				// 换算为标准掩码位数写入
				String stdMask = ConvertStdMask(mask);
				map.put("STD_MASK", stdMask);
			}
			if (reMask.contains("mask")) { // 适用于mask 24的情况
				String stdMask = reMask.replace("mask ", "").trim();
				String mask = ConvertMask(stdMask);
				map.put("MASK", mask);
				map.put("STD_MASK", stdMask);
				reMask = ConvertToMask(mask);
				map.put("RE_MASK", reMask);
			}
			// A bare 0 fits neither branch above and gets fixed values.
			if (reMask.equals("0")) { // 掩码为0
				map.put("MASK", "255");
				map.put("RE_MASK", "0");
				map.put("STD_MASK", "32");
			}
		}
		for (Map<String, String> map : oldList) {
			// groupMap holds only the current row, so the loop below adds it once; a null or other
			// group name adds nothing.
			Map<String, Map<String, String>> groupMap = new HashMap<>();
			String groupname = map.get("GROUP_NAME");
			groupMap.put(groupname, map);
			if (groupname == null) {
				groupMap.remove(groupname);
				continue;
			} else if(groupname.equals("internationalgn01")|| groupname.equals("internationalgn02")||
					groupname.equals("internationalgn04")||groupname.equals("internationalgn05")||
					groupname.equals("internationalgn06")||groupname.equals("internationalgn07")) {
				for (String keyString : groupMap.keySet()) {
					Map<String, String> keyValueMap = groupMap.get(keyString);
					listReturn.add(keyValueMap);
				}
			}else {
				groupMap.remove(groupname);
			}
			
		}
        return listReturn;
    }

	/**
	 * @Description: grep正则提取的掩码转为255.255.255.255 的形式
	 * Return Example: 255.255.255.0
	 */
	private String ConvertToMask(String reMask) {

		String mask = "";
		String[] reMasks = reMask.split("\\."); // 正则拆分
		for (String item : reMasks) {
			int temp = 255 - Integer.parseInt(item); // 255-item 即为掩码
			mask = mask + temp + ".";
		}
		// 去掉最后的一个.
		return mask.substring(0, mask.length() - 1);
	}

	/**
	 * @Description: 统计掩码二进制中1的个数，得到标准掩码
	 * Return Example: 24
	 */
	private String ConvertStdMask(String mask) {

		String stdMask = "";
		String[] masks = mask.split("\\."); // 正则拆分
		for (String item : masks) { // 十进制掩码转为二进制数字串
			String temp = Integer.toBinaryString(Integer.parseInt(item));
			stdMask += temp;
		}
		// 去掉其中的0即可得换算的掩码
		stdMask = stdMask.replace("0", "").length() + "";
		return stdMask;
	}

	/** 
	* @Description: 将类似24的标准掩码换成255.255.255.0的形式;
	*/
	private String ConvertMask(String stdMask) {

		int cidrNum = 32;

		cidrNum = Integer.parseInt(stdMask);

		String mask_bin = "";
		for (int h = 1; h <= 32; h++) {
			if (h <= cidrNum)
				mask_bin += "1";
			else
				mask_bin += "0";
		}
		System.out.print(mask_bin); // 输出二进制掩码
		String mask_bin1 = mask_bin.substring(0, 8);
		String mask_bin2 = mask_bin.substring(8, 16);
		String mask_bin3 = mask_bin.substring(16, 24);
		String mask_bin4 = mask_bin.substring(24, 32);
		mask_bin = Integer.valueOf(mask_bin1, 2).toString() + "." + Integer.valueOf(mask_bin2, 2).toString() + "."
				+ Integer.valueOf(mask_bin3, 2).toString() + "." + Integer.valueOf(mask_bin4, 2).toString();
		return mask_bin;
	}
}
