/*
 * Runs the collect command end to end against an in-memory H2 database and a loopback FTP server,
 * with channel answers read from files under src/test/resources/elements. One static setup inserts
 * the elements, current tables, parse configs, command groups and commands that all tests share.
 * Each test uses its own element name, so rows left by other tests do not disturb its assertions.
 */
package com.welrarix.active.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrarix.active.soap.collect.service.taskMgr.WorkerAnt;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The collect command with each service, through the program's own Spring context on an in-memory H2,
 * against the channel stand-in (src/test/resources/elements) and an FTP server on loopback.
 */
public class CollectTest {

	private static final JdbcTemplate jdbc = TestProgram.JDBC;

	private static FtpServer ftpServer;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("channel.stub.dir", "src/test/resources/elements");
		int port;
		// Binding port 0 lets the OS choose a free loopback port. The socket is closed again so
		// the FTP server can take that number.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("collect");
		user.setPassword("collect");
		user.setHomeDirectory("src/test/resources/ftphome");
		serverFactory.getUserManager().save(user);
		ftpServer = serverFactory.createServer();
		ftpServer.start();
		// Both the first-pass and the second-pass FTP settings point at this one server.
		TestProgram.setting("collect.ftp.port", String.valueOf(port));
		TestProgram.setting("collect.second.ftp.port", String.valueOf(port));

		// Element and type are paired by index: neS through neU are type 20, then neP is 21, neF
		// 22, neG 23, neT 24 and neN 25.
		String[] elements = { "neS", "neA", "neQ", "neC", "neU", "neP", "neF", "neG", "neT", "neN" };
		String[] types = { "20", "20", "20", "20", "20", "21", "22", "23", "24", "25" };
		for (int i = 0; i < elements.length; i++) {
			// ne_id is "9" plus the index, e.g. neQ gets "92". The exception is neC, which gets
			// "901" and is the only element with an alias.
			jdbc.update("insert into NE_INFO (ne_id, ne_name, neTypeCode, version, vendorName, province_name, ne_alias)"
					+ " values (?, ?, ?, 'V1', 'VEN', 'prov1', ?)", elements[i].equals("neC") ? "901" : "9" + i, elements[i],
					Integer.valueOf(types[i]), elements[i].equals("neC") ? "aliasC" : null);
		}
		jdbc.update("insert into CUR_TABLE values ('11', 'CUR_C'), ('12', 'CUR_D'), ('13', 'CUR_E')");
		// CUR_E's parse config names a file that does not exist, so importing table 13 fails.
		jdbc.update("insert into PARSE_CONFIG values ('CUR_E', 24, 'V1', 'missing.xml')");
		for (String table : new String[] { "CUR_C", "CUR_D" }) {
			jdbc.update("create table " + table + " (GUUID varchar(64), DEVICENAME varchar(64), INAS_IMPORT_TIME timestamp,"
					+ " NAME varchar(32), NUM varchar(32))");
			for (String type : types) {
				jdbc.update("insert into PARSE_CONFIG values (?, ?, 'V1', 'row.xml')", table, Integer.valueOf(type));
			}
		}
		// Group 5 is bound to tables 11, 12 and 13. Type 25 has no group at all, which is what
		// makes neN fail.
		jdbc.update("insert into CMD_GROUP values ('1', '11', 'rows', '20', 'VEN', 'V1'), ('2', '11', 'ports', '21', 'VEN', 'V1'),"
				+ " ('3', '11', 'ftp', '22', 'VEN', 'V1'), ('4', '11', 'second ftp', '23', 'VEN', 'V1'),"
				+ " ('5', '11', 'shared', '24', 'VEN', 'V1'), ('5', '12', 'shared', '24', 'VEN', 'V1'), ('5', '13', 'shared', '24', 'VEN', 'V1')");
		// Group 1's first collect has two commands whose rows are inserted out of order. Groups 2
		// and 4 have a second collect, COLLECT_NO 2, whose command uses an EXPRESSION config.
		// Group 3 has COLLECT_TYPE 2 and carries an FTP_PATH.
		jdbc.update("insert into CMD (GROUP_ID, COLLECT_TYPE, COLLECT_NO, CMD_ORDER, CMD, EXPRESSION, FTP_PATH) values"
				+ " ('1', '1', 1, 2, 'show rows', null, null), ('1', '1', 1, 1, '\\r\\n', null, null),"
				+ " ('2', '1', 1, 1, 'list ports', null, null), ('2', '1', 2, 1, 'show port @value{#NAME}', 'row.xml', null),"
				+ " ('3', '2', 1, 1, 'ftp', null, 'ftpdata.txt'),"
				+ " ('4', '1', 1, 1, 'list files', null, null), ('4', '1', 2, 1, '@value{#FTP_PATH}', 'ftppath.xml', null),"
				+ " ('5', '1', 1, 1, 'show rows', null, null)");
	}

	@AfterClass
	public static void stop() {
		ftpServer.stop();
	}

	/** Runs the collect command; gives the words it printed: task id, code and msg. */
	private static String[] collect(String service, String neName, String tableIds, String type) throws Exception {
		// The split limit of 3 keeps any spaces inside msg in the last element.
		return TestProgram.run("collect", service, neName, tableIds, type).trim().split(" ", 3);
	}

	private static List<String> rows(String table, String neName) {
		// Each row comes back as NAME, a space and NUM, sorted, e.g. "a 1".
		return jdbc.queryForList("select NAME || ' ' || NUM from " + table + " where DEVICENAME = ? order by NAME, NUM",
				String.class, neName);
	}

	private static List<Map<String, Object>> collectLogs(String taskId) {
		return jdbc.queryForList("select * from COLLECT_LOG where TASK_ID = ?", taskId);
	}

	/** Waits until the task has that many collect-log rows in that state. */
	private static void awaitLogs(String taskId, int state, int count) throws InterruptedException {
		// Polls up to 300 times at 100 ms, so a background task gets about 30 seconds.
		for (int i = 0; i < 300; i++) {
			if (jdbc.queryForObject("select count(*) from COLLECT_LOG where TASK_ID = ? and STATE = ?", Integer.class, taskId, state) == count) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not logged: " + collectLogs(taskId));
	}

	@Test
	public void synchronousServiceCollectsAndImports() throws Exception {
		String[] response = collect("synCollectServiceImpl", "neS", "11", "1");
		// On success the code is left unset and prints as "null".
		assertEquals("null", response[1]);
		assertEquals(Arrays.asList("a 1", "b 2"), rows("CUR_C", "neS"));
		List<Map<String, Object>> logs = collectLogs(response[0]);
		assertEquals(1, logs.size());
		assertEquals(2, logs.get(0).get("STATE"));
	}

	@Test
	public void queuedServiceCollectsInBackground() throws Exception {
		// The queued service answers before collecting, so the test waits for the success row.
		awaitLogs(collect("asynCollectServiceImpl", "neA", "11", "1")[0], 2, 1);
		assertEquals(Arrays.asList("c 3"), rows("CUR_C", "neA"));
	}

	@Test
	public void threadServiceCollectsInBackground() throws Exception {
		String taskId = collect("collectServiceImpl", "neQ", "11", "1")[0];
		awaitLogs(taskId, 2, 1);
		assertEquals(Arrays.asList("d 4"), rows("CUR_C", "neQ"));
		// Exactly one log row shows the group was logged once.
		assertEquals(1, collectLogs(taskId).size());
	}

	@Test
	public void commandChannelsGodu20AndNeAgent() throws Exception {
		try {
			TestProgram.setting("godu.ver", "2.0");
			collect("synCollectServiceImpl", "neC", "11", "1");
			// neC gets a different answer from each channel, so the rows show which channel ran:
			// "g 2" here, and "n 3" after neJoinType changes.
			assertEquals(Arrays.asList("g 2"), rows("CUR_C", "neC"));
			TestProgram.setting("neJoinType", "neAgent");
			collect("synCollectServiceImpl", "neC", "11", "1");
			assertEquals(Arrays.asList("n 3"), rows("CUR_C", "neC"));
		} finally {
			// Restores the shared channel settings even when an assertion fails, so later tests
			// run with godu 3.0.
			TestProgram.setting("godu.ver", "3.0");
			TestProgram.setting("neJoinType", "godu");
		}
	}

	@Test
	public void secondPassCommandsAreMadeFromFirstFile() throws Exception {
		// neP's group 2 first lists ports, then runs a second command built from the NAME values
		// parsed out of the first file.
		collect("synCollectServiceImpl", "neP", "11", "1");
		assertEquals(Arrays.asList("x 10", "y 20"), rows("CUR_C", "neP"));
	}

	@Test
	public void ftpCollection() throws Exception {
		// Collect type 2 selects group 3's FTP command, which downloads ftpdata.txt from the FTP
		// home.
		collect("synCollectServiceImpl", "neF", "11", "2");
		assertEquals(Arrays.asList("f 6"), rows("CUR_C", "neF"));
	}

	@Test
	public void secondPassFtpDownload() throws Exception {
		String[] response = collect("synCollectServiceImpl", "neG", "11", "1");
		assertEquals(Arrays.asList("s 7"), rows("CUR_C", "neG"));
		// The expected log file sits under a folder named after today's date, so the test formats
		// the date the same way.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("target/temp/COLLECT/" + day + "/sec.txt", collectLogs(response[0]).get(0).get("LOG_FILE"));
	}

	@Test
	public void groupSharedByTwoTablesIsCollectedOnce() throws Exception {
		// Tables 11 and 12 share group 5. It is collected once, and both tables are filled from
		// that one file.
		String[] response = collect("synCollectServiceImpl", "neT", "11,12", "1");
		assertEquals(Arrays.asList("t 8"), rows("CUR_C", "neT"));
		assertEquals(Arrays.asList("t 8"), rows("CUR_D", "neT"));
		assertEquals(1, collectLogs(response[0]).size());
	}

	@Test
	public void repeatedGroupWhoseImportFailsKeepsItsCollectRow() throws Exception {
		// Table 13's import fails, so the response code is 2. The group's single collect row must
		// still end in state 2.
		String[] response = collect("synCollectServiceImpl", "neT", "11,13", "1");
		assertEquals("2", response[1]);
		// Running WorkerAnt directly on this thread checks the same outcome without a service
		// around it.
		new WorkerAnt("workerTask", "neT", Arrays.asList("11", "13"), "1").run();
		for (String taskId : new String[] { response[0], "workerTask" }) {
			List<Map<String, Object>> logs = collectLogs(taskId);
			assertEquals(1, logs.size());
			assertEquals(2, logs.get(0).get("STATE"));
		}
	}

	@Test
	public void noCommandGroupFailsInResponseAndLog() throws Exception {
		String[] response = collect("synCollectServiceImpl", "neN", "11", "1");
		assertEquals("2", response[1]);
		assertEquals("网元:neN的指令组数量为0，请检查现网表是否配置指令组！", response[2]);
		assertEquals(3, collectLogs(response[0]).get(0).get("STATE"));
		// The thread service fails the same way, but only in the log, so the test waits for a
		// state-3 row.
		String taskId = collect("collectServiceImpl", "neN", "11", "1")[0];
		awaitLogs(taskId, 3, 1);
		assertEquals("网元:neN的指令组数量为0，请检查现网表是否配置指令组！", collectLogs(taskId).get(0).get("ERROR_MSG"));
	}

	@Test
	public void elementUnknownToChannelFails() throws Exception {
		// neU is in NE_INFO but unknown to the channel files, so collecting fails with the
		// channel's message.
		String[] response = collect("synCollectServiceImpl", "neU", "11", "1");
		assertEquals("2", response[1]);
		assertTrue(response[2], response[2].contains("no network element [neU]"));
		assertEquals(3, collectLogs(response[0]).get(0).get("STATE"));
	}
}
