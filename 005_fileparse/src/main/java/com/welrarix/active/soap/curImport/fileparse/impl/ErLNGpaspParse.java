/*
 * Reads a text report line by line and turns each record into a map, keeping each key=value
 * token's own key. After a header line, each non-blank line up to a line starting with END begins
 * a record, and following lines starting with M= or SUC are merged into it. The first two tokens
 * go to NAT and START_GT, key=value tokens are stored under their key, and any other token is
 * stored under itself. Header and end lines are found by isHitPrefixReportTag's prefix test with
 * whitespace runs collapsed, not by regular expressions.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErLNGpaspConfig;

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

public class ErLNGpaspParse extends AbstructFileParse implements IFileParse{
	private Logger log = LoggerFactory.getLogger(ErLNGpaspParse.class);
	private ErLNGpaspConfig parseConfig = null;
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
	public void setParseConfig(ErLNGpaspConfig parseConfig) {
		this.parseConfig = parseConfig;
	}

	/**
	 * @return the parseConfig
	 */
	public ErLNGpaspConfig getParseConfig() {
		return parseConfig;
	}
	
	public ErLNGpaspParse(AbstractParseConfig config){
		// The cast throws ClassCastException when config is not an ErLNGpaspConfig; parse never
		// reads this field.
		this.parseConfig = (ErLNGpaspConfig) config;
	}
	/**
	 * GPASP解析,
	 * 结果返回List<Map<String,String>>格式,每个Map代表一条记录,
	 * 键为NAT、START_GT及各"键=值"中的键
	 */
	public List<Map<String,String>> parse(String filePath){
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();//存放解析结果
  		String[] reportStartPrefixArray = {"NAT  NUMBER INFO  MISCELLANEOUS        F/N"};
  		// A plain prefix, not a regex: any line that begins with END, under the rules in
  		// isHitPrefixReportTag, closes the report.
  		String[] reportEndPrefixArray = {"END"};
  		
        boolean reportStart = false;
        boolean lineEnd = false;
        // A line starting with TON= is not merged here; it begins a record of its own.
        String[] miseIdf = {"M=","SUC"};//当前行以M=或SUC开头时，归到上一行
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
  					if(reportStart){//进到报表里，解析头尾和中间行列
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
								// Merging stops at the first line that does not start with a
								// marker; line then holds it, and the outer loop handles it next
								// rather than losing it.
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
								// Example: combined text '86 12345 ABC M=X ' gives NAT=86,
								// START_GT=12345, ABC=ABC and M=X; a repeated key keeps its last
								// value.
								for(int i=0; i<strArry.length;i++){
									if(i==0){//第一列为NAT
										lineMap.put("NAT",strArry[i]);			
									}else if(i==1){//第二列为START_GT
										lineMap.put("START_GT",strArry[i]);
									}else if(strArry[i].indexOf("=")!= -1){
										int indx = strArry[i].indexOf("=");
									   	String key = strArry[i].substring(0, indx);
									   	// Only the first '=' splits, so 'A=B=C' stores key A with
									   	// value 'B=C'.
									   	String value = strArry[i].substring(indx + 1,strArry[i].length());
									   	lineMap.put(key,value);
									}else{
										lineMap.put(strArry[i],strArry[i]);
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
  				 throw new FileParseException(e.getMessage(), e);
			} catch (IOException e) {
				 throw new FileParseException(e.getMessage(), e);
			} finally {
				close(bReader);
			}
  		
  		}
  		if(log.isDebugEnabled())
  			log.debug("解析的最终数据："+result.toString());
  		return result;
	}
	
	
	/**
	 * 行是否以任一前缀开头，前缀与行中的连续空白视为一个空格
	 * @param line
	 * @return
	 */
	public static boolean isHitPrefixReportTag(String line,String[] reportEndPrefixArray){
		boolean isHit = false;
		for(String prefix:reportEndPrefixArray){
			if(line.startsWith(prefix)){
				isHit = true;
				return isHit;
			}
			else{
				String prefixTrim = prefix.trim();
				String lineTrim = line.trim();
				// The length check keeps charAt from failing on a blank line or prefix.
				if(prefixTrim.length()>0 && lineTrim.length()>0){
					if(prefixTrim.charAt(0) == lineTrim.charAt(0)){
						String prefixFmt = prefix.replaceAll("\\s+", " ");
						String lineFmt = line.replaceAll("\\s+", " ");
						if(lineFmt.startsWith(prefixFmt)){
							isHit = true;
							return isHit;
						}
					}
				}
			}
		}
		return isHit;
		
	}
	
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
