/*
 * Spring repository with the MyBatis client factory injected; getTableName returns an empty string
 * whatever ID is passed.
 */
package com.welrarix.active.soap.collect.dao;

import com.welrarix.active.database.client.impl.MyBatisClientFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("curTableDao")
public class CurTableDao {
    @Autowired
    MyBatisClientFactory clientFactory;

    /**
     * 根据现网表的ID，获取现网表名称
     */
    public String getTableName(String id){
        return "";
    }
}
