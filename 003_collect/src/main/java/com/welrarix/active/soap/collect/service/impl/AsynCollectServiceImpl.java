/*
 * Accepts a collection request without running the collection itself. It makes a UUID task ID,
 * passes the request to QueenAnt.getInstance().addTask, and returns right away with a
 * CollectResponse that holds only that ID.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.util.UUIDGenerator;
import com.welrarix.active.soap.collect.bean.CollectResponse;
import com.welrarix.active.soap.collect.service.ICollectService;
import com.welrarix.active.soap.collect.service.taskMgr.QueenAnt;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 异步采集服务
 */
@Service("asynCollectServiceImpl")
public class AsynCollectServiceImpl implements ICollectService {
    private Logger logger = LoggerFactory.getLogger(AsynCollectServiceImpl.class);

    @Override
    public CollectResponse collect(String neName, List<String> listCurTableID, String collectType) {
        // The debug check skips building the log call when debug is off; the table ID list is
        // rendered through its toString.
        if(logger.isDebugEnabled()){
            logger.debug("开始异步采集:网元[{}],采集类型[{}],现网表列表:[{}]", neName, collectType, listCurTableID);
        }
        String taskId = newTaskId();

        // The task is handed over before the response is built, so the returned ID already names a
        // submitted task; nothing here waits for the result or checks it.
        QueenAnt.getInstance().addTask(taskId, neName, listCurTableID, collectType);

        CollectResponse collectResponse = new CollectResponse();
        collectResponse.setTaskId(taskId);

        return collectResponse;
    }

    /**
     * 产生一个采集任务ID
     * @return 任务ID
     */
    private String newTaskId(){
        return UUIDGenerator.getUUID();
    }

}
