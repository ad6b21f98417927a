/*
 * Looks up the command groups that apply to one network element and a set of table ids. It first
 * reads the element's type, version and vendor by name, then queries the groups with those three
 * values together with the table ids. An empty result is turned into a CollectException so callers
 * never get an empty list back.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.collect.dao.CmdGroupDao;
import com.welrarix.active.soap.collect.dao.NeInfoDao;
import com.welrarix.active.soap.collect.entitys.CmdGroupEntity;
import com.welrarix.active.soap.collect.entitys.NeInfoEntity;
import com.welrarix.active.soap.collect.exception.CollectException;
import com.welrarix.active.soap.collect.service.ICollectCmdGroupService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * <p>Title: 采集指令组服务管理接口实现类</p>
 * <p>Description: 采集指令组服务管理接口实现类</p>
 */
@Repository("collectCmdGroupServiceImpl")
public class CollectCmdGroupServiceImpl implements ICollectCmdGroupService
{

    /**
     * Replaced on every call by the bean fetched from SpringContextHolder, so the injected
     * instance is not the one used.
     */
    @Autowired
    private CmdGroupDao cmdGroupDao; // 指令组数据接口

    @Autowired
    private NeInfoDao neInfoDao; // 网元基本信息服务管理接口

    /**
     * 根据网元名称和表ID集合获取指令组实体类集合
     *
     * @param neName      网元名称
     * @param tableIdList 表ID集合
     * @throws Exception
     */
    @Override
    public List<CmdGroupEntity> getCollectCmdGroup (String neName, List<String> tableIdList) throws Exception
    {
        List<CmdGroupEntity> cmdGroupEntityList = null;
        try
        {
            neInfoDao = (NeInfoDao) SpringContextHolder.getBean("neInfoDao");
            // If no element has this name, the dereferences below throw, and that lands in the
            // catch as the generic failure.
            NeInfoEntity neInfoEntity = neInfoDao.getNeInfoByName(neName); // 获得网元信息实体类
            cmdGroupDao = (CmdGroupDao) SpringContextHolder
                    .getBean("cmdGroupDao");
            // Groups are matched on the element's type, version and vendor together with the given
            // table ids.
            cmdGroupEntityList = cmdGroupDao.getCmdGroupList(tableIdList,
                                                          neInfoEntity.getNe_type(),
                                                          neInfoEntity.getVersion(),
                                                          neInfoEntity.getVendor());
            return cmdGroupEntityList;
        }
        catch (Exception e)
        {
            // Any failure is reported only by element name, and the original exception is not
            // attached.
            throw new Exception(neName + "获取指令组失败");
        }
            finally{
            // The finally block runs after the return; for an empty list it throws
            // CollectException in place of returning, while a null list (the lookup failed) leaves
            // the catch's Exception to propagate.
            if(cmdGroupEntityList != null && cmdGroupEntityList.size() == 0){
                throw new CollectException("网元:" + neName + "的指令组数量为0，请检查现网表是否配置指令组！");
            }
        }
    }

}
