/*
 * Reads a UTF-8 text file line by line and joins consecutive lines into one space-separated group.
 * When the whole group matches the body pattern of parseConfig's strategy context, the match
 * becomes one record map. An optional begin pattern sets where collecting may start. Records keep
 * file order and get a numeric key suffix when the context loops. The list then goes through
 * splitData with the configured splits. Checked failures and IllegalArgumentException are rethrown
 * as FileParseException.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleLineConfig;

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
 * 含有多行且主键信息也是多行的文件解析类
 */
public class MultipleLineParse extends AbstructFileParse implements IFileParse {
	private static final Logger log = LoggerFactory.getLogger(MultipleLineParse.class);
	private MultipleLineConfig parseConfig;

	/**
	 * The config must be a MultipleLineConfig. Any other AbstractParseConfig fails here with
	 * ClassCastException, not later at parse time.
	 */
	public MultipleLineParse(AbstractParseConfig config) {
		parseConfig = (MultipleLineConfig) config;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if(log.isInfoEnabled()){
				log.info("含有多行的文件解析开始执行，需要解析的文件为：" + filePath);
			}

			// 读取文件全部内容
			in = new FileInputStream(filePath);
			reader =new InputStreamReader(in,"UTF-8");
			BufferedReader br = new BufferedReader(reader);
			Perl5Matcher matcher = new Perl5Matcher();
			Perl5Compiler compiler = new Perl5Compiler();
			String line = null;
			// Patterns are compiled once per parse call. A malformed body or begin expression
			// raises MalformedPatternException, rethrown as FileParseException before any line is
			// read.
			Pattern patternDataBody = compiler.compile(parseConfig.getStrategyContext().getPatternStr());
			Pattern patternBegin = null;
			if (parseConfig.getBeginLineReg() != null
					&& !parseConfig.getBeginLineReg().equals("")) {
				patternBegin = compiler.compile(parseConfig.getBeginLineReg());
			}

			// loopIndex counts matched records and becomes the key suffix in loop mode. groupLine
			// holds the lines read since the last match.
			int loopIndex = 0;
			StringBuilder groupLine = new StringBuilder();
			boolean readBeginFlag = false;
			while ((line = br.readLine()) != null) {
				// Each line is prefixed with a space, so lines a and b form the group " a b".
				// Patterns must allow for that leading and joining whitespace.
				groupLine.append(" ");
				groupLine.append(line);
				if (patternBegin != null) {
					PatternMatcherInput matcherBeginLine = new PatternMatcherInput(
							groupLine.toString());
					// matches tests the whole group, not a substring. Once readBeginFlag is set it
					// is never cleared. After the first group that matches the begin pattern, this
					// check filters nothing more; before that, each group that fails it is
					// discarded.
					boolean flagBeginLine = matcher.matches(matcherBeginLine,
							patternBegin);
					// 当连续行没有匹配上行首配置的正则表达式，则表示不匹配
					if (flagBeginLine || readBeginFlag) {
						readBeginFlag = true;
					} else {
						groupLine = new StringBuilder();
						continue;
					}
				}
				PatternMatcherInput matcherInputGroup = new PatternMatcherInput(
						groupLine.toString());
				if (matcher.matches(matcherInputGroup, patternDataBody)) {
					// 保存循环体
					Map<String, String> body = new HashMap<String, String>();
					MatchResult matchResult = matcher.getMatch();
					// When loop equals 1, columns keep their plain names. Otherwise each key gets
					// _loopIndex, so column name in the third record becomes name_2.
					if (parseConfig.getStrategyContext().getLoop() == 1) {// 不循环
						body.putAll(getSingleTableValue(matchResult,
								parseConfig.getStrategyContext().getParseItems()
										.getParseItems()));
					} else {// 循环的
						body.putAll(getSingleTableValueForData(matchResult,
								parseConfig.getStrategyContext().getParseItems()
										.getParseItems(), loopIndex));
					}
					result.add(body);
					loopIndex++;
					if (log.isDebugEnabled()) {
						log.debug("第" + loopIndex + "次数据匹配成功，解析结果为：" + body);
					}
					// The group is cleared only after a match, so unmatched lines keep piling into
					// the next attempt.
					groupLine = new StringBuilder();
				}
			}
			// Splitting only happens when reading finishes; any exception fails the whole parse.
			result = splitData(result, parseConfig.getSplites());
		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (MalformedPatternException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (InvocationTargetException e) {
			throw new FileParseException(e.getMessage(), e);
		} finally {
			// A failure while closing is only printed. It never replaces the result or a
			// FileParseException already thrown.
			try {
				if(null != in){
					in.close();
				}
				if(null != reader){
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}

	/**
	 * 从匹配的结果中获取值，作为参数值的获取。
	 * 
	 * @param matchResult
	 *            配置的匹配结果。
	 * @param parseItems
	 *            配置项的信息。
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private Map<String, String> getSingleTableValueForData(
			MatchResult matchResult, List<ParseItem> parseItems,int index)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < parseItems.size(); i++) {
			ParseItem parseItem = parseItems.get(i);
			String key = parseItem.getColumnName();
			// valueIndex is a group number in the body pattern; a non-numeric value throws
			// NumberFormatException, which parse rethrows as FileParseException.
			String value = matchResult.group(Integer.parseInt(parseItem
					.getValueIndex()));
			result.put(key + "_" + index, parseItem.getValue(value));
		}
		return result;
	}
}
