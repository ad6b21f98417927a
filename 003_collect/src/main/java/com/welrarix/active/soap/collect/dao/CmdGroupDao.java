/*
 * Looks up command groups in soap_db for a network element type, version and vendor, limited to a
 * list of current-table IDs. All four values go to one MyBatis statement in a single parameter
 * map.
 */
package com.welrarix.active.soap.collect.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.SelectBuilder;
import com.welrarix.active.soap.collect.entitys.CmdGroupEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("cmdGroupDao")
public class CmdGroupDao {
    @Autowired
    MyBatisClientFactory clientFactory;
    private Logger logger = LoggerFactory.getLogger(CmdGroupDao.class);

    /**
     * 根据网络类型、厂商、版本和表的ID获取对应的采集分组列表
     */
    public List<CmdGroupEntity> getCmdGroupList(List<String> tableIdList, String neType, String neVer, String vendor){
        DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
        // Values are typed Object because tableIdList is a List, passed to getCmdGroupByNeAndTable
        // alongside the three strings; null arguments are put into the map unchanged.
        Map<String, Object> conditionMap = new HashMap();
        conditionMap.put("tableIdList", tableIdList);
        conditionMap.put("neType", neType);
        conditionMap.put("neVer", neVer);
        conditionMap.put("vendor", vendor);
        return ((SelectBuilder) client.select().forKey("getCmdGroupByNeAndTable"))
                .select(conditionMap);
    }
}
