/*
 * Starts a collection task for one network element and returns its task id at once, while a
 * background thread does the work. collect picks the collector for the requested type, creates the
 * group and log services, and starts an AsynCollectImpl. The thread loads the command groups for
 * the given current-table ids. For each group it runs the commands through the collector to get a
 * file, writes a log row for the group, and hands the file to the parse-and-store bean for that
 * group's table.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 采集总入口，按照采集方式分发到指令采集或者FTP采集
 */
@Service("collectServiceImpl")
public class CollectServiceImpl implements ICollectService {

	private Logger logger = LoggerFactory
			.getLogger(SynCollectServiceImpl.class);

	// 指令或者FTP
	private static final String CMD = "1";
	private static final String FTP = "2";
	/**
	 * Shared service references: collect reassigns them on every call, and the worker thread reads
	 * the group and log services from these fields rather than keeping its own copies.
	 */
	ICollectCmdGroupService iCollectCmdGroupService;
	ICollectCmdService iCollectCmdService;
	ICollectDataService iCollectDataService;
	ICollectLogMgrService iCollectLogMgrService;

	@Override
	public synchronized CollectResponse collect(String neName, List<String> listCurTableID,
			String collectType) {
		// The task id is created first so it can be returned at once. The same id is stamped on
		// every log row of this run.
		String taskId = newTaskId();
		// 指令或者FTP
		if (collectType.equals(CollectServiceImpl.FTP)) {
			// Type "2" gets a new FtpCollectServiceImpl and type "1" gets the Spring bean; any
			// other value keeps whatever collector an earlier call left in the field.
			this.iCollectDataService = new FtpCollectServiceImpl();
		} else if (collectType.equals(CollectServiceImpl.CMD)) {
			this.iCollectDataService = (ICollectDataService) SpringContextHolder
					.getBean("cmdCollectServiceImpl");
		}

		iCollectCmdGroupService = new CollectCmdGroupServiceImpl();
		iCollectLogMgrService = new CollectLogMgrServiceImpl();
		// The worker keeps the collector assigned above; collect is synchronized, so no other
		// request changes it in between.
		Thread asynCollect = new AsynCollectImpl(taskId, neName, listCurTableID,
				collectType);
		asynCollect.start();

		CollectResponse collectResponse = new CollectResponse();
		// 直接返回任务ID，采集在后台线程中进行
		collectResponse.setTaskId(taskId);
		return collectResponse;
	}

	/**
	 * Worker for one task. All its fields are set in the constructor, before start is called, and
	 * run writes one log row for each group that reaches the log save.
	 */
	class AsynCollectImpl extends Thread {
		private String neName;
		private List<String> listCurTableID;
		private String collectType;
		private String taskId;
		// This request's collector, kept so that a later request on this service cannot change it.
		private ICollectDataService iCollectDataService = CollectServiceImpl.this.iCollectDataService;

		public AsynCollectImpl(String taskId, String neName,
				List<String> listCurTableID, String collectType) {
			this.taskId = taskId;
			this.neName = neName;
			this.listCurTableID = listCurTableID;
			this.collectType = collectType;
		}

		@Override
		public void run() {
			// Stays null only when loading fails, and that path returns before the loop is
			// reached.
			List<CmdGroupEntity> instructionGroupList = null;
			try {
				instructionGroupList = iCollectCmdGroupService
						.getCollectCmdGroup(neName, listCurTableID);
			} catch (Exception e) {
				e.printStackTrace();
				// If the groups cannot be loaded, one record with state 3 is saved and the task stops.
				CollectLogEntity collectLogEntity = new CollectLogEntity(taskId, neName, -99,
						new Timestamp(System.currentTimeMillis()), new Timestamp(System.currentTimeMillis()),
						Integer.parseInt(collectType), 3);
				collectLogEntity.setErrorMsg(e.getMessage());
				try {
					iCollectLogMgrService.saveCollectLog(collectLogEntity);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return;
			}
			Map<String, String> groupToFileMap = new HashMap<String, String>();
			for (CmdGroupEntity group : instructionGroupList) {
				String fileName = "";
				// Built before the try, so a non-numeric group id ends the thread without writing
				// a log row. Each row starts with collect type 1 and state 0, and its end time
				// equals its start time until the finally block sets it.
				CollectLogEntity collectLogEntity = new CollectLogEntity(
						taskId, neName, Integer.parseInt(group.getId()),
						new Timestamp(System.currentTimeMillis()), new Timestamp(
								System.currentTimeMillis()),
						1,
						0);
				try {
					// 判断是否和前一指令组相同，相同则不采集
					if (groupToFileMap.containsKey(group.getId())) {
						fileName = groupToFileMap.get(group.getId());
					} else {
						iCollectLogMgrService = new CollectLogMgrServiceImpl();
						// The row is saved with state 0 before any command runs, so an entry
						// exists even if collection then fails; the finally block later updates
						// it.
						iCollectLogMgrService.saveCollectLog(collectLogEntity);
						iCollectCmdService = new CollectCmdServiceImpl();
						Map<Integer, List<CmdEntity>> map = iCollectCmdService
								.getCollectCmds(group.getId(), collectType);
						// The list under key 1 starts a collection through collectLog. Every other
						// list goes to nextCollectLog with the file name from the step before, and
						// the last returned name becomes the group's file.
						for (Map.Entry<Integer, List<CmdEntity>> entry : map
								.entrySet()) {
							if (entry.getKey() == 1) {
								fileName = iCollectDataService.collectLog(
										neName, entry.getValue());
							} else {
								fileName = iCollectDataService
										.nextCollectLog(neName,
												entry.getValue(), fileName);
							}
						}

						collectLogEntity.setLogFile(fileName);
						collectLogEntity
								.setState(2);
					}

					String tableName = group.getCurtable_name();
					// 调用表元数据转换和表元数据入库的接口
					IFileParseAndDB iFileParseAndDB = (IFileParseAndDB) SpringContextHolder
							.getBean("fileParseAndDBImpl");

					// The file is parsed into the group's current table under this row's id. A
					// failure here, like any earlier one, sets the row to state 3 with the
					// exception message.
					iFileParseAndDB.fileParseAndDB(taskId,
							collectLogEntity.getId(),
							Integer.parseInt(collectType), neName, fileName,
							tableName);
				} catch (Exception ex) {
					collectLogEntity
							.setState(3);
					collectLogEntity.setErrorMsg(ex.getMessage());
				} finally {
					// Runs for every group, whether it succeeded or failed: it stamps the end time
					// and rewrites the row. A failed update is printed and the loop moves on to
					// the next group.
					collectLogEntity.setEndTime(new Timestamp(System
							.currentTimeMillis()));
					try {
						iCollectLogMgrService.updateCollectLog(collectLogEntity);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Each call returns a new UUID from the framework generator.
	 */
	private String newTaskId() {
		return UUIDGenerator.getUUID();
	}
}
