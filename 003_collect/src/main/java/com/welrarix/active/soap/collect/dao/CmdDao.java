/*
 * Reads collection commands from the soap_db database through a MyBatis client factory that Spring
 * injects; its one query filters by command group ID and collection type.
 */
package com.welrarix.active.soap.collect.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.SelectBuilder;
import com.welrarix.active.soap.collect.entitys.CmdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("cmdDao")
public class CmdDao {
    @Autowired
    MyBatisClientFactory clientFactory;

    /**
     * 根据分组ID和采集类型，获取采集命令列表
     */
    public List<CmdEntity> getCmdByGroupIdAndType(String groupID, String collectType){
        DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
        Map<String, String> conditionMap = new HashMap();
        conditionMap.put("groupId", groupID);
        conditionMap.put("collectType", collectType);
        // The map keys groupId and collectType must match the parameter names of the statement
        // registered under getCmdByGroupIdAndType; the list comes back exactly as the select
        // builder returns it.
        return ((SelectBuilder) client.select().forKey("getCmdByGroupIdAndType"))
                .select(conditionMap);
    }
}
