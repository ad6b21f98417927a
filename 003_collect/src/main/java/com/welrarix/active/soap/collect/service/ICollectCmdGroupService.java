package com.welrarix.active.soap.collect.service;

import com.welrarix.active.soap.collect.entitys.CmdGroupEntity;

import java.util.List;

/**
 * 采集命令分组服务
 */
public interface ICollectCmdGroupService {
    /**
     * 获取采集命令分组
     */
    public List<CmdGroupEntity> getCollectCmdGroup(String neName, List<String> listCurTableID) throws Exception;

}
