/*
 * Runs the parse and import commands on an in-memory H2 and checks printed output, current-table
 * rows and PARSE_LOG rows. It also calls the parse-config lookup directly. Setup adds element ne1,
 * of type 7 and version V1, whose CUR_A table parses with row.xml.
 */
package com.welrarix.active.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.welrarix.active.soap.curImport.bean.FileParseInfo;
import com.welrarix.active.soap.curImport.dao.FileParseDao;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The parse and import commands through the program's own Spring context, on an in-memory H2.
 */
public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final JdbcTemplate jdbc = TestProgram.JDBC;

	@BeforeClass
	public static void start() {
		jdbc.update("insert into NE_INFO (ne_id, ne_name, neTypeCode, version) values ('1', 'ne1', 7, 'V1')");
		jdbc.update("insert into PARSE_CONFIG values ('CUR_A', 7, 'V1', 'row.xml')");
		jdbc.update("create table CUR_A (GUUID varchar(64), DEVICENAME varchar(64), INAS_IMPORT_TIME timestamp, NAME varchar(32), NUM varchar(32))");
	}

	private String data(String text) throws IOException {
		File file = folder.newFile();
		// Each data file is written as UTF-8 into a folder that the rule deletes after the test.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private Map<String, Object> parseLog(String neName, String tableName) {
		// queryForMap needs exactly one matching row and throws otherwise.
		return jdbc.queryForMap("select * from PARSE_LOG where NE_NAME = ? and TABLE_NAME = ?", neName, tableName);
	}

	@Test
	public void parsePrintsRows() throws Exception {
		// The "skip" line does not match row.xml, so only two rows print. Carriage returns are
		// dropped so the check works with any line separator.
		assertEquals("{NAME=a, NUM=1}\n{NAME=b, NUM=2}\n", TestProgram.run("parse", data("a 1\nskip\nb 2\n"), "row.xml").replace("\r", ""));
		String gpasp = "NAT NUMBER INFO MISCELLANEOUS F/N\n4 8613800 R1 F=12\nSUC=2\n4 8613900 R2 N=3\nEND\n";
		// In the gpasp output, the SUC=2 line becomes a null-keyed entry of the row before it and
		// prints first. The header and END lines give no row.
		assertEquals("{null=SUC=2, FN=F=12, INFO=R1, NAT=4, NUMBER=8613800}\n{FN=N=3, INFO=R2, NAT=4, NUMBER=8613900}\n",
				TestProgram.run("parse", data(gpasp), "gpasp.xml").replace("\r", ""));
	}

	@Test
	public void importReplacesOnlyThatElementsRows() throws Exception {
		// Of the two old rows, only ne1's is replaced; the other element's row must survive.
		jdbc.update("insert into CUR_A (DEVICENAME, NAME, NUM) values ('ne1', 'old', '0'), ('other', 'kept', '9')");
		assertEquals("true", TestProgram.run("import", "ne1", data("a 1\nb 2\n"), "CUR_A").trim());
		List<Map<String, Object>> rows = jdbc.queryForList("select * from CUR_A where DEVICENAME = 'ne1' order by NAME");
		assertEquals(2, rows.size());
		assertEquals("a", rows.get(0).get("NAME"));
		assertEquals("2", rows.get(1).get("NUM"));
		assertNotNull(rows.get(0).get("GUUID"));
		// The import fills GUUID and INAS_IMPORT_TIME; the data file does not.
		assertNotNull(rows.get(0).get("INAS_IMPORT_TIME"));
		assertEquals(1, jdbc.queryForList("select * from CUR_A where DEVICENAME = 'other'").size());
		Map<String, Object> log = parseLog("ne1", "CUR_A");
		assertEquals(2, log.get("DATA_NUM"));
		assertEquals(3, log.get("TYPE"));
	}

	@Test
	public void missingCurrentTableIsCreatedFromConfiguredColumns() throws Exception {
		jdbc.update("insert into PARSE_CONFIG values ('CUR_NEW', 7, 'V1', 'row.xml')");
		// Columns are given with positions, with NUM at 5 listed before NAME at 4. The import
		// creates CUR_NEW from them, and the query reads it under SwitchLog.dbo.
		jdbc.update("insert into CUR_TABLE_COLUMN values ('CUR_NEW', 'GUUID', 'varchar', 1), ('CUR_NEW', 'DEVICENAME', 'varchar', 2),"
				+ " ('CUR_NEW', 'INAS_IMPORT_TIME', 'varchar', 3), ('CUR_NEW', 'NUM', 'varchar', 5), ('CUR_NEW', 'NAME', 'varchar', 4)");
		assertEquals("true", TestProgram.run("import", "ne1", data("c 3\n"), "CUR_NEW").trim());
		assertEquals("c", jdbc.queryForObject("select NAME from SwitchLog.dbo.CUR_NEW where DEVICENAME = 'ne1'", String.class));
	}

	@Test
	public void configLookupByVersionThenNullVersionThenAnyVersion() {
		// T_LOOK has a V2 row and a null-version row; T_ANY has only a V3 row.
		jdbc.update("insert into PARSE_CONFIG values ('T_LOOK', 8, 'V2', 'versioned.xml'), ('T_LOOK', 8, null, 'null.xml'),"
				+ " ('T_ANY', 8, 'V3', 'any.xml')");
		FileParseDao dao = (FileParseDao) TestProgram.CONTEXT.getBean("fileParseDao");
		assertEquals("versioned.xml", dao.getConfigFile(info("T_LOOK", "V2")));
		// An empty version has no exact match and falls back to the null-version row.
		assertEquals("null.xml", dao.getConfigFile(info("T_LOOK", "")));
		// V9 matches neither a version nor null, so any row for the table and type is taken.
		assertEquals("any.xml", dao.getConfigFile(info("T_ANY", "V9")));
		try {
			dao.getConfigFile(info("T_NONE", "V2"));
			fail();
		} catch (RuntimeException e) {
			assertEquals("解析配置文件不存在，请添加", e.getMessage());
		}
	}

	private static FileParseInfo info(String table, String version) {
		FileParseInfo info = new FileParseInfo();
		info.setTablename(table);
		info.setNe_type(8);
		info.setVersion(version);
		return info;
	}

	@Test
	public void unknownElementFailsWithLoggedMessage() throws Exception {
		try {
			// ghost is not in NE_INFO. The import fails, and the same message lands in PARSE_LOG.
			TestProgram.run("import", "ghost", data("a 1\n"), "CUR_A");
			fail();
		} catch (Exception e) {
			assertEquals("解析文件失败!", e.getMessage());
		}
		assertEquals("解析文件失败!", parseLog("ghost", "CUR_A").get("ERROR_MSG"));
	}

	@Test
	public void emptyParseResultReturnsTrueWithMessage() throws Exception {
		jdbc.update("insert into NE_INFO (ne_id, ne_name, neTypeCode, version) values ('2', 'ne_empty', 7, 'V1')");
		// A file with no matching line still returns true, and the empty result is recorded in
		// PARSE_LOG's ERROR_MSG.
		assertEquals("true", TestProgram.run("import", "ne_empty", data("nothing here\n"), "CUR_A").trim());
		assertEquals("现网数据文件解析结果为0，请检查采集或导入的数据", parseLog("ne_empty", "CUR_A").get("ERROR_MSG"));
	}
}
