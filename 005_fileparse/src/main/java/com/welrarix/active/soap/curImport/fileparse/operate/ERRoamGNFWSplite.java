/*
 * Fills in three related mask forms for each row, starting from RE_MASK, and stores them as
 * RE_MASK, MASK and STD_MASK. A dotted RE_MASK is complemented octet by octet into MASK, and the 1
 * bits of MASK are counted into STD_MASK. A "mask n" RE_MASK is expanded from the count into a
 * dotted MASK and then complemented back into RE_MASK. Rows are changed in place and the same list
 * is returned.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * roamgnfw配置文件，根据掩码转换
 */
public class ERRoamGNFWSplite implements ISpliteOperate {

  //日志打印
  private Logger log = LoggerFactory.getLogger(ERRoamGNFWSplite.class);

  /**
   * 操作
   */
  @Override
  public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
    if (log.isDebugEnabled()) {
      log.debug("正则匹配到的数据：" + oldList.toString());
    }
    for (Map<String, String> map : oldList) {
      // RE_MASK must be present; trim removes surrounding spaces before both checks.
      String reMask = map.get("RE_MASK").trim();
      if (reMask.contains(".")) {// 存在子网掩码
        map.put("RE_MASK", reMask);// 子网掩码
        String mask = ConvertToMask(reMask);// 配置掩码
        map.put("MASK", mask);
        String stdMask = ConvertStdMask(mask);// 标准掩码
        map.put("STD_MASK", stdMask);
      }
      if (reMask.contains("mask")) {// 存在标准掩码
        String stdMask = reMask.replace("mask ", "").trim();// 标准掩码
        String mask = ConvertMask(stdMask);// 配置掩码
        map.put("MASK", mask);
        map.put("STD_MASK", stdMask);
        reMask = ConvertToMask(mask);// 子网掩码
        map.put("RE_MASK", reMask);
      }
    }
    return oldList;
  }

  /**
   * 将配置中显示的子掩码转换成掩码 如255.255.255.240 %-->0.0.0.15
   * @param reMask 配置子掩码
   * @return 掩码
   */
  private String ConvertToMask(String reMask) {
    String mask = "";
    String[] reMasks = reMask.split("\\.");
    for (String item : reMasks) {
      // Each octet is subtracted from 255, so every part between dots must parse as an integer.
      int temp = 255 - Integer.parseInt(item);
      mask += temp + ".";
    }
    return mask.substring(0, mask.length() - 1);
  }

  /**
   * 将掩码转换成标准掩码
   * @param mask 掩码
   * @return 标准掩码
   */
  private String ConvertStdMask(String mask) {
    String stdMask = "";
    String[] masks = mask.split("\\.");
    for (String item : masks) {
      String temp = Integer.toBinaryString(Integer.parseInt(item));
      stdMask += temp;
    }
    // Removing every 0 leaves only the 1 bits, so the length is the count of set bits across all
    // octets.
    stdMask = stdMask.replace("0", "").length() + "";
    return stdMask;
  }

  /**
   * 将标准掩码转换成掩码
   * @param stdMask 标准掩码
   * @return 掩码
   */
  private String ConvertMask(String stdMask) {
    int cidr = 32;
    cidr = Integer.parseInt(stdMask);
    String mask_bin = "";
    // Builds a 32-character bit string with cidr leading ones and then reads it back as four 8-bit
    // octets; a count above 32 gives all ones.
    for (int h = 1; h <= 32; h++) {
      if (h <= cidr) {
        mask_bin += "1";
      } else {
        mask_bin += "0";
      }
    }
    System.out.print(mask_bin);
    String mask_bin1 = mask_bin.substring(0, 8);
    String mask_bin2 = mask_bin.substring(8, 16);
    String mask_bin3 = mask_bin.substring(16, 24);
    String mask_bin4 = mask_bin.substring(24, 32);
    mask_bin =
        Integer.valueOf(mask_bin1, 2).toString() + "."
            + Integer.valueOf(mask_bin2, 2).toString() + "."
            + Integer.valueOf(mask_bin3, 2).toString() + "."
            + Integer.valueOf(mask_bin4, 2).toString();
    return mask_bin;
  }
}
