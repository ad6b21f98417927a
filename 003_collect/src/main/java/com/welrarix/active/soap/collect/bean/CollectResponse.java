/*
 * Result of a collect call, which Main prints as task id, code and msg. On success the tests show
 * code left unset, so it prints as "null".
 */
package com.welrarix.active.soap.collect.bean;

/**
 * 采集请求的应答：任务ID，失败时 code 为 "2"，msg 为错误信息
 */
public class CollectResponse {
    private String taskId;
    private String code;
    private String msg;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
