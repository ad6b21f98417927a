/*
 * Parameter object that carries the three fields a parse-config lookup matches on.
 */
package com.welrarix.active.soap.curImport.bean;

/**
 * 查询解析配置文件的条件：现网表名、网元类型和版本
 */
public class FileParseInfo {

	private String tablename;

	/**
	 * A primitive, so an unset type is 0 rather than null.
	 */
	private int ne_type;

	private String version;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public int getNe_type() {
		return ne_type;
	}

	public void setNe_type(int ne_type) {
		this.ne_type = ne_type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
