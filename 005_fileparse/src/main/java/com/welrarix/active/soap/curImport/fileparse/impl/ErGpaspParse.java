/*
 * Reads a text report line by line and turns each record inside it into a map of column values.
 * parse waits for a header line matching the NAT…F/N pattern. It then treats each non-blank line,
 * up to a line holding only END, as the start of a record, and merges into it any following lines
 * whose first token begins with M=, TON= or SUC. The merged text is split on whitespace: the first
 * two tokens go to NAT and NUMBER, key=value tokens are routed through the static keyMap, and
 * other tokens go to INFO. The static isHitPrefixReportTag and isCol make these choices, and read
 * failures surface as FileParseException.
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

public class ErGpaspParse extends AbstructFileParse implements IFileParse{
	/**
	 * Static lookup, shared by all instances, from the text before '=' in a token to the map key
	 * it is stored under; F and N both land on FN, so when a record holds both, the later token
	 * wins.
	 */
	public static final Map<String,String> keyMap = new HashMap<String,String>();
	private Logger log = LoggerFactory.getLogger(ErGpaspParse.class);
	private ErAnbspConfig parseConfig = null;
	static{
		keyMap.put("M", "MISCELLANEOUS");
		keyMap.put("F", "FN");
		keyMap.put("N", "FN");
		keyMap.put("TON", "TON");
	}
	/**
	 * @return the log
	 */
	public Logger getLog() {
		return log;
	}
	
	/**
	 * @param log the log to set
	 */
	public void setLog(Logger log) {
		this.log = log;
	}

	/**
	 * @param parseConfig the parseConfig to set
	 */
	public void setParseConfig(ErAnbspConfig parseConfig) {
		this.parseConfig = parseConfig;
	}

	/**
	 * @return the parseConfig
	 */
	public ErAnbspConfig getParseConfig() {
		return parseConfig;
	}
	
	public ErGpaspParse(AbstractParseConfig config){
		// The cast throws ClassCastException when config is not an ErAnbspConfig; parse itself
		// never reads this field.
		this.parseConfig = (ErAnbspConfig) config;
	}
	/**
	 * GPASP解析,
	 * 结果返回List<Map<String,String>>格式,每个Map代表一条记录,
	 * 键为NAT、NUMBER、INFO、MISCELLANEOUS、FN、TON
	 */
	public List<Map<String,String>> parse(String filePath){

  		List<Map<String,String>> result = new ArrayList<Map<String,String>>();
  		String[] reportStartPrefixArray = {"^\\s*NAT\\s+NUMBER\\s+INFO\\s+MISCELLANEOUS\\s+F/N\\s*$"};
  		// Only a line holding END alone closes the report; END inside a record's text does not.
  		String[] reportEndPrefixArray = {"^\\s*END\\s*$"};
  		
        // reportStart is true between a header line and the END line; outside that span each line
        // is only tested against the header pattern.
        boolean reportStart = false;
        boolean lineEnd = false;
        String[] miseIdf = {"M=","TON=","SUC"};//当前行以M=、TON=或SUC开头时，归到上一行
 		String[] columnIdf = {"F=","N=","M=","TON=","SUC"};
        StringBuffer combLine = new StringBuffer();
        BufferedReader bReader=null;
  		if(bReader == null){
  			try{
  				bReader = new BufferedReader(new FileReader(filePath));
  				String line  = null;
  				line = bReader.readLine();
  				while(line!=null){
  					if(line.trim().isEmpty()){//跳过空白行
  						line  = bReader.readLine();
  						continue;
					}
  					if(reportStart){
  						if(this.isHitPrefixReportTag(line,reportEndPrefixArray)){//是否报表结束	
							reportStart = false;
							line  = bReader.readLine();
							continue;
						}else{
							combLine = new StringBuffer();//清空无用数据
							combLine.append(line).append(" ");
							line  = bReader.readLine();
							//看当前行是否为列
							String[] lineOrCol = (line == null ? "" : line).trim().split("\\s+");
						 	boolean isCol = this.isCol(lineOrCol[0],miseIdf);
							if(!isCol){
								lineEnd = true;
							}
							else{
								combLine.append(line).append(" ");
								// Merging goes on while each further line, trimmed, starts with a
								// marker; when it stops, line holds the first non-matching line
								// (or null), which the outer loop handles next, so it is not
								// skipped. A blank line also ends merging and is then skipped by
								// the outer loop.
								while((line = bReader.readLine())!=null && isCol(line.trim(),miseIdf)){
									combLine.append(line).append(" ");
								}
								lineEnd = true;//此时，多行合成了一条记录
							}
							
							if(lineEnd){
								lineEnd = false;
								Map<String,String> lineMap = new HashMap<String,String>();
								String combString = combLine.toString();//将对象转为字符串处理
								Pattern pattern = Pattern.compile("\\s+");//表示正则表达式
								Matcher matcher = pattern.matcher(combString);//将正则表达式组成的pattern与查询的字符串组成matcher对象，这个对象用在正则表达式中
								String strTrim = matcher.replaceAll("#");//替换
								String[] strArry = strTrim.split("#");//将处理后的字符串通过指定的字符进行分割，返回数组
								// Example: combined text '86 12345 ABC M=X TON=INT ' becomes
								// '86#12345#ABC#M=X#TON=INT#', and split drops the trailing empty
								// piece, giving NAT=86, NUMBER=12345, INFO=ABC,
								// MISCELLANEOUS='M=X' and TON='INT'.
								for(int i=0; i<strArry.length;i++){
									if(i==0){//第一列为NAT
										lineMap.put("NAT",strArry[i]);			
									}else if(i==1){//第二列为NUMBER
										lineMap.put("NUMBER",strArry[i]);
									}else if(strArry[i].indexOf("=")!= -1){
										int indx = strArry[i].indexOf("=");
									   	String key = strArry[i].substring(0, indx);
										String value = strArry[i].substring(indx + 1,strArry[i].length());
									   	// Only TON stores the text after '='; for M, F and N the
									   	// whole token, '=' included, becomes the value.
									   	if(key.equalsIgnoreCase("TON")){
											lineMap.put(keyMap.get(key),value);
									   	}else{
									   		lineMap.put(keyMap.get(key),strArry[i]);
									   	}
									}else{
										// Each token past the first two that has no '=' overwrites
										// INFO, so only the last such token remains.
										lineMap.put("INFO",strArry[i]);
									}
	
									
								}
								result.add(lineMap);
								combLine = new StringBuffer();//清空合并行
							}
						}
					}else{
						if(isHitPrefixReportTag(line,reportStartPrefixArray)){//是否报表头
							reportStart = true;
						}
						line  = bReader.readLine();
					}
  				}
  			 } catch (FileNotFoundException e) {
  				 // Both failures are wrapped in FileParseException with the original as cause; the
  				 // finally block still hands the reader, which is null if opening failed, to the
  				 // inherited close.
  				 throw new FileParseException(e.getMessage(), e);
			} catch (IOException e) {
				 throw new FileParseException(e.getMessage(), e);
			} finally {
				close(bReader);
			}
  		
  		}
  		// The whole result is turned into one string only when debug logging is on.
  		if(log.isDebugEnabled())
  			log.debug("解析的最终数据："+result.toString());
  		return result;
	}
	
	
	/**
	 * 行是否匹配任一正则
	 * @param line
	 * @return
	 */
	public static boolean isHitPrefixReportTag(String line,String[] reportEndPrefixArray){
		boolean isHit = false;
		for(String prefix:reportEndPrefixArray){
			// Each pattern is compiled on every call and tested with find, so the ^ and $ in the
			// callers' patterns are what force a whole-line match; the loop stops at the first
			// hit.
			Pattern pattern = Pattern.compile(prefix);  
			Matcher matcher = pattern.matcher(line);
			if(matcher.find()){
				isHit = true;
				break;
			}
		}
		return isHit;
		
	}
	
	/**
	 * True when lineStr starts with any marker; the test is case-sensitive, and an empty lineStr
	 * matches no non-empty marker.
	 */
	public static boolean isCol(String lineStr,String[] colIdf){
		boolean isCol = false;
		for(int i=0;i<colIdf.length;i++){//判断是否以任一标识开头
			if(lineStr.startsWith(colIdf[i])){							
				isCol = true;
			}
		}
		return isCol;
	}

}
