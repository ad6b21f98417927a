package com.welrarix.active.soap.collect.service;

import com.welrarix.active.soap.collect.entitys.CmdEntity;

import java.util.List;
import java.util.Map;

/**
 * 采集命令服务
 */
public interface ICollectCmdService {

    /**
     * 获取采集命令
     * @param neName 网元的名称
     * @param collectType 采集类型
     */
    public Map<Integer, List<CmdEntity>> getCollectCmds(String neName, String collectType) throws Exception;

}
