package com.welrarix.active.soap.curImport.fileparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrarix.active.soap.curImport.fileparse.impl.ColmLengthParse;
import com.welrarix.active.soap.curImport.fileparse.impl.NkPccRuleBaseParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.BellEntityConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErAnbspConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each parse-type code through LoadConfigFileForXML and FileParseFactory, on a small config and data file.
 */
public class FileParseFactoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String ANBSP_DATA = "B-NUMBER           MISCELL\n123456  F=1 N=2\n   M=4-0 NW\n7890  F=3\nEND\n";

	private static final String ENTITY_DATA = "       ES: 101\n       ENTITY\n       PRIO: 1\n       NAME: n1\n x1\n x2\n x3\n"
			+ "  N1  H'0A1B / 2 3 4  EX1  X\n       ES: 102\n       ENTITY\n       PRIO: 2\n       NAME: n2\n x1\n x2\n x3\n"
			+ "  N2  H'0A1C / 2 3 5  EX2  X\n";

	private int files;

	private File write(String text) throws IOException {
		File file = new File(folder.getRoot(), "f" + (files++));
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private List<Map<String, String>> parse(String type, String config, String data) throws IOException {
		File configFile = write("<config parse-type=\"" + type + "\">" + config + "</config>");
		IFileParse fileParse = new FileParseFactory().getFileParse(configFile.getName(), folder.getRoot().getPath());
		return fileParse.parse(write(data).getPath());
	}

	private static String strategy(String attrs, String pattern, String... columns) {
		StringBuilder sb = new StringBuilder("<strategy " + attrs + "><patternStr>" + pattern + "</patternStr><items>");
		for (int i = 0; i < columns.length; i++) {
			sb.append("<parseItem column=\"").append(columns[i]).append("\" operate=\"0\" value-index=\"").append(i + 1).append("\"/>");
		}
		return sb.append("</items></strategy>").toString();
	}

	private static Map<String, String> row(String... keyValues) {
		Map<String, String> row = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		return row;
	}

	@SafeVarargs
	private static void assertRows(List<Map<String, String>> actual, Map<String, String>... expected) {
		assertEquals(Arrays.asList(expected), actual);
	}

	@Test
	public void code0SingleTableSingleLine() throws IOException {
		assertRows(parse("0", strategy("", "^(\\w+)\\s+(\\d+)$", "name", "num"), "a 1\nnot a row\nb 2\n"),
				row("NAME", "a", "NUM", "1"), row("NAME", "b", "NUM", "2"));
	}

	@Test
	public void code1MergesStrategiesByPrimaryKey() throws IOException {
		String config = strategy("", "^ID (\\d+) NAME (\\S+)$", "id", "name") + strategy("", "^ID (\\d+) SPEED (\\d+)$", "id", "speed")
				+ "<primary-key><column>ID</column></primary-key>";
		List<Map<String, String>> rows = parse("1", config, "ID 1 NAME x\nID 2 NAME y\nID 1 SPEED 5\nID 2 SPEED 6\n");
		assertEquals(new HashSet<Map<String, String>>(Arrays.asList(row("ID", "1", "NAME", "x", "SPEED", "5"),
				row("ID", "2", "NAME", "y", "SPEED", "6"))), new HashSet<Map<String, String>>(rows));
		assertEquals(2, rows.size());
	}

	@Test
	public void code2Vertical() throws IOException {
		String config = "<strategy><patternStr>Name:[^\\r\\n]*\\r\\nSpeed:[^\\r\\n]*</patternStr><items splitChar=\":\">"
				+ "<parseItem column=\"name\" operate=\"0\" value-index=\"Name\"/><parseItem column=\"speed\" operate=\"0\" value-index=\"Speed\"/>"
				+ "</items></strategy>";
		assertRows(parse("2", config, "Name: a\r\nSpeed: 5\r\n\r\nName: b\r\nSpeed: 6\r\n"),
				row("NAME", "a", "SPEED", "5"), row("NAME", "b", "SPEED", "6"));
	}

	@Test
	public void code3NokiaTable() throws IOException {
		String config = "<common>" + strategy("", "^LOCAL OPC = (\\d+)$", "opc") + "</common><data><head>"
				+ strategy("", "CIRCUIT CODE = (\\d+)", "code") + "</head><body>" + strategy("loop=\"1\"", "^(\\d+)\\s+(\\S+)$", "num", "cic")
				+ "</body></data>";
		assertRows(parse("3", config, "LOCAL OPC = 2444\n\nCIRCUIT CODE = 2 visible\n2 0.0.0\n9 9.9.9\nCIRCUIT CODE = 3 visible\n3 0.0.1\n"),
				row("OPC", "2444", "CODE", "2", "NUM", "2", "CIC", "0.0.0"), row("OPC", "2444", "CODE", "3", "NUM", "3", "CIC", "0.0.1"));
	}

	@Test
	public void code4NsRqi() throws IOException {
		String data = "SUBANALYSIS NAME: SA1\nSTATE OF SUBANALYSIS: ACTIVE\nANALYSED ATTRIBUTE: ORIG NUM\na 12 b : c d\nx 3 tdwxzj : e f\n";
		assertRows(parse("4", "", data), row("TON", "a", "DIG", "12", "RESULT", "b", "SUBANALYSIS", "c d", "SUBANALYSIS_NAME", "SA1",
				"STATE_OF_SUBANALYSIS", "ACTIVE", "ANALYSED_ATTRIBUTE", "ORIG NUM"));
	}

	@Test
	public void code5ErAnbspJoinsContinuationLines() throws IOException {
		assertRows(parse("5", "", ANBSP_DATA), row("B", "123456", "F", "1", "N", "2", "M", "4-0", "NW", "NW"), row("B", "7890", "F", "3"));
	}

	@Test
	public void code6FortinetSubnet() throws IOException {
		String data = "config firewall address\n    edit \"CMCC-net1\"\n        set subnet 1.2.3.0 255.255.255.0\n    next\n    edit \"x\"\n";
		assertRows(parse("6", "", data), row("OPERATOR", "CMCC", "IP", "1.2.3.0", "NETMASK", "255.255.255.0", "BITMASK", "24"));
	}

	@Test
	public void code7BellEntityKeepsPrioOne() throws IOException {
		assertRows(parse("7", "", ENTITY_DATA), row("ES", "101", "PRIO", "1", "NAME", "n1", "LOGNET", "N1", "DPC_16", "0A1B",
				"DPC_10", "2.3.4", "EXCHNAME", "EX1"));
	}

	@Test
	public void code8MultipleConcatenatesStrategies() throws IOException {
		String config = strategy("", "^A (\\d+)$", "num") + strategy("", "^B (\\S+)$", "txt");
		assertRows(parse("8", config, "B x\nA 1\n"), row("NUM", "1"), row("TXT", "x"));
	}

	@Test
	public void code9CommonLineAndEnd() throws IOException {
		String config = "<common>" + strategy("", "^NE: (\\S+)$", "ne") + "</common><data><body>"
				+ strategy("loop=\"1\"", "^port (\\d+) (\\S+)$", "port", "state") + "</body></data><end>" + strategy("", "^END$") + "</end>";
		assertRows(parse("9", config, "NE: ne1\nport 1 up\nport 2 down\nEND\nport 3 up\n"),
				row("NE", "ne1", "PORT", "1", "STATE", "up"), row("NE", "ne1", "PORT", "2", "STATE", "down"));
	}

	@Test
	public void code10FortinetGroupMembers() throws IOException {
		assertRows(parse("10", "", "    edit \"grp1\"\n        set member \"a\" \"b\"\n    next\n"),
				row("GROUP_NAME", "grp1", "MEMBER_NAME", "a"), row("GROUP_NAME", "grp1", "MEMBER_NAME", "b"));
	}

	@Test
	public void code11NkCfi4gJoinsZmxpByPlmn() throws IOException {
		String data = "CFI:TYPE=IMSI:DIG=ALL:;\n46000 CMCC 8613 E164 INT ISDN 1234\nCOMMAND EXECUTED\n< ZMXP:CMCC,X:;\n"
				+ "MNC LENGTH.....(MNCL) 2 DIGITS\nHSS DESTINATION REALM.....(DEST)\n  realm.example\nMNC LENGTH IN EUTRAN.....(MNCL) 3\nCOMMAND EXECUTED\n";
		assertRows(parse("11", "", data), row("IMSI_NUMBER", "46000", "PLMN", "CMCC", "GT", "8613", "NP", "E164", "TON", "INT",
				"NI", "ISDN", "SPC", "1234", "DEST", "realm.example", "MNCL_IN_EUTRAN", "3", "MNCL", "2"));
	}

	@Test
	public void code12MultipleLineJoinsLinesUntilMatch() throws IOException {
		String config = strategy("loop=\"1\"", "^\\s*NAME (\\S+)\\s+SPEED (\\d+)$", "name", "speed");
		assertRows(parse("12", config, "NAME x\nSPEED 5\nNAME y\nSPEED 6\n"), row("NAME", "x", "SPEED", "5"), row("NAME", "y", "SPEED", "6"));
	}

	@Test
	public void code13AnwrpByLineLength() throws IOException {
		String data = "R        AWL    ABL    BWL    BBL\nR1       5\nR2              7\nEND\nR3       9\n";
		assertRows(parse("13", "", data), row("R", "R1", "AWL", "5"), row("R", "R2", "ABL", "7"));
	}

	@Test
	public void code14VslistCarriesHeaders() throws IOException {
		String data = "HLRSN = 1\nTPLID = 2\nTPLNAME = tpl\nTPLTYPE = VLR\nVLRSGSNNO = 8613\nVLRSGSNNO = 8614\n";
		assertRows(parse("14", "", data), row("HLRSN", "1", "TPLID", "2", "TPLNAME", "tpl", "TPLTYPE", "VLR", "VLRSGSNNO", "8613"),
				row("HLRSN", "1", "TPLID", "2", "TPLNAME", "tpl", "TPLTYPE", "VLR", "VLRSGSNNO", "8614"));
	}

	@Test
	public void code15ErGpasp() throws IOException {
		String data = "NAT NUMBER INFO MISCELLANEOUS F/N\n10 123456 ABC F=7\nM=2 TON=3\nEND\n";
		assertRows(parse("15", "", data), row("NAT", "10", "NUMBER", "123456", "INFO", "ABC", "FN", "F=7", "MISCELLANEOUS", "M=2", "TON", "3"));
	}

	@Test
	public void code16ErLNGpasp() throws IOException {
		String data = "NAT  NUMBER INFO  MISCELLANEOUS        F/N\n10 123456 ABC M=2\nEND\n";
		assertRows(parse("16", "", data), row("NAT", "10", "START_GT", "123456", "ABC", "ABC", "M", "2"));
	}

	@Test
	public void code50MultipleRoamingTablesDescribeThemselves() throws IOException {
		String data = "imsi mcc\n46001 460\n46002 460\n\n\nplmn name\nA  x\n";
		assertRows(parse("50", "", data), row("IMSI", "46001", "MCC", "460"), row("IMSI", "46002", "MCC", "460"), row("PLMN", "A", "NAME", "x"));
	}

	@Test
	public void nkPccRuleBaseByConstruction() throws IOException {
		assertRows(new NkPccRuleBaseParse(new ErAnbspConfig("5", null)).parse(write(ANBSP_DATA).getPath()),
				row("B", "123456", "F", "1", "N", "2", "M", "4-0", "NW", "NW"), row("B", "7890", "F", "3"));
	}

	@Test
	public void colmLengthByConstruction() throws IOException {
		assertRows(new ColmLengthParse(new BellEntityConfig("7", null)).parse(write(ENTITY_DATA).getPath()),
				row("ES", "101", "PRIO", "1", "NAME", "n1", "LOGNET", "N1", "DPC_16", "0A1B", "DPC_10", "2.3.4", "EXCHNAME", "EX1"));
	}

	private static String splites(String className) {
		return "<splites><splite spliteClass=\"com.welrarix.active.soap.curImport.fileparse.operate." + className + "\"/></splites>";
	}

	@Test
	public void splitesFromConfigReworkRows() throws IOException {
		assertRows(parse("0", splites("HwMSSGTSplite") + strategy("", "^(\\w+) (.+)$", "gt", "resultt"), "a SPC\nb SPC+OLD GT\n"),
				row("GT", "a", "RESULTT", "DPC寻址"), row("GT", "b", "RESULTT", "GT寻址"));
		assertRows(parse("0", splites("SPC2Hex") + strategy("", "^(\\w+)\\|(\\w+)$", "name", "internal_nw_code"), "a|16FF05\nb|0A0B0C\n"),
				row("NAME", "a", "INTERNAL_NW_CODE", "22.255.5"), row("NAME", "b", "INTERNAL_NW_CODE", "10.11.12"));
		assertRows(parse("0", splites("ZteVolteCALLEESplite") + strategy("", "^(\\w+) (\\d+)$", "name", "stardnumber"), "a 1\nb 2\nc 3\nd 4\n"),
				row("NAME", "a", "STARDNUMBER", "3"), row("NAME", "b", "STARDNUMBER", "4"));
	}

	@Test
	public void parseItemOperates() throws IOException {
		String config = "<strategy><patternStr>^(\\S+) (\\S+) (\\S+)$</patternStr><items>"
				+ "<parseItem column=\"direct\" operate=\"0\" value-index=\"1\"/>"
				+ "<parseItem column=\"regex\" operate=\"1\" detail=\"^id-(\\d+)$\" value-index=\"2\"/>"
				+ "<parseItem column=\"method\" operate=\"2\" detail=\"remove0\" value-index=\"3\"/></items></strategy>";
		assertRows(parse("0", config, "0070 id-0070 0070\n"), row("DIRECT", "0070", "REGEX", "0070", "METHOD", "70"));
	}

	@Test
	public void factoryGivesNullForUnknownCodeOrUnreadableConfig() throws IOException {
		File unknown = write("<config parse-type=\"99\"/>");
		assertNull(new FileParseFactory().getFileParse(unknown.getName(), folder.getRoot().getPath()));
		File broken = write("<config parse-type=");
		assertNull(new FileParseFactory().getFileParse(broken.getName(), folder.getRoot().getPath()));
	}
}
