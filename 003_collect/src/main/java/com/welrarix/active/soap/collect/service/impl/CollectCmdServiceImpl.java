/*
 * Reads the commands of one group and collect type and arranges them into ordered batches keyed by
 * their collect number. The map is a LinkedHashMap, so batches keep the order in which their first
 * command was read, and each batch is sorted by CmdEntity's own ordering. A lookup failure and a
 * result with no commands are both reported as Exception, with the group id and type in the
 * message.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.collect.dao.CmdDao;
import com.welrarix.active.soap.collect.entitys.CmdEntity;
import com.welrarix.active.soap.collect.service.ICollectCmdService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>Title: 采集指令集配置服务管理接口实现类</p>
 * <p>Description: 采集指令集配置服务管理接口实现类</p>
 */
public class CollectCmdServiceImpl implements ICollectCmdService {

    /**
     * Replaced on each call by the bean fetched from SpringContextHolder.
     */
    @Autowired
    CmdDao cmdDao; // 指令数据接口

    /**
     * 根据指令组ID获取采集指令集合
     *
     * @param cmdGroupId  指令组ID
     * @param collectType 采集指令类型
     * @throws Exception
     */
    @Override
    public Map<Integer, List<CmdEntity>> getCollectCmds(String cmdGroupId,
                                                        String collectType) throws Exception {
        Map<Integer, List<CmdEntity>> instructionMap = new LinkedHashMap<Integer, List<CmdEntity>>(); // 返回的指令集
        try {
            cmdDao = (CmdDao) SpringContextHolder.getBean("cmdDao");
            List<CmdEntity> cmdList = cmdDao.getCmdByGroupIdAndType(
                    cmdGroupId, collectType); // 指令集合
            // Example: commands read with collect numbers 2, 1, 2 give keys in the order 2 then 1,
            // with the two commands numbered 2 in one list.
            for (CmdEntity instruction : cmdList) { // 将指令按顺序分组
                if (!instructionMap.containsKey(instruction.getCollect_no())) { // 判断分组是否存在
                    List<CmdEntity> instructionEntityList = new ArrayList<CmdEntity>();
                    instructionEntityList.add(instruction);
                    instructionMap.put(instruction.getCollect_no(),
                            instructionEntityList);

                } else {
                    instructionMap.get(instruction.getCollect_no()).add(
                            instruction);
                }
            }
            // 对顺序组中的指令按顺序排序
            Iterator<Map.Entry<Integer, List<CmdEntity>>> it = instructionMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<CmdEntity>> entry = it.next();
                // Sorting relies on CmdEntity being Comparable; lists are sorted in place inside
                // the map.
                Collections.sort(entry.getValue());
            }
        } catch (Exception e) {
            // This wraps both DAO errors and sort errors, and keeps the cause.
            throw new Exception("获取指令失败！" + "---指令组ID[" + cmdGroupId + "]" + "---采集指令类型["
                    + collectType + "]", e);
        }
        // Finding no commands at all is a failure of its own, checked once the lookup succeeded.
        if (instructionMap.size() == 0) {
            throw new Exception("获取指令失败,指令条数为0！" + "---指令组ID[" + cmdGroupId
                    + "]" + "---采集指令类型[" + collectType + "]");
        }
        return instructionMap;
    }


}
