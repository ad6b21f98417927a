/*
 * Plain holder for one column's name, data type and maximum character length, all kept as strings
 * and set and read through paired accessors.
 */
package com.welrarix.active.soap.curImport.bean;

/**
 * 
 * 类功能描述：获取表字段属性
 * 
 */
public class TableColumnDef {
    // 字段名
    private String column_Name;
    // 数据类型
    private String data_type;
    // 数据有效长度
    private String character_maximum_length;

    public String getColumn_Name() {
        return column_Name;
    }

    public void setColumn_Name(String columnName) {
        column_Name = columnName;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String dataType) {
        data_type = dataType;
    }

    public String getCharacter_maximum_length() {
        return character_maximum_length;
    }

    /**
     * The length is stored as a String, so null or non-numeric values pass through unchanged and
     * any numeric use needs parsing by the caller.
     */
    public void setCharacter_maximum_length(String characterMaximumLength) {
        character_maximum_length = characterMaximumLength;
    }

}
