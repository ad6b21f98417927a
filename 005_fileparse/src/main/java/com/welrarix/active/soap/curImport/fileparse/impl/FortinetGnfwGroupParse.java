/*
 * Reads a configuration text that lists named groups and emits one map per group member, holding
 * GROUP_NAME and MEMBER_NAME. parse scans for an indented edit "name" line and looks only at the
 * line right after it. If that line is a set member line, each quoted name on it becomes a row.
 * Lines matching neither pattern are skipped, and read errors become FileParseException.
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

public class FortinetGnfwGroupParse extends AbstructFileParse implements IFileParse{
	private Logger log = LoggerFactory.getLogger(FortinetGnfwGroupParse.class);
	private FortinetGnfwConfig parseConfig = null;
	
	public FortinetGnfwGroupParse(AbstractParseConfig config){
		// The cast throws ClassCastException when config is not a FortinetGnfwConfig; parse never
		// reads this field.
		this.parseConfig = (FortinetGnfwConfig) config;
	}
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
  				//edit "组名" 行，其下一行 set member 为成员列表
  				String reg1 = "^\\s+edit\\s+\"(\\S+)\"\\s*$";
				Pattern pattern1 = Pattern.compile(reg1);
				// The \s* between set and member also accepts the two words run together; group 1
				// takes the rest of the line.
				String reg2 = "^\\s+set\\s*member\\s+(.*)\\s*$";
				Pattern pattern2 = Pattern.compile(reg2);
  				while(line!=null){
  					if(line.trim().isEmpty()){//跳过空白行
  						line = bReader.readLine();
  						continue;
					}
  					Matcher matcher1 = pattern1.matcher(line);
  					if(matcher1.find()){
  						String groupName = matcher1.group(1);
  						String lineTemp = line;
						line = bReader.readLine();
						// When the edit line is the last line, line is null and an empty string is
						// matched instead; that fails and the loop then ends.
						Matcher matcher2 = pattern2.matcher(line == null ? "" : line);
  						// Either way line keeps the line after the edit line, and the loop checks it
  						// next, so an edit line right after another edit line is not lost.
  						if(matcher2.find()){
							// Example: 'set member "h1" "h2"' gives '"h1" "h2"'; quotes turn into
							// spaces, the outer spaces are trimmed, and the split yields h1 and
							// h2, so two rows share the group name.
							String mb = matcher2.group(1).trim().replaceAll("\"", " ").trim();
							String[] mbArry = mb.split("\\s+"); 
							for(int i=0;i<mbArry.length;i++){
								Map<String,String> map = new HashMap<String,String>();
  								map.put("GROUP_NAME", groupName);
  								map.put("MEMBER_NAME", mbArry[i]);
  								result.add(map);
  							}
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
