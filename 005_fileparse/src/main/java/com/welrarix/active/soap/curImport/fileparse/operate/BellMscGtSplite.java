/*
 * Expands each input row's numeric GT range into one output row per number. Each output row
 * carries the GT value and the row's HLR_INDEX, copied under HSS_INDEX.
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
 * GT数据拆分成离散点
 */
public class BellMscGtSplite implements ISpliteOperate {

  //日志打印
  private Logger log = LoggerFactory.getLogger(BellMscGtSplite.class);

  /**
   * 操作
   */
  @Override
  public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
    if (log.isDebugEnabled()) {
      log.debug("正则匹配到的数据：" + oldList.toString());
    }
    List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
    // 遍历需要拆分的list
    for (Map<String, String> map : oldList) {
      // A missing or empty GT_START or GT_END becomes 0, and the check below then drops the row;
      // non-numeric text makes parseLong throw.
      long gtStart =
          (map.get("GT_START") != null && !map.get("GT_START").equals("")) ? Long.parseLong(map.get("GT_START")) : 0;
      long gtEnd = (map.get("GT_END") != null && !map.get("GT_END").equals("")) ? Long.parseLong(map.get("GT_END")) : 0;
      if (gtStart > 0 && gtEnd > 0) {
        // Both bounds are included: GT_START 100 and GT_END 102 give rows with GT 100, 101 and
        // 102, while a start above the end gives none.
        for (long i = gtStart; i <= gtEnd; i++) {
          Map<String, String> newMap = new HashMap<String, String>();
          newMap.put("GT", i + "");// 添加GT
          newMap.put("HSS_INDEX", map.get("HLR_INDEX"));// 添加关联的hss编号
          newList.add(newMap);
        }
      }
    }
    return newList;
  }

}
