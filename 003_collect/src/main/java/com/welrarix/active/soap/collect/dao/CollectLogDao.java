/*
 * Writes collection log records to soap_db: save inserts a CollectLogEntity and update changes
 * one. Each goes through a MyBatis statement key and returns the int that the client's builder
 * gives back.
 */
package com.welrarix.active.soap.collect.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.InsertBuilder;
import com.welrarix.active.database.client.operate.UpdateBuilder;
import com.welrarix.active.soap.collect.entitys.CollectLogEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 采集日志记录
 */
@Repository("collectLogDao")
public class CollectLogDao {
    @Autowired
    MyBatisClientFactory clientFactory;

    /**
     * 保存采集日志记录
     */
    public int save(CollectLogEntity collectLogEntity){
        DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
        // The entity itself is the statement parameter, so every property that saveCollectLog
        // refers to must exist on CollectLogEntity.
        return ((InsertBuilder) client.insert().forKey("saveCollectLog"))
                .insertData(collectLogEntity);
    }

    /**
     * 更新采集日志
     */
    public int update(CollectLogEntity collectLogEntity){
        DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
        return ((UpdateBuilder) client.update().forKey("updateCollectLog"))
                .update(collectLogEntity);
    }
}
