/*
 * Holds one import log record: the task and network element it belongs to, the target table, start
 * and end times, a row count, a log file path, an error message and a type code. ParseLogDao hands
 * the whole object to its mapped insert and update statements, which read these fields through the
 * getters.
 */
package com.welrarix.active.soap.curImport.entitys;

import java.sql.Timestamp;

public class ParseLogEntity {

	private String id;
	private String task_id;
	private String ne_Name;
	private String table_Name;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Number of rows imported; 0 until setData_num is called.
	 */
	private int data_num;
	private String log_File;
	private String error_Msg;
	private int type;
	public ParseLogEntity(){}
	/**
	 * Fills the identity, timing, file and type fields; data_num stays 0 and error_Msg stays null
	 * until their setters are called.
	 */
	public ParseLogEntity(String id,String neName,String table_Name,String log_File,String task_id,Timestamp startTime,Timestamp endTime,int type,int state){
		this.id = id;
		this.task_id = task_id;
		this.ne_Name = neName;
		this.table_Name = table_Name;
		this.log_File = log_File;
		this.startTime = startTime;
		this.endTime = endTime;
		this.type = type;
	}
	
	
	public int getData_num() {
		return data_num;
	}
	public void setData_num(int data_num) {
		this.data_num = data_num;
	}
	public Timestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
	public Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getError_Msg() {
		return error_Msg;
	}
	public void setError_Msg(String error_Msg) {
		this.error_Msg = error_Msg;
	}
	public String getLog_File() {
		return log_File;
	}
	public void setLog_File(String log_File) {
		this.log_File = log_File;
	}
	public String getNe_Name() {
		return ne_Name;
	}
	public void setNe_Name(String ne_Name) {
		this.ne_Name = ne_Name;
	}
	public String getTable_Name() {
		return table_Name;
	}
	public void setTable_Name(String table_Name) {
		this.table_Name = table_Name;
	}
	
}
