/*
 * Holds one command of a command group. Sorting a list of them orders the commands by cmd_order
 * alone.
 */
package com.welrarix.active.soap.collect.entitys;

/**
 * 采集指令：collect_no 为第几次采集，同一次采集中的指令按 cmd_order 排序
 */
public class CmdEntity implements Comparable<CmdEntity> {
    private String cmd;
    /**
     * 二次采集时解析上次采集文件所用的解析配置文件
     */
    private String expression;
    private String ftp_path;
    private Integer collect_no;
    private Integer cmd_order;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getExpression() {
        return expression;
    }

    public String getFtp_path() {
        return ftp_path;
    }

    public Integer getCollect_no() {
        return collect_no;
    }

    @Override
    public int compareTo(CmdEntity other) {
        // Compares only cmd_order, which must not be null; commands with equal order compare as 0.
        // collect_no is ignored, so sort only the commands of one collect number together.
        return cmd_order.compareTo(other.cmd_order);
    }
}
