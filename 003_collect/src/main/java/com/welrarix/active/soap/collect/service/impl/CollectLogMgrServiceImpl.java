/*
 * Saves and updates collect log records by passing them to the collectLogDao bean, which is
 * fetched from SpringContextHolder on each call. Both methods return the DAO's int result
 * unchanged and wrap any failure in an Exception that names the operation.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.collect.dao.CollectLogDao;
import com.welrarix.active.soap.collect.entitys.CollectLogEntity;
import com.welrarix.active.soap.collect.service.ICollectLogMgrService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Title: 采集日志管理服务接口实现类</p>
 * <p>Description: 采集日志管理服务接口实现类</p>
 */
public class CollectLogMgrServiceImpl implements ICollectLogMgrService {

    @Autowired
    CollectLogDao collectLogDao;

    /**
     * 保存采集日志
     *
     * @throws Exception
     */
    @Override
    public int saveCollectLog(CollectLogEntity collectLogEntity) throws Exception {
        try {
            // The bean from the context replaces the injected field on every call, so the context
            // must already be set up before this service is used.
            collectLogDao = (CollectLogDao) SpringContextHolder
                    .getBean("collectLogDao");
            // The count or key returned by the DAO is passed back to the caller as is.
            return collectLogDao.save(collectLogEntity);
        } catch (Exception e) {
            // The cause is kept, and its message follows this one. updateCollectLog does the same.
            throw new Exception("保存采集日志失败！详情:" + e.getMessage(), e);
        }
    }

    /**
     * 更新采集日志
     */
    @Override
    public int updateCollectLog(CollectLogEntity collectLogEntity) throws Exception {
        try {
            collectLogDao = (CollectLogDao) SpringContextHolder
                    .getBean("collectLogDao");
            // Like save, this returns the DAO result directly and adds no check on it, such as
            // whether any row matched.
            return collectLogDao.update(collectLogEntity);
        } catch (Exception e) {
            throw new Exception("修改采集日志失败！详情:" + e.getMessage(), e);
        }
    }

}
