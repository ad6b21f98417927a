/*
 * Drives each parse-type code end to end: a test writes an XML config carrying a parse-type
 * attribute and a data file into a temporary folder, asks FileParseFactory for a parser by config
 * file name and folder, parses the data file and compares the resulting row maps. Helpers build
 * the strategy XML and the expected rows, so most tests are a config string, a data string and the
 * expected list. Later tests build some parsers and ISpliteOperate implementations directly, check
 * that a missing data file fails the parse, that the factory returns null for bad configs, and
 * that parsers release their file descriptors.
 */
package com.welrarix.active.soap.curImport.fileparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.impl.ColmLengthParse;
import com.welrarix.active.soap.curImport.fileparse.impl.NkPccRuleBaseParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.BellEntityConfig;
import com.welrarix.active.soap.curImport.fileparse.operate.BellLdraImsiSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.BellLdraMsisdnRouteSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.BellLdraProxyDataSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.BellMscShortNumberSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.BellPgwWhiteList;
import com.welrarix.active.soap.curImport.fileparse.operate.ERRoamGNFWSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.ErGmscAnbspSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwConteFreeMapControlRule;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwConteFreeMapControlRuleForHLJ;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwConteFreeMapRatingGroupForHLJ;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwConteFreeMapRouting;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwConteFreeMapRoutingForHLJ;
import com.welrarix.active.soap.curImport.fileparse.operate.ErPgwWhiteListUrlSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.HWRoamGNFWSpliteForJiLin;
import com.welrarix.active.soap.curImport.fileparse.operate.HwScpVcGtConvertForSX;
import com.welrarix.active.soap.curImport.fileparse.operate.NkSmscNumberAuthSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.RERoamGNFWSplite;
import com.welrarix.active.soap.curImport.fileparse.operate.RERoamGNFWSpliteForJiLin;
import com.welrarix.active.soap.curImport.fileparse.operate.RERoamGNFWSpliteForJiLinALL;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErAnbspConfig;
import com.welrarix.soap.fileparse.operate.ISpliteOperate;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

/**
 * Each parse-type code through LoadConfigFileForXML and FileParseFactory, on a small config and data file.
 */
public class FileParseFactoryTest {

	/**
	 * JUnit creates the folder before each test and deletes it afterwards; since it also makes a
	 * new test instance per method, the files counter starts again at 0 in an empty folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The third line begins with spaces and continues the 123456 record, which is why its M and NW
	 * values are expected in the first row; END closes the report.
	 */
	private static final String ANBSP_DATA = "B-NUMBER           MISCELL\n123456  F=1 N=2\n   M=4-0 NW\n7890  F=3\nEND\n";

	/**
	 * Two entity blocks of the same layout that differ in ES, PRIO, NAME and the data line; the
	 * code-7 and ColmLengthParse tests expect only the PRIO 1 block back.
	 */
	private static final String ENTITY_DATA = "       ES: 101\n       ENTITY\n       PRIO: 1\n       NAME: n1\n x1\n x2\n x3\n"
			+ "  N1  H'0A1B / 2 3 4  EX1  X\n       ES: 102\n       ENTITY\n       PRIO: 2\n       NAME: n2\n x1\n x2\n x3\n"
			+ "  N2  H'0A1C / 2 3 5  EX2  X\n";

	/**
	 * Numbers the written files f0, f1, ... so config and data files never overwrite each other
	 * within a test.
	 */
	private int files;

	private File write(String text) throws IOException {
		File file = new File(folder.getRoot(), "f" + (files++));
		// Written as UTF-8, the charset MultipleRoamingParse reads with.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private IFileParse parser(String type, String config) throws IOException {
		// The config string becomes the children of the root element; an empty one gives a config
		// with only the parse-type attribute, which the built-in formats such as codes 4 to 7 are
		// given.
		File configFile = write("<config parse-type=\"" + type + "\">" + config + "</config>");
		// The factory receives the bare file name and the folder path as separate arguments.
		return new FileParseFactory().getFileParse(configFile.getName(), folder.getRoot().getPath());
	}

	private List<Map<String, String>> parse(String type, String config, String data) throws IOException {
		// The config file is written before the data file, so in a test's first parse the config
		// is f0 and the data f1.
		return parser(type, config).parse(write(data).getPath());
	}

	/**
	 * attrs goes raw into the strategy tag, such as loop="1". Every column gets operate 0 and
	 * value-index i+1, so columns map to regex groups in order: strategy("", "^(\\w+)$", "a")
	 * yields one parseItem with column a and value-index 1.
	 */
	private static String strategy(String attrs, String pattern, String... columns) {
		StringBuilder sb = new StringBuilder("<strategy " + attrs + "><patternStr>" + pattern + "</patternStr><items>");
		for (int i = 0; i < columns.length; i++) {
			sb.append("<parseItem column=\"").append(columns[i]).append("\" operate=\"0\" value-index=\"").append(i + 1).append("\"/>");
		}
		return sb.append("</items></strategy>").toString();
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException. A
	 * null value is kept as a real entry, which the number-splite test relies on.
	 */
	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	@SafeVarargs
	private static void assertRows(List<Map<String, String>> actual, Map<String, String>... expected) {
		// Compares as lists, so row order and count both matter while key order inside a row does
		// not; with no expected rows it asserts an empty result.
		assertEquals(Arrays.asList(expected), actual);
	}

	@Test
	public void code0SingleTableSingleLine() throws IOException {
		// "not a row" fails the anchored pattern and gives no row; columns come back upper-cased.
		assertRows(parse("0", strategy("", "^(\\w+)\\s+(\\d+)$", "name", "num"), "a 1\nnot a row\nb 2\n"),
				row("NAME", "a", "NUM", "1"), row("NAME", "b", "NUM", "2"));
	}

	@Test
	public void code1MergesStrategiesByPrimaryKey() throws IOException {
		// Each strategy yields rows with ID, and the primary key ID is what the expected rows are
		// merged on: ID 1 gets NAME x and SPEED 5.
		String config = strategy("", "^ID (\\d+) NAME (\\S+)$", "id", "name") + strategy("", "^ID (\\d+) SPEED (\\d+)$", "id", "speed")
				+ "<primary-key><column>ID</column></primary-key>";
		List<Map<String, String>> rows = parse("1", config, "ID 1 NAME x\nID 2 NAME y\nID 1 SPEED 5\nID 2 SPEED 6\n");
		// Compared as sets because merge order is not checked; the size check then catches
		// duplicates that a set would hide.
		assertEquals(new HashSet<Map<String, String>>(Arrays.asList(row("ID", "1", "NAME", "x", "SPEED", "5"),
				row("ID", "2", "NAME", "y", "SPEED", "6"))), new HashSet<Map<String, String>>(rows));
		assertEquals(2, rows.size());
	}

	@Test
	public void code2Vertical() throws IOException {
		// The pattern spans two CRLF lines, and value-index names the label before splitChar ":"
		// instead of a group number; operate 2 with detail remove0 turns Speed 05 into 5.
		String config = "<strategy><patternStr>Name:[^\\r\\n]*\\r\\nSpeed:[^\\r\\n]*</patternStr><items splitChar=\":\">"
				+ "<parseItem column=\"name\" operate=\"0\" value-index=\"Name\"/><parseItem column=\"speed\" operate=\"2\" detail=\"remove0\" value-index=\"Speed\"/>"
				+ "</items></strategy>";
		assertRows(parse("2", config, "Name: a\r\nSpeed: 05\r\n\r\nName: b\r\nSpeed: 6\r\n"),
				row("NAME", "a", "SPEED", "5"), row("NAME", "b", "SPEED", "6"));
	}

	@Test
	public void code3NokiaTable() throws IOException {
		String config = "<common>" + strategy("", "^LOCAL OPC = (\\d+)$", "opc") + "</common><data><head>"
				+ strategy("", "CIRCUIT CODE = (\\d+)", "code") + "</head><body>" + strategy("loop=\"1\"", "^(\\d+)\\s+(\\S+)$", "num", "cic")
				+ "</body></data>";
		// One row is expected per CIRCUIT CODE head, each carrying the common OPC 2444; the second
		// body line under code 2, "9 9.9.9", is expected to give no row.
		assertRows(parse("3", config, "LOCAL OPC = 2444\n\nCIRCUIT CODE = 2 visible\n2 0.0.0\n9 9.9.9\nCIRCUIT CODE = 3 visible\n3 0.0.1\n"),
				row("OPC", "2444", "CODE", "2", "NUM", "2", "CIC", "0.0.0"), row("OPC", "2444", "CODE", "3", "NUM", "3", "CIC", "0.0.1"));
	}

	@Test
	public void code4NsRqi() throws IOException {
		String data = "SUBANALYSIS NAME: SA1\nSTATE OF SUBANALYSIS: ACTIVE\nANALYSED ATTRIBUTE: ORIG NUM\na 12 b : c d\nx 3 tdwxzj : e f\n";
		// The three header lines become keys with spaces as underscores, copied into the row; only
		// "a 12 b : c d" is expected as a row, not the line with tdwxzj.
		assertRows(parse("4", "", data), row("TON", "a", "DIG", "12", "RESULT", "b", "SUBANALYSIS", "c d", "SUBANALYSIS_NAME", "SA1",
				"STATE_OF_SUBANALYSIS", "ACTIVE", "ANALYSED_ATTRIBUTE", "ORIG NUM"));
	}

	@Test
	public void code5ErAnbspJoinsContinuationLines() throws IOException {
		// The continuation line adds M=4-0 and the bare flag NW, stored as NW=NW; the B-NUMBER
		// column becomes key B.
		assertRows(parse("5", "", ANBSP_DATA), row("B", "123456", "F", "1", "N", "2", "M", "4-0", "NW", "NW"), row("B", "7890", "F", "3"));
	}

	@Test
	public void code6FortinetSubnet() throws IOException {
		String data = "config firewall address\n    edit \"CMCC-net1\"\n        set subnet 1.2.3.0 255.255.255.0\n    next\n    edit \"x\"\n";
		assertRows(parse("6", "", data), row("OPERATOR", "CMCC", "IP", "1.2.3.0", "NETMASK", "255.255.255.0", "BITMASK", "24"));
	}

	@Test
	public void code7BellEntityKeepsPrioOne() throws IOException {
		// DPC_16 keeps the hex digits after H' and DPC_10 joins 2 3 4 with dots; the x1 to x3
		// lines appear in no key.
		assertRows(parse("7", "", ENTITY_DATA), row("ES", "101", "PRIO", "1", "NAME", "n1", "LOGNET", "N1", "DPC_16", "0A1B",
				"DPC_10", "2.3.4", "EXCHNAME", "EX1"));
	}

	@Test
	public void code8MultipleConcatenatesStrategies() throws IOException {
		String config = strategy("", "^A (\\d+)$", "num") + strategy("", "^B (\\S+)$", "txt");
		// Rows come grouped by strategy in config order, so the A row is expected first although B
		// comes first in the file.
		assertRows(parse("8", config, "B x\nA 1\n"), row("NUM", "1"), row("TXT", "x"));
	}

	@Test
	public void code9CommonLineAndEnd() throws IOException {
		// The end strategy has no columns; rows stop at END, so "port 3 up" after it is expected
		// to give nothing, and NE from the common line goes into every port row.
		String config = "<common>" + strategy("", "^NE: (\\S+)$", "ne") + "</common><data><body>"
				+ strategy("loop=\"1\"", "^port (\\d+) (\\S+)$", "port", "state") + "</body></data><end>" + strategy("", "^END$") + "</end>";
		assertRows(parse("9", config, "NE: ne1\nport 1 up\nport 2 down\nEND\nport 3 up\n"),
				row("NE", "ne1", "PORT", "1", "STATE", "up"), row("NE", "ne1", "PORT", "2", "STATE", "down"));
	}

	@Test
	public void code10FortinetGroupMembers() throws IOException {
		// One row per quoted member, each carrying the group name.
		assertRows(parse("10", "", "    edit \"grp1\"\n        set member \"a\" \"b\"\n    next\n"),
				row("GROUP_NAME", "grp1", "MEMBER_NAME", "a"), row("GROUP_NAME", "grp1", "MEMBER_NAME", "b"));
	}

	@Test
	public void code11NkCfi4gJoinsZmxpByPlmn() throws IOException {
		String data = "CFI:TYPE=IMSI:DIG=ALL:;\n46000 CMCC 8613 E164 INT ISDN 1234\nCOMMAND EXECUTED\n< ZMXP:CMCC,X:;\n"
				+ "MNC LENGTH.....(MNCL) 2 DIGITS\nHSS DESTINATION REALM.....(DEST)\n  realm.example\nMNC LENGTH IN EUTRAN.....(MNCL) 3\nCOMMAND EXECUTED\n";
		// The CFI line's values are joined with the ZMXP block named by its PLMN CMCC; DEST comes
		// from the line after its label, and the EUTRAN length is kept apart from MNCL as
		// MNCL_IN_EUTRAN.
		assertRows(parse("11", "", data), row("IMSI_NUMBER", "46000", "PLMN", "CMCC", "GT", "8613", "NP", "E164", "TON", "INT",
				"NI", "ISDN", "SPC", "1234", "DEST", "realm.example", "MNCL_IN_EUTRAN", "3", "MNCL", "2"));
	}

	@Test
	public void code12MultipleLineJoinsLinesUntilMatch() throws IOException {
		// Expected rows pair each NAME line with the SPEED line after it, so lines are joined
		// until the pattern matches.
		String config = strategy("loop=\"1\"", "^\\s*NAME (\\S+)\\s+SPEED (\\d+)$", "name", "speed");
		assertRows(parse("12", config, "NAME x\nSPEED 5\nNAME y\nSPEED 6\n"), row("NAME", "x", "SPEED", "5"), row("NAME", "y", "SPEED", "6"));
	}

	@Test
	public void code13AnwrpByLineLength() throws IOException {
		// Values are placed by their column position under the header: 5 sits under AWL and 7
		// under ABL; R3 after END gives no row.
		String data = "R        AWL    ABL    BWL    BBL\nR1       5\nR2              7\nEND\nR3       9\n";
		assertRows(parse("13", "", data), row("R", "R1", "AWL", "5"), row("R", "R2", "ABL", "7"));
	}

	@Test
	public void code14VslistCarriesHeaders() throws IOException {
		String data = "HLRSN = 1\nTPLID = 2\nTPLNAME = tpl\nTPLTYPE = VLR\nVLRSGSNNO = 8613\nVLRSGSNNO = 8614\n";
		// Each VLRSGSNNO line makes a row, and the four header values are repeated into both rows.
		assertRows(parse("14", "", data), row("HLRSN", "1", "TPLID", "2", "TPLNAME", "tpl", "TPLTYPE", "VLR", "VLRSGSNNO", "8613"),
				row("HLRSN", "1", "TPLID", "2", "TPLNAME", "tpl", "TPLTYPE", "VLR", "VLRSGSNNO", "8614"));
	}

	@Test
	public void code15ErGpasp() throws IOException {
		String data = "NAT NUMBER INFO MISCELLANEOUS F/N\n10 123456 ABC F=7\nM=2 TON=3\nEND\n";
		// F/N becomes key FN, and the continuation line adds MISCELLANEOUS M=2 and TON 3 to the
		// same record.
		assertRows(parse("15", "", data), row("NAT", "10", "NUMBER", "123456", "INFO", "ABC", "FN", "F=7", "MISCELLANEOUS", "M=2", "TON", "3"));
	}

	@Test
	public void code16ErLNGpasp() throws IOException {
		String data = "NAT  NUMBER INFO  MISCELLANEOUS        F/N\n10 123456 ABC M=2\nEND\n";
		// For code 16 the number column is expected as START_GT, and the INFO value appears as its
		// own key ABC.
		assertRows(parse("16", "", data), row("NAT", "10", "START_GT", "123456", "ABC", "ABC", "M", "2"));
	}

	@Test
	public void code50MultipleRoamingTablesDescribeThemselves() throws IOException {
		String data = "imsi mcc\n46001 460\n46002 460\n\n\nplmn name\nA  x\n";
		// Two blank lines in a row only reset the header twice; "A  x" with two spaces still gives
		// two values.
		assertRows(parse("50", "", data), row("IMSI", "46001", "MCC", "460"), row("IMSI", "46002", "MCC", "460"), row("PLMN", "A", "NAME", "x"));
	}

	@Test
	public void nkPccRuleBaseByConstruction() throws IOException {
		// Built without the factory and with a null second argument, NkPccRuleBaseParse is
		// expected to give the same rows as code 5 on the same data.
		assertRows(new NkPccRuleBaseParse(new ErAnbspConfig("5", null)).parse(write(ANBSP_DATA).getPath()),
				row("B", "123456", "F", "1", "N", "2", "M", "4-0", "NW", "NW"), row("B", "7890", "F", "3"));
	}

	@Test
	public void colmLengthByConstruction() throws IOException {
		assertRows(new ColmLengthParse(new BellEntityConfig("7", null)).parse(write(ENTITY_DATA).getPath()),
				row("ES", "101", "PRIO", "1", "NAME", "n1", "LOGNET", "N1", "DPC_16", "0A1B", "DPC_10", "2.3.4", "EXCHNAME", "EX1"));
	}

	private static String splites(String className) {
		// The splite class is named by its fully qualified name in the operate package.
		return "<splites><splite spliteClass=\"com.welrarix.active.soap.curImport.fileparse.operate." + className + "\"/></splites>";
	}

	@Test
	public void splitesFromConfigReworkRows() throws IOException {
		assertRows(parse("0", splites("HwMSSGTSplite") + strategy("", "^(\\w+) (.+)$", "gt", "resultt"), "a SPC\nb SPC+OLD GT\n"),
				row("GT", "a", "RESULTT", "DPC寻址"), row("GT", "b", "RESULTT", "GT寻址"));
		// Expected values read each pair of hex digits as one decimal part: 16FF05 gives 22, 255,
		// 5 and 0A0B0C gives 10, 11, 12.
		assertRows(parse("0", splites("SPC2Hex") + strategy("", "^(\\w+)\\|(\\w+)$", "name", "internal_nw_code"), "a|16FF05\nb|0A0B0C\n"),
				row("NAME", "a", "INTERNAL_NW_CODE", "22.255.5"), row("NAME", "b", "INTERNAL_NW_CODE", "10.11.12"));
		// Four rows in, two out: rows a and b are expected with the numbers 3 and 4 that rows c
		// and d had.
		assertRows(parse("0", splites("ZteVolteCALLEESplite") + strategy("", "^(\\w+) (\\d+)$", "name", "stardnumber"), "a 1\nb 2\nc 3\nd 4\n"),
				row("NAME", "a", "STARDNUMBER", "3"), row("NAME", "b", "STARDNUMBER", "4"));
	}

	@Test
	public void parseItemOperates() throws IOException {
		String config = "<strategy><patternStr>^(\\S+) (\\S+) (\\S+)$</patternStr><items>"
				+ "<parseItem column=\"direct\" operate=\"0\" value-index=\"1\"/>"
				+ "<parseItem column=\"regex\" operate=\"1\" detail=\"^id-(\\d+)$\" value-index=\"2\"/>"
				+ "<parseItem column=\"method\" operate=\"2\" detail=\"remove0\" value-index=\"3\"/></items></strategy>";
		// The same text "0070" stays 0070 through operate 0 and through the operate 1 detail regex
		// group, while operate 2 with remove0 gives 70.
		assertRows(parse("0", config, "0070 id-0070 0070\n"), row("DIRECT", "0070", "REGEX", "0070", "METHOD", "70"));
	}

	@Test
	public void factoryGivesNullForUnknownCodeOrUnreadableConfig() throws IOException {
		File unknown = write("<config parse-type=\"99\"/>");
		// An unknown parse-type gives null rather than an exception.
		assertNull(new FileParseFactory().getFileParse(unknown.getName(), folder.getRoot().getPath()));
		File broken = write("<config parse-type=");
		// Unterminated XML also gives null.
		assertNull(new FileParseFactory().getFileParse(broken.getName(), folder.getRoot().getPath()));
	}

	@Test
	public void unreadableDataFileFailsTheParse() throws IOException {
		String single = strategy("", "^(\\w+)$", "a");
		// One config per code, each just enough for the factory to build a parser; code 13 is not
		// in the list.
		String[][] configs = { { "0", single }, { "1", single + "<primary-key><column>A</column></primary-key>" },
				{ "2", "<strategy><patternStr>A:.*</patternStr><items splitChar=\":\"><parseItem column=\"a\" operate=\"0\" value-index=\"A\"/></items></strategy>" },
				{ "3", "<data><head>" + single + "</head><body>" + strategy("loop=\"1\"", "^(\\w+)$", "b") + "</body></data>" },
				{ "4", "" }, { "5", "" }, { "6", "" }, { "7", "" }, { "8", single },
				{ "9", "<data><body>" + strategy("loop=\"1\"", "^(\\w+)$", "b") + "</body></data>" }, { "10", "" }, { "11", "" },
				{ "12", strategy("loop=\"1\"", "^(\\w+)$", "b") }, { "14", "" }, { "15", "" }, { "16", "" }, { "50", "" } };
		List<IFileParse> parsers = new ArrayList<IFileParse>();
		for (String[] config : configs) {
			parsers.add(parser(config[0], config[1]));
		}
		parsers.add(new ColmLengthParse(new BellEntityConfig("7", null)));
		// This path is never created; each parser must throw FileParseException naming the file,
		// and fail reports the class of any parser that returned instead.
		String missing = new File(folder.getRoot(), "missing").getPath();
		for (IFileParse fileParse : parsers) {
			try {
				fileParse.parse(missing);
				fail(fileParse.getClass().getSimpleName());
			} catch (FileParseException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("missing"));
			}
		}
	}

	@Test
	public void reportsEndingOnARecordLineKeepThatRecord() throws IOException {
		// Reports with no END line are expected to keep their last record.
		assertRows(parse("15", "", "NAT NUMBER INFO MISCELLANEOUS F/N\n10 123456 VENDOR F=7\n11 654321 ABC F=8\n"),
				row("NAT", "10", "NUMBER", "123456", "INFO", "VENDOR", "FN", "F=7"), row("NAT", "11", "NUMBER", "654321", "INFO", "ABC", "FN", "F=8"));
		assertRows(parse("16", "", "NAT  NUMBER INFO  MISCELLANEOUS        F/N\n10 123456 ABC M=2\n"),
				row("NAT", "10", "START_GT", "123456", "ABC", "ABC", "M", "2"));
		String anbsp = "B-NUMBER           MISCELL\n123456  F=1 N=2\n";
		assertRows(parse("5", "", anbsp), row("B", "123456", "F", "1", "N", "2"));
		assertRows(new NkPccRuleBaseParse(new ErAnbspConfig("5", null)).parse(write(anbsp).getPath()), row("B", "123456", "F", "1", "N", "2"));
	}

	@Test
	public void entityBlocksCutShortOrWithoutValues() throws IOException {
		// ES 103 has an empty NAME and is expected without a NAME key; ES 104 stops after its
		// first line and gives no row.
		String data = ENTITY_DATA + "       ES: 103\n       ENTITY\n       PRIO: 1\n       NAME:\n x1\n x2\n x3\n  N3  H'0A1D / 2 3 6  EX3  X\n"
				+ "       ES: 104\n";
		Map<String, String> first = row("ES", "101", "PRIO", "1", "NAME", "n1", "LOGNET", "N1", "DPC_16", "0A1B", "DPC_10", "2.3.4", "EXCHNAME", "EX1");
		Map<String, String> third = row("ES", "103", "PRIO", "1", "LOGNET", "N3", "DPC_16", "0A1D", "DPC_10", "2.3.6", "EXCHNAME", "EX3");
		assertRows(parse("7", "", data), first, third);
		assertRows(new ColmLengthParse(new BellEntityConfig("7", null)).parse(write(data).getPath()), first, third);
	}

	@Test
	public void parsersCloseTheirFile() throws IOException {
		// The cast needs the com.sun.management bean of a Unix-like JVM; elsewhere this test fails
		// with ClassCastException.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		List<IFileParse> parsers = new ArrayList<IFileParse>();
		for (String type : new String[] { "5", "7", "15", "16" }) {
			parsers.add(parser(type, ""));
		}
		parsers.add(new NkPccRuleBaseParse(new ErAnbspConfig("5", null)));
		parsers.add(new ColmLengthParse(new BellEntityConfig("7", null)));
		String data = write("a\n").getPath();
		long before = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 10; i++) {
			for (IFileParse fileParse : parsers) {
				fileParse.parse(data);
			}
		}
		// Sixty parses in all; one leaked descriptor each would raise the count by 60, while the
		// bound of 10 leaves room for descriptors the JVM opens meanwhile.
		assertTrue(os.getOpenFileDescriptorCount() - before < 10);
	}

	@SafeVarargs
	private static List<Map<String, String>> operate(ISpliteOperate splite, Map<String, String>... rows) {
		// Arrays.asList is fixed-size, so the rows are copied into an ArrayList that operate may
		// grow or shrink.
		return splite.operate(new ArrayList<Map<String, String>>(Arrays.asList(rows)));
	}

	@Test
	public void numberSplitesExpandOnlyWildcardsAndRanges() {
		Map<String, String> none = row("IMSI", null, "MSISDN", null, "NUMBER", null);
		Map<String, String> empty = row("IMSI", "", "MSISDN", "", "NUMBER", "");
		assertRows(operate(new BellLdraImsiSplite(), none, empty), none, empty);
		assertRows(operate(new BellLdraMsisdnRouteSplite(), none, empty), none, empty);
		// Null and empty numbers pass through unchanged; only the bracketed "138[5]" is expanded,
		// to 1385.
		assertRows(operate(new NkSmscNumberAuthSplite(), none, empty, row("NUMBER", "138[5]")), none, empty, row("NUMBER", "1385"));
		// NEW_BNB is expected to copy SHORT_NUM 34.
		assertRows(operate(new ErGmscAnbspSplite(), row("MISCELL", "A-", "SHORT_NUM", "34")), row("MISCELL", "A-", "SHORT_NUM", "34", "NEW_BNB", "34"));
	}

	@Test
	public void controlRuleRanges() {
		// A plain range stays one row; the routing splite is expected to read it from
		// accessControlRule in TERM_CONTENT.
		assertRows(operate(new ErPgwConteFreeMapControlRule(), row("RULESPACE", "s", "CONTROLRULE", "100-6000")),
				row("RULESPACE", "s", "CONTROLRULE", "100-6000"));
		assertRows(operate(new ErPgwConteFreeMapRouting(), row("RULESPACE", "s", "MAP", "m", "TERM_CONTENT", "accessControlRule=\"100-6000\"")),
				row("RULESPACE", "s", "MAP", "m", "CONTROLRULE", "100-6000"));
		// Bounds given larger first, with suffixes from 05 to 15
		List<String> rules = new ArrayList<String>();
		// Eleven expected rules, 1230000005 to 1230000015, with a two-digit suffix and in
		// ascending order.
		for (int i = 5; i <= 15; i++) {
			rules.add("12300000" + (i < 10 ? "0" : "") + i);
		}
		// The bounds come larger first, yet each HLJ splite is expected to list the range upwards,
		// one row per rule.
		assertEquals(rules, controlRules(operate(new ErPgwConteFreeMapControlRuleForHLJ(), row("CONTROLRULE", "1230000015-1230000005"))));
		String term = "Map= m accessControlRule=\"1230000015-1230000005\"";
		assertEquals(rules, controlRules(operate(new ErPgwConteFreeMapRatingGroupForHLJ(), row("TERM_CONTENT", term))));
		assertEquals(rules, controlRules(operate(new ErPgwConteFreeMapRoutingForHLJ(), row("TERM_CONTENT", term))));
	}

	/**
	 * Reads CONTROLRULE from each row, keeping row order for the list comparison.
	 */
	private static List<String> controlRules(List<Map<String, String>> rows) {
		List<String> rules = new ArrayList<String>();
		for (Map<String, String> row : rows) {
			rules.add(row.get("CONTROLRULE"));
		}
		return rules;
	}

	@Test
	public void bitCountMaskIsReadFromReMask() {
		ISpliteOperate[] splites = { new HWRoamGNFWSpliteForJiLin(), new ERRoamGNFWSplite(), new RERoamGNFWSplite(),
				new RERoamGNFWSpliteForJiLin(), new RERoamGNFWSpliteForJiLinALL() };
		// Group names per splite in matching order; the first two splites get null.
		String[] groups = { null, null, "internationalgn04", "internationalgn01", "internationalgn01" };
		for (int i = 0; i < splites.length; i++) {
			List<Map<String, String>> rows = operate(splites[i], row("RE_MASK", "mask 24", "GROUP_NAME", groups[i]));
			assertEquals(splites[i].getClass().getSimpleName(), "255.255.255.0", rows.get(0).get("MASK"));
			assertEquals("0.0.0.255", rows.get(0).get("RE_MASK"));
		}
	}

	@Test
	public void whiteListAndGtSplites() {
		assertRows(operate(new ErPgwWhiteListUrlSplite(), row("RULE", "HttpWspRule", "RULE_NAME", "r", "TERM", "t",
				"TERM_CONTENT", "payload=4000000002 name=\"12\" name=\"x-online-host\" startsWith=\"a.com\"")));
		// DOMAINORIP is the address after "eq" in TERM.
		assertEquals("10.0.0.1", operate(new BellPgwWhiteList(), row("NAME", "n", "TERM", "server-address eq 10.0.0.1")).get(0).get("DOMAINORIP"));
		List<Map<String, String>> gts = operate(new HwScpVcGtConvertForSX(), row("CONTENT", "GT[1] = 12345678901234"), row("CONTENT", "NodeID[1] = 7"));
		// Both rows are expected to carry the same GT, so the value from the GT[1] row also
		// reaches the NodeID row.
		assertEquals("87092143", gts.get(0).get("GT"));
		assertEquals("87092143", gts.get(1).get("GT"));
		// Empty values are expected to give no rows from either splite.
		assertRows(operate(new BellLdraProxyDataSplite(), row("HOST_1", "")));
		assertRows(operate(new BellMscShortNumberSplite(), row("INDEX1", "")));
	}
}
