/*
 * Parses a text dump line by line into rows with the keys IMSI_NUMBER, PLMN, GT, NP, TON, NI and
 * SPC, extended with DEST, MNCL and MNCL_IN_EUTRAN. One pass runs two independent section trackers
 * over every line. The first collects CFI rows between the CFI:TYPE=IMSI:DIG=ALL:; header and a
 * COMMAND EXECUTED line. The second builds one settings map per ZMXP block, tagged with the PLMN
 * value taken from the block header. After reading, each CFI row is joined to the first ZMXP map
 * with the same PLMN, and I/O, regex and argument errors are rethrown as FileParseException.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.NsRqiConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 诺西CFI4G现网数据解析类
 * 
 * @ClassName NkCfi4gParse
 * 
 */
public class NkCfi4gParse extends AbstructFileParse implements IFileParse {

	private NsRqiConfig parseConfig;

	public NsRqiConfig getParseConfig() {
		return parseConfig;
	}

	public void setParseConfig(NsRqiConfig parseConfig) {
		this.parseConfig = parseConfig;
	}

	public static Logger getLog() {
		return log;
	}

	/**
	 * Casts the generic config, so a config of any other type fails here with ClassCastException.
	 */
	public NkCfi4gParse(AbstractParseConfig config) {
		this.parseConfig = (NsRqiConfig) config;
	}
	
	/**
	 * 日志
	 */
	private final static Logger log = LoggerFactory
			.getLogger(NkCfi4gParse.class);
	
	/**
	 * 核心功能-》解析业务数据文件
	 * 
	 * @return
	 */
	@SuppressWarnings("resource")
	@Override
	public List<Map<String, String>> parse(String filePath) {
		// Rows are added only in the join loop after reading.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if (log.isInfoEnabled()) {
				log.info("开始解析诺西CFI4g现网数据：" + filePath);
			}
			// 读取文件
			in = new FileInputStream(filePath);
			reader = new InputStreamReader(in, "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			// One matcher serves every pattern, and each getMatch call reads the result of the
			// matches call just before it, so no other match may run between the two.
			Perl5Matcher matcher = new Perl5Matcher();
			Perl5Compiler compiler = new Perl5Compiler();
			
			/**
			 * 定义CFI数据解析时需要的变量
			 */
			// 是否解析到了CFI数据
			boolean cfiStart = false;
			// 定义CFI文件判断标识符
			String cfiStartIdfStr = "CFI:TYPE=IMSI:DIG=ALL:;";
			// The same marker closes both sections, but each has its own flag, so a line only ends
			// the section whose branch sees it.
			String cfiEndIdf = "COMMAND EXECUTED";
			// 定义CFI文件行数据正则表达式
			String cfiReg = "^\\s*(\\d+)\\s+((?!LONG|SHORT|CHINAMCC)\\S+)\\s+(\\d+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s+(\\S+)\\s*";
			// Matched against the whole line: seven whitespace-separated fields, the first and
			// third all digits and the second not starting with LONG, SHORT or CHINAMCC, so lines
			// with such a second field produce no row.
			Pattern cfiPattern = compiler.compile(cfiReg);
			String[] cfiKey = new String[] { "IMSI_NUMBER", "PLMN", "GT", "NP",
					"TON", "NI", "SPC" };
			
			/**
			 * 定义ZMXP数据解析时需要的变量
			 */
			// 是否已经解析到ZMXP数据
			boolean zmxpStart = false;
			// 定义ZMXP的IST数据值
			String zmxpIst = "";
			// ZMXP文件行起始标识
			String zmxpStartReg = "^\\s*\\<\\s*ZMXP\\:(\\S+),\\S+\\:;$";
			String zmxpEndIdf = "COMMAND EXECUTED";
			// <获取ZMXP结果数据>
			Pattern zmxpPattern = compiler.compile(zmxpStartReg);
			// 定义MNCL正则表达式
			String mnclReg = "^MNC\\s+LENGTH\\S+\\(MNCL\\)\\s+(\\S+)\\s+\\S+$";
			Pattern mnclPattern = compiler.compile(mnclReg);
			// 定义DEST正则表达式
			String destReg = "^HSS\\s+DESTINATION\\s+REALM\\S+\\(DEST\\)$";
			Pattern destPattern = compiler.compile(destReg);
			// 定义MNCL_IN_EUTRAN正则表达式
			String eutranReg = "^MNC\\s+LENGTH\\s+IN\\s+EUTRAN\\S+\\(MNCL\\)\\s+(\\S+)$";
			Pattern eutranPattern = compiler.compile(eutranReg);
			// 定义单行文本数据
			String line = null;
			// 定义Cfi结果保存数据
			List<Map<String, String>> cfiList = new ArrayList<Map<String, String>>();
			// 定义ZMXP结果保存数据
			List<Map<String, String>> istList = new ArrayList<Map<String, String>>();
			// 定义单条ZMXP的IST数据
			Map<String, String> istMap = new HashMap<String, String>();
			// 开始解析
			while ((line = br.readLine()) != null) {
				// Each line goes through the CFI tracker first and then through the ZMXP tracker,
				// so one line can open or feed both.
				PatternMatcherInput matcherInput = new PatternMatcherInput(line);
				// 如果为CFI数据
				if (cfiStart) {
					// 如果此时匹配到CFI数据结束标识符则CFI数据解析结束
					if (line.startsWith(cfiEndIdf)) {
						cfiStart = false;
						// continue skips the ZMXP checks for this line, so a ZMXP block open at
						// the same time is not closed by this COMMAND EXECUTED line and waits for
						// a later one.
						continue;
					}
					// 进行CFI数据的解析
					else {
						if (cfiPattern != null
								&& matcher.matches(matcherInput, cfiPattern)) {
							Map<String, String> map = new HashMap<String, String>();
							MatchResult matchResult = matcher.getMatch();
							// Groups 1 to 7 map in order onto the seven names in cfiKey.
							for (int i = 0; i < 7; i++) {
								map.put(cfiKey[i], matchResult.group(i + 1));
							}
							cfiList.add(map);
						}
					}
				} else {
					// 如果此时并未解析到CFI文件数据，则监听是否解析到CFI数据文件
					if (line.startsWith(cfiStartIdfStr)) {
						// The header line itself yields no row; rows start from the next line.
						cfiStart = true;
					}
				}
				/**
				 * 继续监听分析ZMXP数据
				 */
				// 如果已经解析到ZMXP数据
				if (zmxpStart) {
					// 如果已经解析到ZMXP文件结尾
					if (line.startsWith(zmxpEndIdf)) {
						zmxpStart = false;
						// The finished map is stored and a fresh one is started, so maps from
						// different blocks never share entries.
						istList.add(istMap);
						istMap = new HashMap<String, String>();
					}
					// 如果未解析到ZMXP文件结尾,则读去其文件数据
					else {
						// PLMN is written only on content lines, so a block closed by the line
						// right after its header yields a map without PLMN that no CFI row can
						// join.
						istMap.put("PLMN", zmxpIst);
						// 解析文件数据
						if (mnclPattern != null && destPattern != null
								&& eutranPattern != null) {
							// 解析文件数据MNCL
							if (matcher.matches(matcherInput, mnclPattern)) {
								MatchResult matchResult = matcher.getMatch();
								String mncl = matchResult.group(1);
								istMap.put("MNCL", mncl);
							}
							// 解析DEST数据（值在下一行）
							else if (matcher.matches(matcherInput, destPattern)) {
								// The value line is consumed here, so neither the CFI section nor
								// the end-marker check ever sees it; at end of file the block stays open.
								line = br.readLine();
								// Only surrounding whitespace is removed from the value line, and
								// a null read gives an empty DEST.
								String dest = line == null ? "" : line.trim();
								istMap.put("DEST", dest);
							}
							// 解析MNCL_IN_EUTRAN
							else if (matcher.matches(matcherInput, eutranPattern)) {
								MatchResult matchResult = matcher.getMatch();
								String eutran = matchResult.group(1);
								istMap.put("MNCL_IN_EUTRAN", eutran);
							}
						}
					}
				} else {
					// 如果没有解析到ZMXP节点，则监听是否已经解析到ZMXP节点
					if (matcher.matches(matcherInput, zmxpPattern)) {
						zmxpStart = true;
						MatchResult matchResult = matcher.getMatch();
						// Group 1 is the text between ZMXP: and the last comma before :;, so
						// ZMXP:A,B:; gives A, which becomes the PLMN of this block's map.
						zmxpIst = matchResult.group(1);
					}
				}
			}
			// 循环拼装结果CFI和IST数据（取第一条PLMN相同的IST数据）
			for (Map<String, String> cfiMap : cfiList) {
				// Each output row is a new map, so the maps in cfiList are left unchanged.
				Map<String, String> newMap = new HashMap<String, String>();
				newMap.putAll(cfiMap);
				String plmn = cfiMap.get("PLMN");
				for (Map<String, String> ist : istList) {
					String istPlmn = ist.get("PLMN");
					// Only the first block with an equal PLMN is used. A row with no matching
					// block keeps just its seven CFI keys, and a matching block that lacks a
					// setting puts null under that key.
					if (plmn.equals(istPlmn)) {
						String dest = ist.get("DEST");
						String eutran = ist.get("MNCL_IN_EUTRAN");
						String mncl = ist.get("MNCL");
						newMap.put("DEST", dest);
						newMap.put("MNCL_IN_EUTRAN", eutran);
						newMap.put("MNCL", mncl);
						break;
					}
				}
				result.add(newMap);
			}
		} catch (FileNotFoundException e) {
			// Each caught exception leaves as FileParseException with the original as its cause.
			throw new FileParseException(e.getMessage(), e);
		} catch (MalformedPatternException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new FileParseException(e.getMessage(), e);
		} finally {
			try {
				if (null != in) {
					in.close();
				}
				if (null != reader) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
