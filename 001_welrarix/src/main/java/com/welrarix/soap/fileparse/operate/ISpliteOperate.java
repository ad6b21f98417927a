package com.welrarix.soap.fileparse.operate;

import java.util.List;
import java.util.Map;

/**
 * 文件解析操作适配接口
 * 
 * 
 */
public interface ISpliteOperate
{

    /**
     * 操作方法
     * 
     * @param records
     *            操作数据
     * @return 操作后数据
     */
    List<Map<String, String>> operate(List<Map<String, String>> records);

}
