/*
 * Holds the parameters of one collection request: a task ID, a network element name, a list of
 * current-table IDs and a collection type. It is a plain mutable holder, and no field is checked.
 */
package com.welrarix.active.soap.collect.bean;

import java.util.List;

/**
 * WebService采集请求，传递过来的采集参数对象
 */
public class Task {
    //NMS返回的任务ID
    private String taskId;
    //网元名称
    private String neName;
    //包含的现网表ID的list
    private List<String> listCurTableID;
    //采集类型，全部采集：ALL、采集增量部分：INCREMENT
    private String collectType;

    /**
     * Keeps the caller's list reference rather than copying it, so later edits to that list show
     * through getListCurTableID; null arguments are stored unchanged.
     */
    public Task(String taskId, String neName, List<String> listCurTableID, String collectType) {
        this.taskId = taskId;
        this.neName = neName;
        this.listCurTableID = listCurTableID;
        this.collectType = collectType;
    }

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public List<String> getListCurTableID() {
        return listCurTableID;
    }

    public void setListCurTableID(List<String> listCurTableID) {
        this.listCurTableID = listCurTableID;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
