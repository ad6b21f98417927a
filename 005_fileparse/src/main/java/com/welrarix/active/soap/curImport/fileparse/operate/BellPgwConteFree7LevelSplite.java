/*
 * Removes every ^ and $ from each row's HOST value in place, so "^h$" becomes "h", and returns the
 * same list object it was given; rows with a missing or empty HOST are left as they are.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PGWContentFree 7配置文件,主机名根据^$进行处理
 */
public class BellPgwConteFree7LevelSplite implements ISpliteOperate {

  //日志打印
  private Logger log = LoggerFactory.getLogger(BellPgwConteFree7LevelSplite.class);

  /**
   * 操作
   */
  @Override
  public List<Map<String, String>> operate(List<Map<String, String>> oldList) {
    if (log.isDebugEnabled()) {
      log.debug("正则匹配到的数据：" + oldList.toString());
    }
    for (Map<String, String> map : oldList) {
      String host = map.get("HOST");
      if (host != null && !host.equals("")) {
        // 将主机名^$去掉
        host = host.replace("^", "").replace("$", "");
        map.remove("HOST");
        map.put("HOST", host);
      }
    }
    return oldList;
  }

}
