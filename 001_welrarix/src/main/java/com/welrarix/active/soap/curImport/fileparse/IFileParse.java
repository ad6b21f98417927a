package com.welrarix.active.soap.curImport.fileparse;

import java.util.List;
import java.util.Map;

/**
 * 文件解析接口类
 */
public interface IFileParse {
	/**
	 * 解析文件
	 * 
	 * @param filePath
	 *            采集文件的绝对路径
	 * @return 文件解析结果数据
	 */
	public List<Map<String, String>> parse(String filePath);
}
