/*
 * Picks and builds the parser for one import file format. getFileParse joins the config directory
 * and file name in getParseConfig, has LoadConfigFileForXML read that XML into a config object,
 * then switches on the config's parse-type string to construct the matching parser around it. The
 * loader and this factory keep parallel tables of the same codes, so a new format needs a branch
 * in both, and the casts for codes 8, 9 and 14 rely on the loader having built the matching config
 * class. An unknown code or an XML read failure yields null.
 */
package com.welrarix.active.soap.curImport.fileparse;

import com.welrarix.active.soap.curImport.fileparse.configread.ILoadConfigFile;
import com.welrarix.active.soap.curImport.fileparse.configread.LoadConfigFileForXML;
import com.welrarix.active.soap.curImport.fileparse.impl.AnwrpParse;
import com.welrarix.active.soap.curImport.fileparse.impl.BellEntityParse;
import com.welrarix.active.soap.curImport.fileparse.impl.ErAnbspParse;
import com.welrarix.active.soap.curImport.fileparse.impl.ErGpaspParse;
import com.welrarix.active.soap.curImport.fileparse.impl.ErLNGpaspParse;
import com.welrarix.active.soap.curImport.fileparse.impl.FortinetGnfwGroupParse;
import com.welrarix.active.soap.curImport.fileparse.impl.FortinetGnfwParse;
import com.welrarix.active.soap.curImport.fileparse.impl.MultipleLineParse;
import com.welrarix.active.soap.curImport.fileparse.impl.MultipleParse;
import com.welrarix.active.soap.curImport.fileparse.impl.MultipleRoamingParse;
import com.welrarix.active.soap.curImport.fileparse.impl.NkCfi4gParse;
import com.welrarix.active.soap.curImport.fileparse.impl.NokiaTableParse;
import com.welrarix.active.soap.curImport.fileparse.impl.NsRqiParse;
import com.welrarix.active.soap.curImport.fileparse.impl.SingleRecordMultipleLineParse;
import com.welrarix.active.soap.curImport.fileparse.impl.SingleTableMultipleLineParse;
import com.welrarix.active.soap.curImport.fileparse.impl.SingleTableSingleLineParse;
import com.welrarix.active.soap.curImport.fileparse.impl.VSLISTParse;
import com.welrarix.active.soap.curImport.fileparse.impl.VerticalParse;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleRecordMultipleLineConfig;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.springframework.stereotype.Repository;

/**
 * 文件解析工厂类
 */
@Repository("fileParseFactory")
public class FileParseFactory extends AbstractFileParseFactory {
	
	/**
	 * Shared by all instances; the level checks around each call keep the messages from being
	 * built when that level is off.
	 */
	private static final Log log = LogFactory.getLog(FileParseFactory.class);
	
	@Override
    public IFileParse getFileParse(String configFile, String fileParseConfigPath) {
		
		AbstractParseConfig config = null;
		try {
			config = getParseConfig(configFile, fileParseConfigPath);
			// The loader gives null for a code it has no config for; that code has no parser either.
			if (config == null) {
				return null;
			}
			if(log.isInfoEnabled()){
				log.info("parseType："+config.getParseType());
			}
			// Codes are compared as exact strings, so a value such as "08" or " 8" matches no
			// branch and falls through to the final null.
			if (config.getParseType().equals("0")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建单表单行文件解析对象");
				}
				return new SingleTableSingleLineParse(config);
			}else if (config.getParseType().equals("1")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建单表多行文件解析对象");
				}
				return new SingleTableMultipleLineParse(config);
			}else if (config.getParseType().equals("2")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建从表文件解析对象");
				}
				return new VerticalParse(config);
			}else if (config.getParseType().equals("3")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建诺基亚纵表文件解析对象");
				}
				return new NokiaTableParse(config);
			}else if (config.getParseType().equals("4")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建诺西RQI文件解析对象");
				}
				return new NsRqiParse(config);
			}else if (config.getParseType().equals("5")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建爱立信ANBSP文件解析对象");
				}
				return new ErAnbspParse(config);
			}else if (config.getParseType().equals("6")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建飞塔subnet文件解析对象");
				}
				return new FortinetGnfwParse(config);
			}else if (config.getParseType().equals("7")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建贝尔ENTITY文件解析对象");
				}
				return new BellEntityParse(config);
			}else if (config.getParseType().equals("8")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建MultipleParse解析对象");
				}
				// The loader builds a MultipleConfig for code 8, which is what makes this cast
				// hold; any other config class under this code would throw ClassCastException
				// here.
				return new MultipleParse((MultipleConfig)config);
			}else if (config.getParseType().equals("9")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建一个公共行多个内容行的解析对象");
				}
				// Code 9 gets a SingleRecordMultipleLineConfig from the loader, so the cast
				// matches.
				return new SingleRecordMultipleLineParse((SingleRecordMultipleLineConfig)config);
			}else if (config.getParseType().equals("10")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建飞塔地址组解析对象");
				}
				return new FortinetGnfwGroupParse(config);
			}else if (config.getParseType().equals("11")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建诺西CFI4g解析对象");
				}
				return new NkCfi4gParse(config);
			}else if (config.getParseType().equals("12")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建anwrp解析对象");
				}
				// Code 12 builds MultipleLineParse from the MultipleLineConfig the loader creates
				// for that code.
				return new MultipleLineParse(config);
			}else if (config.getParseType().equals("13")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建anwrp解析对象");
				}
				// Code 13 receives a BellEntityConfig, the same config class as code 7, but gets a
				// different parser.
				return new AnwrpParse(config);
			}else if (config.getParseType().equals("14")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建黑龙江VSLIST表解析对象");
				}
				// Code 14 shares SingleRecordMultipleLineConfig with code 9, which is why the same
				// cast is needed here.
				return new VSLISTParse((SingleRecordMultipleLineConfig)config);
			}else if (config.getParseType().equals("15")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建吉林VC中外省SCP_GT核查表解析对象");
				}
				// Code 15 reuses the ErAnbspConfig built for code 5.
				return new ErGpaspParse(config);
			}else if (config.getParseType().equals("16")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建辽宁爱立信Gpasp核查表解析对象");
				}
				return new ErLNGpaspParse(config);
			}else if (config.getParseType().equals("50")) {
				if(log.isDebugEnabled()){
					log.debug("开始创建漫游限制解析对象");
				}
				// 50 is the one code outside the 0 to 16 run; the loader must keep the same value
				// for it to resolve.
				return new MultipleRoamingParse(config);
			}
		} catch (DocumentException e) {
			// The failure goes to standard error rather than through log, and the method then
			// returns null the same way an unknown code does.
			e.printStackTrace();
		}
		// Reached when the parse type matches none of the branches above or the config file could
		// not be read.
		return null;
	}
	
	/**
	 * 读取文件解析配置文件
	 */
	private AbstractParseConfig getParseConfig(String configFile, String fileParseConfigPath)throws DocumentException{
		
		// A new loader is made on every call and nothing is cached, so the XML is parsed again
		// each time and edits to it show on the next call.
		ILoadConfigFile loadConfig = new LoadConfigFileForXML();
		// With "/opt/cfg" and "rqi.xml" this gives "/opt/cfg/rqi.xml" on Unix; a directory that
		// already ends in a separator ends up with a doubled one.
		String file = fileParseConfigPath+File.separator+configFile;
		return loadConfig.getCollectParseConfig(file);
	}
}
