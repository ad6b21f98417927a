package com.welrarix.active.soap.collect.service;

import com.welrarix.active.soap.collect.entitys.CollectLogEntity;

/**
 * 采集日志记录
 */
public interface ICollectLogMgrService {

    /**
     * 保存采集日志记录，采集日志进度。返回影响的行数
     */
    public int saveCollectLog(CollectLogEntity collectLog) throws Exception;

    /**
     * 更新采集日志记录，采集日志进度。返回影响的行数
     */
    public int updateCollectLog(CollectLogEntity collectLog) throws Exception;
}
