/*
 * Fetches the stored information for a network element by name from soap_db and returns a single
 * NeInfoEntity, or null.
 */
package com.welrarix.active.soap.collect.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.SelectBuilder;
import com.welrarix.active.soap.collect.entitys.NeInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 网元信息Dao
 */
@Repository("neInfoDao")
public class NeInfoDao {
    @Autowired
    MyBatisClientFactory clientFactory;

    /**
     * 根据网元名称，获取网元关联的信息，查询失败或无结果时返回null
     */
    public NeInfoEntity getNeInfoByName(String neName){
        DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
        Map<String, String> conditionMap = new HashMap();
        conditionMap.put("neName", neName);
        try{
            // Any exception from the query is printed to standard error and not rethrown, so
            // callers get the same null for a failed query as for a name with no rows.
            List<NeInfoEntity> neInfoEntityList = ((SelectBuilder) client.select().forKey("getNeInfoByName"))
                    .select(conditionMap);
            if(neInfoEntityList != null && neInfoEntityList.size() > 0){
                // When several rows match, only the first one, in the order the statement returns
                // them, is used.
                return neInfoEntityList.get(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }
}
