/*
 * Creates per-task files: one for a SQLite database, one for collected output.
 */
package com.welrarix.active.soap.collect.service.collect;

/**
 * 创建采集文件的代理接口
 */
public interface CollectFileProxy {
    String createFile4SqliteDb(String taskId);
    String createFile4CollectFile(String taskId);
}
