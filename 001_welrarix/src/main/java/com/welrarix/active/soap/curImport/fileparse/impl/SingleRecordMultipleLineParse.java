/*
 * Parses a UTF-8 file in which common lines carry values shared by the data records that follow
 * them. Each line is checked first against an optional end pattern, then against an optional
 * common pattern, whose captured values replace the current commonMap. Last, the body pattern is
 * tried on the line alone, then on all lines gathered since the last match. Each body record
 * starts as a copy of commonMap and is overlaid with its own values. The list then goes through
 * splitData.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleRecordMultipleLineConfig;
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
 * 含有公共行，密集型的文件解析类
 */
public class SingleRecordMultipleLineParse extends AbstructFileParse implements IFileParse{
	private static final Logger log = LoggerFactory.getLogger(SingleRecordMultipleLineParse.class);
	private SingleRecordMultipleLineConfig parseConfig;
	
	/**
	 * The config has to be a SingleRecordMultipleLineConfig; other types fail on this cast with
	 * ClassCastException.
	 */
	public SingleRecordMultipleLineParse(AbstractParseConfig config){
		this.parseConfig = (SingleRecordMultipleLineConfig)config;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if(log.isInfoEnabled()){
				log.info("含有公共行的文件解析开始执行，需要解析的文件为：" + filePath);
			}
			StrategyContext commonContext = parseConfig.getCommon();
			StrategyContext endContext = parseConfig.getEnd();
			
			//读取文件全部内容 
			in = new FileInputStream(filePath);
			reader =new InputStreamReader(in,"UTF-8");
			BufferedReader br = new BufferedReader(reader);
			Perl5Matcher matcher = new Perl5Matcher();
			Perl5Compiler compiler = new Perl5Compiler();
			Pattern commonPattern = null;
			Pattern endPattern = null;
			// Common and end contexts are optional, and their checks are skipped when they are
			// null. The body pattern is always compiled.
			if(null != commonContext){
				commonPattern = compiler.compile(commonContext.getPatternStr());
			}
			if(null != endContext){
				endPattern = compiler.compile(endContext.getPatternStr());
			}
			String line = null;
			Map<String,String> commonMap = new HashMap<String,String>(); 
			Pattern patternDataBody = compiler.compile(parseConfig.getBody().getPatternStr());
			int loopIndex = 0;
			StringBuilder groupLine = new StringBuilder();
			while((line = br.readLine())!=null){
				PatternMatcherInput matcherInput = new PatternMatcherInput(line);
				// 遇到结束行则停止读取
				if(endPattern != null && matcher.matches(matcherInput,endPattern)){
					break;
				}
				// Lines are joined with a trailing space, so lines a and b build the group "a b ".
				groupLine.append(line+" ");
				PatternMatcherInput mCommonSingleLine = new PatternMatcherInput(line);
				PatternMatcherInput matcherInputGroup = new PatternMatcherInput(groupLine.toString());
				boolean singleMatch;
				boolean multiMatch;
				if(commonPattern != null){
					//处理公共的内容
					PatternMatcherInput matchInputCommon = matcher.matches(mCommonSingleLine,commonPattern)?mCommonSingleLine:matcherInput;
					// A common line resets the group and is never tried as body data. Its map
					// replaces the previous commonMap wholesale instead of merging with it.
					if(matcher.matches(matchInputCommon, commonPattern)){
						MatchResult matchResult = matcher.getMatch();
						commonMap = getSingleTableValue(matchResult, commonContext.getParseItems().getParseItems());
						groupLine = new StringBuilder();
						continue;
					}
				}
				multiMatch = false;
				// Trying the line alone first lets a one-line record match even while earlier
				// unmatched lines sit in groupLine. getMatch then returns whichever of the two
				// tests succeeded.
				singleMatch = matcher.matches(mCommonSingleLine,patternDataBody);
				if(!singleMatch){
					multiMatch = matcher.matches(matcherInputGroup,patternDataBody);
				}
				boolean matches = singleMatch || multiMatch;
				if(matches){
					//保存循环体
					Map<String,String> body = new HashMap<String,String>();
					// commonMap goes in first, so a body column with the same key overwrites the
					// common value.
					body.putAll(commonMap);
					MatchResult matchResult = matcher.getMatch();
					// When loop is 1, keys stay plain. Otherwise they get _loopIndex; for example,
					// amount in the first record becomes amount_0.
					if(parseConfig.getBody().getLoop() == 1){//不循环
						body.putAll(getSingleTableValue(matchResult, parseConfig.getBody().getParseItems().getParseItems()));
					}else{//循环的
						body.putAll(getSingleTableValueForData(matchResult, parseConfig.getBody().getParseItems().getParseItems(), loopIndex));
					}
					result.add(body);
					loopIndex ++;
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
			// Errors while closing are only printed. They do not affect the returned list or a
			// FileParseException already in flight.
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
	 * @param matchResult 配置的匹配结果。
	 * @param parseItems 配置项的信息。
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	private Map<String,String> getSingleTableValueForData(MatchResult matchResult,
			List<ParseItem> parseItems,int index)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Builds one record whose keys are each column name plus an underscore and the index. Each
		// value is the captured group passed through the item's getValue.
		Map<String,String> result = new HashMap<String,String>();
		for(int i = 0; i < parseItems.size(); i++){
			ParseItem parseItem = parseItems.get(i);
			String key = parseItem.getColumnName();
			// valueIndex is a group number in the body pattern; a non-numeric value throws
			// NumberFormatException, rethrown from parse as FileParseException.
			String value = matchResult.group(Integer.parseInt(parseItem.getValueIndex()));
			result.put(key+"_"+index, parseItem.getValue(value));
		}
		return result;
	}
}
