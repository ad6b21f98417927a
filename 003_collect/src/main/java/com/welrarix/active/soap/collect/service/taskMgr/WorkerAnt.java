/*
 * Collects data for one task and neName, then parses each result into its table, recording
 * progress in collect log rows. run picks a collector bean by collection type and loads the
 * command groups for the given tables. For each new group id it inserts a log row, runs the
 * group's commands in steps that chain one file name, and updates the row. Groups sharing an id
 * reuse that file and log id. An exception in one group is caught so the loop goes on to the next.
 */
package com.welrarix.active.soap.collect.service.taskMgr;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.framework.util.UUIDGenerator;
import com.welrarix.active.soap.collect.entitys.CmdEntity;
import com.welrarix.active.soap.collect.entitys.CmdGroupEntity;
import com.welrarix.active.soap.collect.entitys.CollectLogEntity;
import com.welrarix.active.soap.collect.service.ICollectCmdGroupService;
import com.welrarix.active.soap.collect.service.ICollectCmdService;
import com.welrarix.active.soap.collect.service.ICollectDataService;
import com.welrarix.active.soap.collect.service.ICollectLogMgrService;
import com.welrarix.active.soap.collect.service.impl.CollectCmdGroupServiceImpl;
import com.welrarix.active.soap.collect.service.impl.CollectCmdServiceImpl;
import com.welrarix.active.soap.collect.service.impl.CollectLogMgrServiceImpl;
import com.welrarix.active.soap.curImport.service.fileparse.IFileParseAndDB;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerAnt implements Runnable {

	private Logger logger = LoggerFactory.getLogger(WorkerAnt.class);

	private boolean busy;

	private String neName, collectType, taskId;
	private List<String> listCurTableID;

	private static final String CMD = "1";
	private static final String FTP = "2";

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public WorkerAnt(String taskId, String neName,
			List<String> listCurTableID, String collectType) {
		this.taskId = taskId;
		this.neName = neName;
		this.listCurTableID = listCurTableID;
		this.collectType = collectType;

	}

	/**
	 * Set inside run, not by the constructor, so they are null until run starts.
	 */
	ICollectCmdGroupService iCollectCmdGroupService;
	ICollectCmdService iCollectCmdService;
	ICollectDataService iCollectDataService;
	ICollectLogMgrService iCollectLogMgrService;

	@Override
	public void run() {
		// "2" selects the FTP collector and "1" the command collector. collectType must also parse
		// as an integer for the log entry below.
		if(collectType.equals(FTP)){
			iCollectDataService = (ICollectDataService) SpringContextHolder
					.getBean("ftpCollectServiceImpl");
		}else if(collectType.equals(CMD)){
			iCollectDataService = (ICollectDataService) SpringContextHolder
					.getBean("cmdCollectServiceImpl");
		}
		
		if (logger.isDebugEnabled()) {
			logger.debug("开始任务[" + taskId + "]--->网元[" + neName + "]进行["+collectType+"]采集");
		}

		// Built directly with new, not fetched from the Spring context as the collector and parser
		// are.
		iCollectCmdGroupService = new CollectCmdGroupServiceImpl();
		iCollectLogMgrService = new CollectLogMgrServiceImpl();
		List<CmdGroupEntity> instructionGroupList = null;
		
		// One log entity is reused for every group. Each newly collected group gets a fresh id and
		// a fresh state, file and error message, and is inserted; later writes update that row.
		CollectLogEntity collectLogEntity = new CollectLogEntity(taskId,
				neName, -99, new Timestamp(System.currentTimeMillis()),
				new Timestamp(System.currentTimeMillis()),
				Integer.parseInt(collectType), 0);

		// If the groups cannot be loaded, one log row with state 3 and the error is saved, a
		// failure to save is only printed, and run returns without collecting.
		try {
			// 获取网元neName的listCurTableID表的指令组集合
			instructionGroupList = iCollectCmdGroupService.getCollectCmdGroup(
					neName, listCurTableID);	//这里返回的指令组包含表名信息

			if (logger.isDebugEnabled()) {
				logger.debug("获取任务[" + taskId + "]--->网元[" + neName
						+ "]的指令组成功");
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("获取任务[" + taskId + "]--->获取网元[" + neName
						+ "]的指令组失败");
			}

			collectLogEntity.setErrorMsg(e.getMessage());
			collectLogEntity.setState(3);
			collectLogEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
			try {
				iCollectLogMgrService.saveCollectLog(collectLogEntity);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return;
		}
		// Both are keyed by group id: one holds the file name the first such group collected, the
		// other the id of the log row it inserted.
		Map<String, String> groupToFileMap = new HashMap<String, String>();
		Map<String, String> groupToLogIdMap = new HashMap<String, String>();
		// An empty list saves no log row at all. States written here: 0 on insert, 2 after all
		// steps collect, 3 when a step throws.
		for (CmdGroupEntity group : instructionGroupList) {
			String fileName = "";
			// A repeated group imports under its own group's row and leaves that row as it is.
			boolean repeated = groupToFileMap.containsKey(group.getId());
			try {
				// Groups with the same id share one collection. The first one collects and caches
				// the file name and its log id, and repeats reuse them and only parse into their own
				// table.
				if(!repeated){
					collectLogEntity.setId(UUIDGenerator.getUUID());
					collectLogEntity.setCmdGroupId(Integer.parseInt(group.getId()));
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
					// Key 1 starts a fresh collection and every other key continues it with the
					// file name the previous entry returned, so the outcome follows the map's
					// iteration order; for keys 1 then 2, step 2 gets step 1's file.
					int i = 0;
					for (Map.Entry<Integer, List<CmdEntity>> entry : map.entrySet()) {
						i++;
						if (entry.getKey() == 1) {
							fileName = iCollectDataService.collectLog(neName, entry
									.getValue());
						} else {
							fileName = iCollectDataService.nextCollectLog(neName, entry
									.getValue(), fileName);
						}

						if (logger.isDebugEnabled()) {
							logger.debug("任务" + "[" + taskId + "]--->网元["
									+ neName + "]的指令组[" + group.getId() + "]第"
									+ i + "次采集完成");
						}
					}

					if (logger.isDebugEnabled()) {
						logger.debug("任务" + "[" + taskId + "]--->网元["
								+ neName + "]的指令组[" + group.getId() + "]采集成功");
						logger.debug("任务" + "[" + taskId + "]--->网元["
								+ neName + "]的指令组[" + group.getId() + "]采集报文名称["
								+ fileName + "]");
					}
					// Caching happens only after all steps succeed, so a group whose collection
					// threw is not cached and a later group with the same id collects again.
					collectLogEntity.setLogFile(fileName);
					collectLogEntity.setState(2);
					groupToFileMap.put(group.getId(), fileName);
					groupToLogIdMap.put(group.getId(), collectLogEntity.getId());
				}else{
					fileName=groupToFileMap.get(group.getId());
				}
				String tableName=group.getCurtable_name();
				IFileParseAndDB iFileParseAndDB=(IFileParseAndDB)SpringContextHolder.getBean("fileParseAndDBImpl");
				// If parsing throws for the collecting group, the catch below overwrites state 2
				// with 3 and the error message, so the row records the parse failure.
				iFileParseAndDB.fileParseAndDB(taskId, groupToLogIdMap.get(group.getId()), Integer.parseInt(collectType), neName, fileName, tableName);
			} catch (Exception ex) {
				if (logger.isDebugEnabled()) {
					logger.debug("任务[" + taskId + "]--->网元[" + neName + "]的指令组["
							+ group.getId() + "]采集失败：" + ex.getMessage());
				}
				// A repeated group's failure is only logged at debug level; its shared row is left
				// unchanged.
				if (!repeated) {
					collectLogEntity.setState(3);
					collectLogEntity.setErrorMsg(ex.getMessage());
				}
			} finally {
				// Runs for every group it collected, so that group's log row is updated once.
				if (!repeated) {
					collectLogEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
					try {
						// A failed update is printed and the loop moves on to the next group.
						iCollectLogMgrService.updateCollectLog(collectLogEntity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
