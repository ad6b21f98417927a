/*
 * Mutable record of one network element, with twelve private fields each exposed through a getter
 * and setter pair. Every field carries a DbField annotation naming its database column. Because
 * DbField is retained at runtime, reflection can read these names and pair columns with fields.
 * The column names are not derived from the field names: some are snake_case versions of them and
 * others are identical to them, so the annotation value, not the field name, gives the column. The
 * codes use Integer rather than int, so an unset or absent code stays null rather than becoming
 * zero.
 */
package com.welrarix.netAct.bean.webo;

import com.welrarix.netAct.bean.dbo.DbField;

public class WebSoapNe {

	public String getNeName() {
		return neName;
	}

	public void setNeName(String neName) {
		this.neName = neName;
	}
	
	/**
	 * Returns null when no vendor code has been set, so unboxing it into an int throws a
	 * NullPointerException.
	 */
	public Integer getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(Integer vendorCode) {
		this.vendorCode = vendorCode;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public Integer getNeTypeCode() {
		return neTypeCode;
	}

	public void setNeTypeCode(Integer neTypeCode) {
		this.neTypeCode = neTypeCode;
	}

	public String getNeTypeName() {
		return neTypeName;
	}

	public void setNeTypeName(String neTypeName) {
		this.neTypeName = neTypeName;
	}

	public Integer getNetTypeCode() {
		return netTypeCode;
	}

	public void setNetTypeCode(Integer netTypeCode) {
		this.netTypeCode = netTypeCode;
	}

	public String getNetTypeName() {
		return netTypeName;
	}

	public void setNetTypeName(String netTypeName) {
		this.netTypeName = netTypeName;
	}

	public String getPhysicalAddr() {
		return physicalAddr;
	}

	public void setPhysicalAddr(String physicalAddr) {
		this.physicalAddr = physicalAddr;
	}

	public String getCorverAddr() {
		return corverAddr;
	}

	public void setCorverAddr(String corverAddr) {
		this.corverAddr = corverAddr;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	public String getNeId() {
		return neId;
	}

	public void setNeId(String neId) {
		this.neId = neId;
	}
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	/**
	 * Field neId maps to column ne_id, not to a column named after the field.
	 */
	@DbField(dbFieldName="ne_id")
	private String neId;
	
	@DbField(dbFieldName="ne_name")
	private String neName;
	
	/**
	 * Here the column name equals the field name, unlike the snake_case mappings such as ne_id.
	 */
	@DbField(dbFieldName="vendorCode")
	private Integer vendorCode;
	
	@DbField(dbFieldName="vendorName")
	private String vendorName;
	
	@DbField(dbFieldName="neTypeCode")
	private Integer neTypeCode;
	
	@DbField(dbFieldName="neTypeName")
	private String neTypeName;
	
	@DbField(dbFieldName="netTypeCode")
	private Integer netTypeCode;
	
	@DbField(dbFieldName="netTypeName")
	private String netTypeName;
	
	/**
	 * Field physicalAddr maps to column physical_addr, following the same snake_case pattern as
	 * ne_id.
	 */
	@DbField(dbFieldName="physical_addr")
	private String physicalAddr;
	
	@DbField(dbFieldName="corver_addr")
	private String corverAddr;
	
	@DbField(dbFieldName="version")
	private String version;
	
	/**
	 * Field provinceName maps to column province_name.
	 */
	@DbField(dbFieldName="province_name")
	private String provinceName;
}
