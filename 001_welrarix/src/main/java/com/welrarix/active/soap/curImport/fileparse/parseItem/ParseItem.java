/*
 * Describes how one output column gets its value from a raw string. The constructor prepares the
 * tool for the operate code: a compiled RegexOperate for 1, or the OperateFunction method named by
 * detail for 2. This way a bad pattern or method name fails when the config is loaded, not during
 * parsing. getValue later applies that tool.
 */
package com.welrarix.active.soap.curImport.fileparse.parseItem;

import com.welrarix.active.soap.curImport.fileparse.operate.OperateFunction;
import com.welrarix.active.soap.curImport.fileparse.operate.RegexOperate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParseItem {
	private final String clazzName = "com.welrarix.soap.fileparse.operateOperateFunction";

	/**
	 * item名称 即：数据库字段名称
	 */
	private String columnName;

	/**
	 * op 操作 默认：0 直接取值 1：正则表达式操作，使用detail作为正则表达式 2：特定方法操作，使用detail 作为方法名 具体参考 OperateFunction 类中的静态方法
	 */
	private String operate;

	/**
	 * 操作的详情，具体定义标记 参考 operate 的描述
	 */
	private String detail;

	/**
	 * 按索引操作的索引，具体参考 ParseItems中splitChar的说明
	 */
	private String valueIndex;
	
	private Method method;
	
	private RegexOperate regexOperate;

	public ParseItem(String columnName, String operate, String detail, String valueIndex) {
		super();
		this.columnName = columnName;
		this.operate = operate;
		this.detail = detail;
		this.valueIndex = valueIndex;
		// operate must not be null, or equals throws NullPointerException. Codes other than 1 and
		// 2 prepare nothing, and of those only 0 is accepted later by getValue.
		if(operate.equals("1")){
			regexOperate = new RegexOperate(detail);
		}else if(operate.equals("2")){
			try {
				// Only a public method of OperateFunction that takes one String is found, for
				// example detail "remove0". getValue invokes it with a null target, so it has to
				// be static.
				method = OperateFunction.class.getMethod(detail, String.class);
			} catch (SecurityException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				throw new RuntimeException("方法："+this.detail+"未找到，错误信息为"+e.getMessage(),e);
			}
		}
	}

	public String getColumnName() {
		return columnName;
	}

	public String getOperate() {
		return operate;
	}

	public String getDetail() {
		return detail;
	}

	public String getValueIndex() {
		return valueIndex;
	}
	
	/**
	 * 解析字段的值
	 * 
	 * @param value
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public String getValue(String value) throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		if (this.operate.equals("0")) {
			return value;
		} else if (this.operate.equals("1")) {
			return this.regexOperate.regexOperate(value);
		} else if (this.operate.equals("2")) {
			// toString is called on the result, so a method that returns null ends in
			// NullPointerException.
			return method.invoke(null, value).toString();
		} else {
			throw new RuntimeException("解析配置中错误的operate的配置");
		}
	}
}
