/*
 * Turns the rows of a report into one map per record. Lines before a line starting with B-NUMBER
 * MISCELL, where whitespace runs are compared loosely, are ignored, as are blank lines and lines
 * after one starting with END. Inside the report, a record is one line plus any following lines
 * whose first token starts with a miseIdf prefix. The joined text is split on whitespace: the
 * first token goes under B and each other token is split at its first '=' into key and value. The
 * loop always holds one line read ahead, so the line that ends a record is examined again as the
 * next record or marker.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErAnbspConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NkPccRuleBaseParse extends AbstructFileParse implements
		IFileParse {

	
	/**
	 * 日志
	 */
	private Logger log = LoggerFactory.getLogger(NkPccRuleBaseParse.class);
	
	private ErAnbspConfig parseConfig;
	
	public Logger getLog() {
		return log;
	}

	public void setLog(Logger log) {
		this.log = log;
	}
	
	public void setParseConfig(ErAnbspConfig parseConfig) {
		this.parseConfig = parseConfig;
	}
	
	public ErAnbspConfig getParseConfig() {
		return parseConfig;
	}
	
	/**
	 * 构造方法
	 * 
	 * @param config
	 */
	public NkPccRuleBaseParse(AbstractParseConfig config) {
		this.parseConfig = (ErAnbspConfig) config;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		//定义开始和结束标识
		String[] reportStartPrefixArray={"B-NUMBER           MISCELL"};
		String[] reportEndPrefixArray = new String[]{"END"};
		
		// 使用带缓冲区的输入字符
		BufferedReader bReader = null;

		if (bReader == null) {
			try {
				// FileReader decodes with the platform default charset.
				bReader = new BufferedReader(new FileReader(filePath));
				//报表是否开始
				boolean reportStart = false;
				// 行数据是否结束
				boolean lineEnd=false;
				//定义数据的具体行起始标识
				//识别明细行起始标识
				String[] miseIdf = new String[] { "M=","D=","BNT=","TRD=","NW","TI=",
						"LOC=","NDC=","ISK=","TN","ES","EAP",
						"OTHER"};
				
				String[] columnIdf = new String[] {"F=","N=", "RC=","CC=","L=",
						                            "M=","D=","BNT=","TRD=","TI=",
						                            "LOC=","NDC=","ISK=","TN","ES","EAP",
						                            "OTHER"};
				
				//组合后的行数据命令内容
				StringBuffer combLine = new StringBuffer();
				//读入的行
				String line = null;
			    // line always holds the next unprocessed line; each branch below either reads a
			    // new line before continuing or leaves the line on which a record scan stopped.
			    line = bReader.readLine();
				// 开始解析
				while (line != null) {
					if(line.trim().isEmpty()){//如果是空行，则跳过
						line = bReader.readLine();//读取下一行数据
						continue;
					}
					// 匹配开始标识的情况
					if (reportStart) {
						// Any line starting with END closes the report, and a later start line
						// opens a new one.
						if (isHitPrefixReportTag(line, reportEndPrefixArray)) { // 如果匹配到了结束标识则结束
							
							reportStart = false;
							line = bReader.readLine();//读取下一行数据
							continue;
						}else{//读入行数据	
							combLine = new StringBuffer();
						    combLine.append(line).append(" ");	
						    line = bReader.readLine();
						    
						    String[] lineOrCol = (line == null ? "" : line).trim().split("\\s+");//去除前后空格，并分割空格
						    // A blank next line, or end of file, gives an empty first token, which
						    // matches no prefix, so the record ends after one line.
						    boolean isCol = isCol(lineOrCol[0],miseIdf);
						
							if(!isCol){
								lineEnd=true;
							}else{
								combLine.append(line).append(" ");
						    	// Continuation lines are tested on their trimmed text with the
						    	// same prefixes; the first line that fails stays in line and is
						    	// handled by the next loop pass.
						    	while((line = bReader.readLine()) != null) {
						    		if(isCol(line.trim(),miseIdf)){
						    			combLine.append(line).append(" ");
						    			continue;
									}else{
										break;
										
									}	
						    	}

							    lineEnd=true;
							}
						    //组合行数据解析
						    if(lineEnd ){
						    	lineEnd=false;
						    	Map<String, String> lineMap = new HashMap<String, String>();
								String combString =combLine.toString();
							    Pattern pattern = Pattern.compile("\\s+");
							    Matcher matcher= pattern.matcher(combString);
							    // For 12345 M=1 D=a=b ES the text becomes 12345#M=1#D=a=b#ES#, and
							    // split drops the trailing empty piece, giving B=12345, M=1, D=a=b
							    // and ES=ES.
							    String strTrim= matcher.replaceAll("#");
							    String[] strArry=strTrim.split("#");
							    for(int i=0;i<strArry.length;i++){
							    	// The first record line is not trimmed, so leading whitespace
							    	// makes piece 0 empty; B is then empty and the real first
							    	// token is stored as a key.
							    	if(i==0){
							    		lineMap.put("B", strArry[i]);
							    	}else{
							    		//按=分割为键和值
							    		if(strArry[i].indexOf("=")!=-1){
							    			int indx = strArry[i].indexOf("=") ;
							    			String key =strArry[i].substring(0, indx);
							    			String value = strArry[i].substring(indx+1,strArry[i].length());
							    			// A later token with the same key overwrites the
							    			// earlier value.
							    			lineMap.put(key, value);
							    		}else{
							    			lineMap.put(strArry[i], strArry[i]);
							    		}
							    	}
							    	
							    }
							    result.add(lineMap);
							    combLine = new StringBuffer();
						    }
						}
					} else {
						// 是否匹配到开始行标识
						if (isHitPrefixReportTag(line, reportStartPrefixArray)) {
							reportStart = true;
						    line = bReader.readLine();
							continue;
						}else{
							line = bReader.readLine();
							continue;
						}
					}
				}

			} catch (FileNotFoundException e) {
				throw new FileParseException(e.getMessage(), e);
			} catch (IOException e) {
				throw new FileParseException(e.getMessage(), e);
			} finally {
				close(bReader);
			}
		}
		
		if(log.isDebugEnabled()){
			log.debug("解析的最终数据："+result.toString());
		}
		return result;
	}
	

	/**
	 * Tries a plain prefix test first. If that fails and the trimmed texts share a first
	 * character, it compares both with every whitespace run collapsed to one space, so B-NUMBER
	 * followed by three spaces and MISCELL still matches. It is called with both the start and the
	 * end prefix arrays.
	 */
	public static boolean isHitPrefixReportTag(String line, String[] reportEndPrefixArray) {
		for (String prefix : reportEndPrefixArray) {
			if (line.startsWith(prefix)) {
				return true;
			}
			String prefixTrim = prefix.trim();
			String lineTrim = line.trim();
			if (prefixTrim.length() > 0 && lineTrim.length() > 0 && prefixTrim.charAt(0) == lineTrim.charAt(0)) {
				String prefixFmt = prefix.replaceAll("\\s+", " ");
				String lineFmt = line.replaceAll("\\s+", " ");
				if (lineFmt.startsWith(prefixFmt)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True if lineStr starts with any prefix; the loop does not stop early, but the result is the
	 * same. Short prefixes such as TN and ES match any text that begins with those letters.
	 */
	public static boolean isCol(String lineStr, String[] colIdf) {
		boolean isCol = false;
		for(int i=0;i<colIdf.length;i++){
			if(lineStr.startsWith(colIdf[i])){
				isCol=true;
			}
		}
		return isCol;
	}


}
