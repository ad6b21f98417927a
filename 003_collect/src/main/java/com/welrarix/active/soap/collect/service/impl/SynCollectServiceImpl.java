/*
 * Runs a whole collection task on the calling thread and returns the task id with an outcome code
 * and message. collect picks the collector bean for the type and loads the command groups for the
 * element and table ids. For each group it collects a file, or reuses the file already collected
 * for the same group id. It tracks progress in one reused log entity and passes the file to the
 * parse-and-store bean. Any failure sets code "2" and the latest error message on the response,
 * and processing continues with the next group.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.framework.util.UUIDGenerator;
import com.welrarix.active.soap.collect.bean.CollectResponse;
import com.welrarix.active.soap.collect.entitys.CmdEntity;
import com.welrarix.active.soap.collect.entitys.CmdGroupEntity;
import com.welrarix.active.soap.collect.entitys.CollectLogEntity;
import com.welrarix.active.soap.collect.service.ICollectCmdGroupService;
import com.welrarix.active.soap.collect.service.ICollectCmdService;
import com.welrarix.active.soap.collect.service.ICollectDataService;
import com.welrarix.active.soap.collect.service.ICollectLogMgrService;
import com.welrarix.active.soap.collect.service.ICollectService;
import com.welrarix.active.soap.curImport.service.fileparse.IFileParseAndDB;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 采集总入口，按照采集方式分发到指令采集或者FTP采集
 */
@Service("synCollectServiceImpl")
public class SynCollectServiceImpl implements ICollectService {

	private Logger logger = LoggerFactory
			.getLogger(SynCollectServiceImpl.class);

	// 指令或者FTP
	private static final String CMD = "1";
	private static final String FTP = "2";

	/**
	 * collect writes iCollectCmdGroupService and iCollectCmdService on each call; the collector
	 * and log service it actually uses are locals.
	 */
	ICollectCmdGroupService iCollectCmdGroupService;
	ICollectCmdService iCollectCmdService;
	ICollectDataService iCollectDataService;
	ICollectLogMgrService iCollectLogMgrService;

	@Override
	public CollectResponse collect(String neName, List<String> listCurTableID,
			String collectType) {
		if (logger.isDebugEnabled()) {
			logger.debug("开始同步采集:网元[{}],采集类型[{}],现网表列表:[{}]", new Object[] {
					neName, collectType, listCurTableID });
		}
		String taskId = newTaskId();
		CollectResponse collectResponse = new CollectResponse();
		// The collector and the log service are this call's own, so a concurrent call cannot
		// change them.
		ICollectDataService iCollectDataService = null;
		// 指令或者FTP
		if (collectType.equals(SynCollectServiceImpl.FTP)) {
			// Types "2" and "1" map to their Spring beans. Any other numeric value leaves the
			// collector null, so each group's collection throws inside the try and is recorded
			// with state 3. A non-numeric type fails earlier, when the log entity is built.
			iCollectDataService = (ICollectDataService) SpringContextHolder
					.getBean("ftpCollectServiceImpl");
		} else if (collectType.equals(SynCollectServiceImpl.CMD)) {
			iCollectDataService = (ICollectDataService) SpringContextHolder
					.getBean("cmdCollectServiceImpl");
		}

		if (logger.isDebugEnabled()) {
			logger.debug("开始任务[" + taskId + "]--->网元[" + neName + "]进行["
					+ collectType + "]采集");
		}

		iCollectCmdGroupService = new CollectCmdGroupServiceImpl();
		ICollectLogMgrService iCollectLogMgrService = new CollectLogMgrServiceImpl();
		IFileParseAndDB iFileParseAndDB = (IFileParseAndDB) SpringContextHolder
				.getBean("fileParseAndDBImpl");
		// Starts empty so that, if loading the groups fails, the loop below runs zero times and
		// the failure response is returned.
		List<CmdGroupEntity> instructionGroupList = new ArrayList<CmdGroupEntity>();
		// One entity is reused for all groups. A new group gets a fresh id and group id, and its
		// state, file and error message start afresh. Group id -99 is what gets saved if fetching
		// the groups fails.
		CollectLogEntity collectLogEntity = new CollectLogEntity(taskId,
				neName, -99, new Timestamp(System.currentTimeMillis()),
				new Timestamp(System.currentTimeMillis()),
				Integer.parseInt(collectType), 0);
		try {
			instructionGroupList = iCollectCmdGroupService
					.getCollectCmdGroup(neName, listCurTableID);
			if (logger.isDebugEnabled()) {
				logger.debug("获取任务[" + taskId + "]--->网元[" + neName + "]的指令组成功");
			}
		} catch (Exception e) {
			// 获取指令组失败
			if (logger.isDebugEnabled()) {
				logger.debug("获取任务[" + taskId + "]--->网元[" + neName + "]的指令组失败");
			}
			// Code "2" marks failure; on success this method never sets the code.
			collectResponse.setCode("2");
			collectResponse.setMsg(e.getMessage());
			collectLogEntity.setErrorMsg(e.getMessage());
			collectLogEntity.setState(3);
			collectLogEntity.setEndTime(new Timestamp(System
					.currentTimeMillis()));
			try {
				iCollectLogMgrService.saveCollectLog(collectLogEntity);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		Map<String, String> groupToFileMap = new HashMap<String, String>();
		// 记录已经采集过数据的指令组id及其采集日志id
		Map<String, String> groupToLogIdMap = new HashMap<String, String>();
		// For example, with groups whose ids are 5, 7, 5: 5 and 7 each get a new row and a
		// collection, while the second 5 reuses 5's file and log id, imports into its own table,
		// and writes no row.
		for (CmdGroupEntity group : instructionGroupList) {
			String fileName = "";
			// A repeated group imports under its own group's row and leaves that row as it is.
			boolean repeated = groupToFileMap.containsKey(group.getId());
			try {
				// 判断是否和前一指令组相同，相同则不采集
				if (repeated) {
					fileName = groupToFileMap.get(group.getId());
				} else {
					// A fresh UUID gives each collected group its own log id, even though the same
					// entity object is passed to every save.
					collectLogEntity.setId(UUIDGenerator.getUUID());
					collectLogEntity.setCmdGroupId(Integer.parseInt(group
							.getId()));
					collectLogEntity.setState(0);
					collectLogEntity.setLogFile(null);
					collectLogEntity.setErrorMsg(null);
					iCollectLogMgrService.saveCollectLog(collectLogEntity);
					iCollectCmdService = new CollectCmdServiceImpl();
					Map<Integer, List<CmdEntity>> map = iCollectCmdService
							.getCollectCmds(group.getId(), collectType);
					if (logger.isDebugEnabled()) {
						logger.debug("获取任务[" + taskId + "]--->网元[" + neName
								+ "]的指令组[" + group.getId() + "]的指令成功");
					}
					int i = 0;
					for (Map.Entry<Integer, List<CmdEntity>> entry : map
							.entrySet()) {
						i++;
						// Key 1 starts the collection, and later keys chain from the previous file
						// name; only the final name is logged and mapped.
						if (entry.getKey() == 1) {
							fileName = iCollectDataService.collectLog(neName,
									entry.getValue());
						} else {
							fileName = iCollectDataService.nextCollectLog(
									neName, entry.getValue(), fileName);
						}
						if (logger.isDebugEnabled()) {
							logger.debug("任务[" + taskId + "]--->网元[" + neName
									+ "]的指令组[" + group.getId() + "]" + "第" + i
									+ "次采集完成");
						}
					}
					if (logger.isDebugEnabled()) {
						logger.debug("任务[" + taskId + "]--->网元[" + neName
								+ "]的指令组[" + group.getId() + "]采集成功");
						logger.debug("任务[" + taskId + "]--->网元[" + neName
								+ "]的指令组[" + group.getId() + "]采集报文名称["
								+ fileName + "]");
					}

					collectLogEntity.setLogFile(fileName);
					collectLogEntity
							.setState(2);
					// 记录已经采集过数据的指令组id及文件名称
					groupToFileMap.put(group.getId(), fileName);
					groupToLogIdMap.put(group.getId(), collectLogEntity.getId());
				}

				String tableName = group.getCurtable_name();
				// For a repeated group, the log id and file come from the first collection of that
				// id; for a new group, the id was put into the map just above.
				iFileParseAndDB.fileParseAndDB(taskId,
						groupToLogIdMap.get(group.getId()),
						Integer.parseInt(collectType), neName, fileName,
						tableName);

			} catch (Exception ex) {
				if (logger.isDebugEnabled()) {
					logger.debug("任务[" + taskId + "]--->网元[" + neName + "]的指令组["
							+ group.getId() + "]采集失败:" + ex.getMessage());
				}
				// A repeated group's failure reaches only the response, since the shared entity
				// still holds the earlier group's state.
				if (!repeated) {
					collectLogEntity.setState(3);
					collectLogEntity.setErrorMsg(ex.getMessage());
				}
				collectResponse.setMsg(ex.getMessage());
				collectResponse.setCode("2");
			} finally {
				// This updates the current row after every group it collected; a repeated group's
				// row is left as it is.
				if (!repeated) {
					collectLogEntity.setEndTime(new Timestamp(System
							.currentTimeMillis()));
					try {
						iCollectLogMgrService.updateCollectLog(collectLogEntity);
					} catch (Exception e1) {
						e1.printStackTrace();
						// An update failure replaces the response message but does not set code
						// "2".
						collectResponse.setMsg(e1.getMessage());
					}
				}
			}
		}
		collectResponse.setTaskId(taskId);
		return collectResponse;
	}

	private String newTaskId() {
		return UUIDGenerator.getUUID();
	}
}
