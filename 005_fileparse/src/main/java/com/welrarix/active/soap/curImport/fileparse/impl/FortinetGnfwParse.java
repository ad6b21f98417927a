/*
 * Reads a configuration text of address entries and emits one map per entry, holding OPERATOR, IP,
 * NETMASK and BITMASK. parse looks for an indented edit line whose quoted name contains a hyphen,
 * then checks only the next line for set subnet with two dotted addresses. The part of the name
 * before the hyphen the regex splits on becomes OPERATOR. toBitMask turns the dotted mask into a
 * bit count.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.FortinetGnfwConfig;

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

public class FortinetGnfwParse extends AbstructFileParse	implements IFileParse{
	private Logger log = LoggerFactory.getLogger(ErAnbspParse.class);
	private FortinetGnfwConfig parseConfig = null;
	public FortinetGnfwParse(AbstractParseConfig config){
		// The cast throws ClassCastException when config is not a FortinetGnfwConfig; parse never
		// reads this field.
		this.parseConfig = (FortinetGnfwConfig) config;
	}
	/**
	 * Fortinet地址配置解析,
	 * 结果返回List<Map<String,String>>格式,每个Map代表一条记录,
	 * 键为OPERATOR、IP、NETMASK、BITMASK
	 */
	public List<Map<String,String>> parse(String filePath){
		
		List<Map<String,String>> result = new ArrayList<Map<String,String>>();//存放解析结果
  		boolean reportStart = false;
  		boolean lineEnd = false;
        BufferedReader bReader=null;
  		if(bReader == null){
  			try{
  				bReader = new BufferedReader(new FileReader(filePath));
  				String line  = null;
  				line = bReader.readLine();
  				//edit "运营商-xxx" 行，其下一行 set subnet 为IP和掩码
  				String reg1 = "^\\s+edit\\s+\"(\\S+)-\\S+\"\\s*$";
				Pattern pattern1 = Pattern.compile(reg1);
				// Each address part is one or more digits with no range check; a line with more
				// text after the mask does not match.
				String reg2 = "^\\s+set\\s+subnet\\s+(\\d+\\.\\d+\\.\\d+\\.\\d+)\\s+(\\d+\\.\\d+\\.\\d+\\.\\d+)\\s*$";
				Pattern pattern2 = Pattern.compile(reg2);
  				while(line!=null){
  					if(line.trim().isEmpty()){//跳过空白行
  						line = bReader.readLine();
  						continue;
					}
  					Matcher matcher1 = pattern1.matcher(line);
  					if(matcher1.find()){
  						String lineTemp = line;
						line = bReader.readLine();
						// When the edit line is the last line, line is null and an empty string is
						// matched instead; that fails and the loop then ends.
						Matcher matcher2 = pattern2.matcher(line == null ? "" : line);
  						// Either way line keeps the line after the edit line, and the loop checks it
  						// next, so an edit line right after another edit line is not lost.
  						if(matcher2.find()){
  							Map<String,String> map = new HashMap<String,String>();
  							map.put("OPERATOR", matcher1.group(1));
  							map.put("IP", matcher2.group(1));
  							map.put("NETMASK", matcher2.group(2));
  							String bitMask = toBitMask(matcher2.group(2));
  							map.put("BITMASK", bitMask);
  							result.add(map);
  						}
 					}else{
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
  		// The whole result is turned into one string only when debug logging is on.
  		if(log.isDebugEnabled())
  			log.debug("解析的最终数据："+result.toString());
  		return result;
	}
	public String toBitMask(String mask){
		int bitMask = 0;
		String[] maskArry = mask.split("\\.");
		for(int i=0; i<maskArry.length;i++){
			int intMask = Integer.parseInt(maskArry[i]);
			String hexMask = Integer.toBinaryString(intMask);//二进制字符串，最后一个1的位置即该段的掩码位数
			bitMask += hexMask.lastIndexOf("1")+1;
		}
		return bitMask+"";	
	}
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
	public void setParseConfig(FortinetGnfwConfig parseConfig) {
		this.parseConfig = parseConfig;
	}
	
	/**
	 * @return the parseConfig
	 */
	public FortinetGnfwConfig getParseConfig() {
		return parseConfig;
	}
}
