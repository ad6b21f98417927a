/*
 * Mutable record of one command group's collect run. It is built with its task, element, group,
 * times, type and state. Its group, end time, state, log file and error message can be set
 * afterwards.
 */
package com.welrarix.active.soap.collect.entitys;

import com.welrarix.active.framework.util.UUIDGenerator;

import java.sql.Timestamp;

/**
 * 采集日志：一个指令组一次采集的记录。state 0 新建，1 采集中，2 成功，3 失败
 */
public class CollectLogEntity {
    /**
     * Every new entry gets its own id, so that the row it saves can be updated later.
     */
    private String id = UUIDGenerator.getUUID();
    private String taskId;
    private String neName;
    private int cmdGroupId;
    private Timestamp startTime;
    private Timestamp endTime;
    private int type;
    private int state;
    private String logFile;
    private String errorMsg;

    /**
     * The field initializer has already set id before this constructor body runs, so callers need
     * not supply one.
     */
    public CollectLogEntity(String taskId, String neName, int cmdGroupId, Timestamp startTime,
                            Timestamp endTime, int type, int state) {
        this.taskId = taskId;
        this.neName = neName;
        this.cmdGroupId = cmdGroupId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    /**
     * Overwrites the id generated at construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setCmdGroupId(int cmdGroupId) {
        this.cmdGroupId = cmdGroupId;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
