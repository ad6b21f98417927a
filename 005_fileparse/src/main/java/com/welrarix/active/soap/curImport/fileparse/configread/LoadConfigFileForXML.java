/*
 * Reads one parse config XML file and turns its root element into the config object for that file
 * format. The root's parse-type attribute picks the config class, and both the code string and the
 * root element go to that class's constructor; the factory later switches on the same code to
 * choose a parser. Several codes share a config class (4 and 11, 5 and 15, 6 and 10, 7 and 13, 9
 * and 14), so the class alone does not tell the format apart and the stored code does.
 */
package com.welrarix.active.soap.curImport.fileparse.configread;

import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.BellEntityConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErAnbspConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErLNGpaspConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.FortinetGnfwConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleLineConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleRoamingConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.NokiaTableConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.NsRqiConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleRecordMultipleLineConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleTableMultipleLineConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleTableSingleLineConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.VerticalConfig;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 *读取配置文件
 */
public class LoadConfigFileForXML implements ILoadConfigFile {
	
	/**
	 * Per-instance logger, used only for the warning about unsupported parser features.
	 */
	private Logger log = LoggerFactory.getLogger(LoadConfigFileForXML.class);
	
	@Override
    public AbstractParseConfig getCollectParseConfig(String configFile)throws DocumentException{

		// A fresh reader per call, so the feature settings below apply only to this one read.
		SAXReader reader = new SAXReader();  
		// 禁止解析外部实体
		try {
			// Set before reading so that external general and parameter entities are not resolved
			// and DTDs named in a DOCTYPE are not fetched while the file is parsed.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// A rejected feature skips any setFeature calls after it in this block; reading still
			// goes ahead with whatever settings were applied.
			log.warn("XML parser feature not supported", e);
		}
		// Throws DocumentException for a missing or malformed file, which the factory catches and
		// turns into a null parser.
		Document document = reader.read(new File(configFile));
		// 获得XML文档根元素
		Element root = document.getRootElement(); 
		// The raw attribute text is the code, matched exactly below and kept in the config for the
		// factory's own switch.
		String parseType = root.attributeValue("parse-type");
		
		if (parseType.equals("0")) {
			return new SingleTableSingleLineConfig(parseType,root);
		}else if (parseType.equals("1")) {
			return new SingleTableMultipleLineConfig(parseType,root);
		}else if (parseType.equals("2")) {
			return new VerticalConfig(parseType,root);
		}else if (parseType.equals("3")) {
			return new NokiaTableConfig(parseType,root);
		}else if (parseType.equals("4")) {
			return new NsRqiConfig(parseType,root);
		}else if (parseType.equals("5")) {
			return new ErAnbspConfig(parseType,root);
		}else if (parseType.equals("6")) {
			return new FortinetGnfwConfig(parseType,root);
		}else if (parseType.equals("7")) {
			return new BellEntityConfig(parseType,root);
		}else if (parseType.equals("8")) {
			return new MultipleConfig(parseType,root);
		}else if (parseType.equals("9")) {
			return new SingleRecordMultipleLineConfig(parseType,root);
		}else if (parseType.equals("10")) {
			return new FortinetGnfwConfig(parseType,root);
		}else if (parseType.equals("11")) {
			return new NsRqiConfig(parseType,root);
		}else if (parseType.equals("12")) {
			return new MultipleLineConfig(parseType,root);
		}else if (parseType.equals("13")) {
			return new BellEntityConfig(parseType,root);
		}else if (parseType.equals("14")) {
			return new SingleRecordMultipleLineConfig(parseType,root);
		}else if (parseType.equals("15")) {
			return new ErAnbspConfig(parseType,root);	
		}else if (parseType.equals("16")) {
			return new ErLNGpaspConfig(parseType,root);
		}else if (parseType.equals("50")) {
			return new MultipleRoamingConfig(parseType,root);
		}
		// An unlisted code returns null, and the factory then returns null too, meaning no parser
		// for this file.
		return null;
	}
}
