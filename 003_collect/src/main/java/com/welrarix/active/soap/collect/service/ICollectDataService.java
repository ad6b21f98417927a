package com.welrarix.active.soap.collect.service;

import com.welrarix.active.soap.collect.entitys.CmdEntity;

import java.util.List;

/**
 * 采集数据服务
 */
public interface ICollectDataService {

    /**
     * 采集日志，返回采集日志文件路径
     * @param taskId NMS下来的任务ID
     */
    public String collectLog(String taskId, List<CmdEntity> listCollectCommand) throws Exception;

    /**
     * 下一次采集保存到指定文件
     * @param filePath 新的全量采集sqlite文件
     */
    public String nextCollectLog(String taskId, List<CmdEntity> listCollectCommand, String filePath) throws Exception;
}
