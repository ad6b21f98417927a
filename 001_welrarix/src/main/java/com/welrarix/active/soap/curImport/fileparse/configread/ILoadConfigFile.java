package com.welrarix.active.soap.curImport.fileparse.configread;

import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;

import org.dom4j.DocumentException;

/**
 * 加载随机采集数据的配置文件接口
 */
public interface ILoadConfigFile {
	/**
	 * 返回采集解析配置文件
	 * @param configPath 随机采集配置文件文件路径
	 * @return 随机采集解析配置文件
	 * @throws DocumentException
	 * 
	 */
	public AbstractParseConfig getCollectParseConfig(String configPath)
			throws DocumentException;
}
