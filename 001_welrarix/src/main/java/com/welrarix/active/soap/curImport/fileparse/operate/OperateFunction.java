/*
 * Static string functions that ParseItem looks up by name and calls by reflection when operate is
 * 2.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

public class OperateFunction {
	public OperateFunction(){
		
	}
	public static String remove0(String str){
		String result=str.replaceFirst("^0*","");
		return result;
	}
	
	public static String test(String test){
		return "test:"+test;
	}
}
