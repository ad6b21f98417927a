/*
 * Tags each record in place with FLAG "1" when the last digit of DIGITS and the RESULT_RECORD
 * number are both even or both odd, else "0", and returns the same list.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

/**
 * @Description nk_ns_digits 文件数据
 */
//DIGITS,RESULT_RECORD
public class NSDIGITSSplite implements ISpliteOperate {

	@Override
	public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
		for (Map<String, String> map:oldList)
		{
			String digits=map.get("DIGITS");
			String resultRecordText=map.get("RESULT_RECORD");
				// Both values must be non-empty numeric text; DIGITS "1385" with RESULT_RECORD "3"
				// gives 5 and 3, both odd, so FLAG becomes "1".
				int lastDigit=Integer.parseInt(digits.substring(digits.length()-1,digits.length()));
				int resultRecord=Integer.parseInt(resultRecordText);


					// 末位数字与结果记录奇偶一致时标记为 1
					int lastDigitParity=lastDigit%2;
					int resultRecordParity=resultRecord%2;
					if (lastDigitParity==resultRecordParity)
					{
						map.put("FLAG", "1");
					}else
					{
						map.put("FLAG", "0");
					}
		}
		return oldList;
	}
}
