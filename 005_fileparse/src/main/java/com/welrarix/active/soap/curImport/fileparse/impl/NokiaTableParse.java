/*
 * Parses table-style dumps in which a header line opens each record and up to a configured number
 * of body lines fill it. The config supplies three patterns: an optional common pattern whose
 * full-line match replaces the shared values, a head pattern searched anywhere in a line, and a
 * body pattern that must match the whole line. Each head match starts a new row from the current
 * common and head values and adds it to the result at once. Following body lines add their groups
 * to that row until the loop limit is reached. After reading, the rows pass through the inherited
 * splitData with the configured splits.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.NokiaTableConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.StrategyContext;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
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
 * 类似于诺西表格样式（同一类网元，具备有共同的头信息（在前方），信息体内容一样（有可能多行））模板数据： <br>
 * 典型的样式： EXEC-CODE CCTB; <br>
 * EXEXPT COMMAND PARAMETER BLOCK - NER=MS;NE=1;Type(s)=<br>
 * <br>
 * printed from MGW with IP address 192.168.0.1 2016/02/06 at 13:50:10 now
 * <br>
 * LOCAL OPC = 2444 <br>
 * <br>
 * Q241 = Q241<br>
 * T2451 = 13 sec<br>
 * <br>
 * CIRCUIT CODE = 2 visibal format ATM CIRCUIT CODE <br>
 * ==== ============================ <br>
 * 2 0.0.0 <br>
 * <br>
 * SUBSCRIBER CIRCUIT CODE = 2 visibal format ATM CIRCUIT CODE<br>
 * ==== ============================= <br>
 * 2 0.0.0<br>
 * NAME CIRCUIT GROUP = NAME<br>
 * SLT ALCAP<br>
 * <br>
 * END <br>
 * 
 * @ClassName NokiaTableParse
 */
public class NokiaTableParse extends AbstructFileParse implements IFileParse {

	/**
	 * 系统日志文件
	 */
	private final static Logger log = LoggerFactory
			.getLogger(SingleTableSingleLineParse.class);

	/**
	 * <b>数据解析项配置信息</b>
	 */
	private NokiaTableConfig parseConfig;

	/**
	 * 构造方法
	 * 
	 * @param config
	 */
	public NokiaTableParse(AbstractParseConfig config) {
		// Casts the generic config, so a config of any other type fails here with
		// ClassCastException.
		this.parseConfig = (NokiaTableConfig) config;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if (log.isInfoEnabled()) {
				log.info("类诺西式文件解析开始执行，需要解析的文件为：" + filePath);
			}
			// 公共数据块解析相关参数
			StrategyContext commonContext = this.parseConfig.getCommon();
			// 读取文件
			in = new FileInputStream(filePath);
			reader = new InputStreamReader(in, "UTF-8");
			BufferedReader br = new BufferedReader(reader);
			Perl5Matcher matcher = new Perl5Matcher();
			Perl5Compiler compiler = new Perl5Compiler();

			// 公共数据部分匹配表达式
			Pattern commonPattern = null;
			// The common section is optional; without it commonMap stays empty and no line is
			// skipped on its account.
			if (null != commonContext) {
				commonPattern = compiler.compile(commonContext.getPatternStr());
			}
			// 数据部分匹配表达式
			Pattern patternDataHead = compiler.compile(parseConfig.getHead()
					.getPatternStr());
			Pattern patternDataBody = compiler.compile(parseConfig.getBody()
					.getPatternStr());

			// 单行文本数据
			String line = null;
			// 存储公共数据的Map
			Map<String, String> commonMap = new HashMap<String, String>();
			// 存储头部结果数据的Map
			Map<String, String> headMap = new HashMap<String, String>();
			// 存储数据部分的数据
			Map<String, String> body = new HashMap<String, String>();
			// 记录数据解析到了第几次
			int loopIndex = 0;
			// 开始解析
			while ((line = br.readLine()) != null) {
				PatternMatcherInput matcherInput = new PatternMatcherInput(line);
				// 先匹配公共数据
				if (commonPattern != null) {
					// A common line replaces commonMap as a whole and, through continue, is never
					// tested as head or body; rows created earlier keep the values they already
					// copied.
					if (matcher.matches(matcherInput, commonPattern)) {
						MatchResult matchResult = matcher.getMatch();
						commonMap = this.getSingleTableValue(matchResult,
								commonContext.getParseItems().getParseItems());
						if (log.isDebugEnabled()) {
							log.debug("公共数据匹配成功！解析后的数据为："
									+ commonMap);
						}
						// 公共数据行不再检查数据部分
						continue;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("公共数据匹配失败！传入的数据为"
									+ matcherInput);
						}
					}
				} else {
					if (log.isDebugEnabled()) {
						log.debug("没有公共数据");
					}
				}
				// 先匹配矩阵的头部
				if (matcher.contains(matcherInput, patternDataHead)) {
					// contains is used rather than matches, so the head may appear anywhere in the
					// line.
					MatchResult matchResult = matcher.getMatch();
					headMap = this.getSingleTableValue(matchResult,
							this.parseConfig.getHead().getParseItems()
									.getParseItems());
					// 解析到头部后重新开始计数
					loopIndex = 1;
					// 如果数据匹配成功
					if (log.isDebugEnabled()) {
						log.debug("数据头匹配成功，解析后的数据为：" + headMap);
					}
					// A new map is made per header. Common values go in first, so head values win
					// on equal keys, and the row is added now and filled in place by later body
					// lines.
					body = new HashMap<String, String>();
					body.putAll(commonMap);
					body.putAll(headMap);
					result.add(body);
				}
				// 再匹配数据部分
				if (matcher.matches(matcherInput, patternDataBody)
						&& loopIndex <= this.parseConfig.getBody().getLoop()) {
					log.debug(matcher.matches(matcherInput, patternDataBody)
							+ "");
					// loopIndex stays 0 until the first header, so body lines before it fill the
					// initial map, which is never added to the result. A line that matches both
					// head and body fills the new row as its first body line.
					MatchResult matchResult = matcher.getMatch();
					// 如果数据匹配成功
					if (this.parseConfig.getBody().getLoop() == 1) {
						// With loop 1 the keys are the plain column names. Any other loop value
						// adds the line count as a suffix: loop 3 gives CIC_1, CIC_2 and CIC_3,
						// and a fourth body line is ignored until the next header.
						body.putAll(this.getSingleTableValue(matchResult,this.parseConfig.getBody()
								.getParseItems().getParseItems()));

					} else {
						body.putAll(this.getSingleTableValueForData(matchResult,this.parseConfig.getBody()
								.getParseItems().getParseItems(), loopIndex));
					}

					// The debug message below shows the count after the increment, one more than
					// the suffix just used.
					loopIndex++;
					if (log.isDebugEnabled()) {
						log.debug("第" + loopIndex + "次数据匹配成功，解析结果为："
								+ body);
					}
				} else {
					if (log.isDebugEnabled()) {
						log.debug("["
								+ matcherInput
								+ "]不符合正则表达式["
								+ this.parseConfig.getBody().getPatternStr()
								+ "]");
					}
				}
			}
			// 拆分数据
			result= this.splitData(result, this.parseConfig.getSplites());
		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (MalformedPatternException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			// A NumberFormatException from a non-numeric valueIndex is an
			// IllegalArgumentException, so it is wrapped here as well.
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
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

	/**
	 * 获取匹配到正则表达式中的值（对于矩阵中的数据）
	 * 
	 * @param matchResult
	 *            匹配到的正则表达式集合
	 * @param parseItems
	 *            配置信息集合
	 * @param index
	 *            记录数据行次数
	 * @return
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	private Map<String, String> getSingleTableValueForData(MatchResult matchResult,
			List<ParseItem> parseItems, int index)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < parseItems.size(); i++) {
			ParseItem parseItem = parseItems.get(i);
			String key = parseItem.getColumnName();
			// valueIndex is a group number held as text: valueIndex 2 with index 3 takes group 2
			// and stores it, after the item's getValue conversion, under columnName_3.
			String value = matchResult.group(Integer.parseInt(parseItem
					.getValueIndex()));
			result.put(key + "_" + index, parseItem.getValue(value));
			log.debug(">1次解析：" + result.toString());

		}
		return result;
	}
}
