/*
 * Builds one split operation from its class name, once, for splitData to reuse on each parse.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import com.welrarix.soap.fileparse.operate.ISpliteOperate;

/**
 * 数据拆分配置：splite 元素的 spliteClass 所指的拆分类，加载配置时以反射创建
 */
public class DataSplite {

	private ISpliteOperate spliteOperate;

	public DataSplite(String spliteClass) {
		try {
			// The class needs a no-argument constructor and must be an ISpliteOperate. Any
			// failure, a bad cast included, becomes a RuntimeException that names the class.
			spliteOperate = (ISpliteOperate) Class.forName(spliteClass).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("拆分类：" + spliteClass + "创建失败，错误信息为" + e.getMessage(), e);
		}
	}

	public ISpliteOperate getSpliteOperate() {
		return spliteOperate;
	}
}
