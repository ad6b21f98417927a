package com.welrarix.active.soap.curImport.fileparse;

/**
 * 文件解析工厂类
 */
public abstract class AbstractFileParseFactory {
	/**
	 * 根据配置器返回一个文件解析的处理器
	 * @param configPath 随机采集配置文件文件路径
	 * @param fileType  采集文件的类型
	 * @return 文件解析处理器
	 * 
	 */
	public abstract IFileParse getFileParse(String configPath,
			String fileType);
}
