package com.welrarix.active.soap.collect.service;

import com.welrarix.active.soap.collect.bean.CollectResponse;

import java.util.List;

/**
 * Ant采集服务
 */
public interface ICollectService {

    /**
     * 产生一个采集任务
     * @param neName 网元名称
     * @param listCurTableID 包含的现网表ID的list
     * @param collectType 采集类型
     */
    public CollectResponse collect(String neName, List<String> listCurTableID, String collectType);
}
