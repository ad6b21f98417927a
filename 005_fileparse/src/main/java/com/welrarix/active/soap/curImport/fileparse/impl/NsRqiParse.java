/*
 * Reads a UTF-8 text report line by line and turns each matching data row into a map of fields.
 * Each row map also carries the most recent header values seen above it. Three header patterns
 * fill a map that lives across lines, so a header value applies to every later row until a line of
 * the same kind replaces it. A line becomes a row when it fully matches the four-field row pattern
 * and its third field is not TDWXZJ (in any case). I/O, pattern and argument errors are rethrown
 * as FileParseException.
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

public class NsRqiParse extends AbstructFileParse  implements IFileParse{
	
	private NsRqiConfig parseConfig;
	
	public NsRqiConfig getParseConfig() {
		return parseConfig;
	}

	public void setParseConfig(NsRqiConfig parseConfig) {
		this.parseConfig = parseConfig;
	}
	//日志
	public static Logger getLog() {
		return log;
	}	
	
	/**
	 * The config must be an NsRqiConfig; any other AbstractParseConfig subtype fails here with
	 * ClassCastException.
	 */
	public NsRqiParse(AbstractParseConfig config) {
		this.parseConfig = (NsRqiConfig)config;
	}
	private static final Logger log = LoggerFactory.getLogger(SingleTableSingleLineParse.class);
	//实现文件读取、解析
	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if(log.isInfoEnabled()){
				log.info("诺西RQI现网数据解析开始执行，需要解析的文件为："+filePath);
			}
			in = new FileInputStream(filePath);
			reader = new InputStreamReader(in,"UTF-8");
			BufferedReader br = new BufferedReader(reader);
			Perl5Matcher matcher = new Perl5Matcher();
			Perl5Compiler compiler = new Perl5Compiler();
			// Holds the latest SUBANALYSIS_NAME, STATE_OF_SUBANALYSIS and ANALYSED_ATTRIBUTE
			// values; it is never cleared, so rows before the first header line simply lack those
			// keys.
			Map<String, String> commonMap = new HashMap<String, String>();
			String comm1Reg = "^\\s*SUBANALYSIS\\s*NAME:\\s+(\\S+)\\s*$";
			Pattern comm1Pattern = compiler.compile(comm1Reg);
		
			// The group takes two non-blank runs with optional space between, so a two-word value
			// such as 'A B' is kept whole.
			String comm2Reg = "^\\s*STATE\\s+OF\\s+SUBANALYSIS:\\s+(\\S+\\s*\\S+)\\s*$";
			Pattern comm2Pattern = compiler.compile(comm2Reg);
		
			
			String comm3Reg = "^\\s*ANALYSED\\s+ATTRIBUTE:\\s+(\\S+\\s*\\S+)\\s*$";
			Pattern comm3Pattern = compiler.compile(comm3Reg);
			
			String line = null;
			
			
			
			Map<String, String> bodyMap = new HashMap<String, String>();
			
			// A row is a token, a number, a token, a colon and a value of at least two non-blank
			// characters; for '  X 12 OK : ab cd' the groups are X, 12, OK and 'ab cd'.
			String bodyReg = "^\\s*(\\S+)\\s+(\\d+)\\s+(\\S+)\\s+:\\s+(\\S+\\s*\\S+)\\s*$";
			Pattern bodyPattern = compiler.compile(bodyReg);
			
			while((line = br.readLine()) != null) {
				PatternMatcherInput matcherInput = new PatternMatcherInput(line);
				// matches() requires the whole line to fit the pattern, not only a prefix; every
				// pattern is tried on the same line independently.
				if (comm1Pattern!=null&&matcher.matches(matcherInput, comm1Pattern)){
					MatchResult matchResult = matcher.getMatch();
					commonMap.put("SUBANALYSIS_NAME", matchResult.group(1));
				}
				if (comm2Pattern!= null&&matcher.matches(matcherInput, comm2Pattern)){
					MatchResult matchResult = matcher.getMatch();
					commonMap.put("STATE_OF_SUBANALYSIS", matchResult.group(1));
				}
				
				if (comm3Pattern!= null&&matcher.matches(matcherInput, comm3Pattern)){
					MatchResult matchResult = matcher.getMatch();
					commonMap.put("ANALYSED_ATTRIBUTE", matchResult.group(1));
				}
				
				
				// Key i takes capture group i+1, so TON, DIG, RESULT and SUBANALYSIS come from
				// groups 1 to 4 in that order.
				String[] bodyItem = {"TON" , "DIG" ,"RESULT","SUBANALYSIS"};
				if (bodyPattern!=null&&matcher.matches(matcherInput, bodyPattern)){
					MatchResult matchResult = matcher.getMatch();
					// A new map per row keeps the maps already added to result from being
					// overwritten.
					bodyMap = new HashMap<String, String>();
					String resultStr = matchResult.group(3);
					
					if(resultStr!=null && !resultStr.equalsIgnoreCase("TDWXZJ")){
						for (int i = 0; i < bodyItem.length; i++) {
							bodyMap.put(bodyItem[i], matchResult.group(i+1));
						}
						// The header keys differ from the four row keys, so merging adds them
						// without replacing any row field.
						bodyMap.putAll(commonMap);
						result.add(bodyMap);
					}

				}	
				
			}
			
		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (MalformedPatternException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalArgumentException e1) {
			throw new FileParseException(e1.getMessage(), e1);
		}finally{
			try {
				if(null != in){in.close();}
				if(null != reader){reader.close();}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
