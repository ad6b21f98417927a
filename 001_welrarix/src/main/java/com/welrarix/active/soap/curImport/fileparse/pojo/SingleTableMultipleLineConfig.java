/*
 * Configuration with an ordered list of strategies and optional primary key column names, read
 * from the root's strategy, primary-key and splites children. The no-argument constructor leaves
 * every field null, to be filled through the setters.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTableMultipleLineConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(SingleTableMultipleLineConfig.class);

	public SingleTableMultipleLineConfig() {

	}

	public SingleTableMultipleLineConfig(String parseType, Element root) {

		this.setParseType(parseType);
		if(log.isDebugEnabled()){
			log.debug("配置文件类型为："+parseType+"开始创建单表多行解析配置实例");
		}
		List<Element> elements = root.elements();
		List<StrategyContext> contexts = new ArrayList<StrategyContext>();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				this.setSplites(this.getSplitesList(e));
			} else if (e.getName().equals("strategy")) {
				StrategyContext strategyContext = this.getSingleTableStrategy(e);
				contexts.add(strategyContext);
			}else if (e.getName().equals("primary-key")) {
				this.setPrimaryKeys(getPrimaryKey(e));
			}
		}

		// Always set, so the list is empty rather than null when there is no strategy element.
		// primaryKeys stays null when there is no primary-key element.
		this.setStrategyContexts(contexts);
		if(log.isDebugEnabled()){
			log.debug("单表多行解析配置实例创建完毕");
		}
	}
	
	private List<StrategyContext> strategyContexts;

	private List<String> primaryKeys;

	public List<StrategyContext> getStrategyContexts() {
		return strategyContexts;
	}

	public void setStrategyContexts(List<StrategyContext> strategyContexts) {
		this.strategyContexts = strategyContexts;
	}

	public List<String> getPrimaryKeys() {
		return primaryKeys;
	}

	public void setPrimaryKeys(List<String> primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	private List<String> getPrimaryKey(Element e) {
		List<String> result = new ArrayList<String>();
		List<Element> elements = e.elements();
		for (Element element : elements) {
			// Column text is taken as written. Unlike the parseItem column attribute, it is not
			// upper-cased.
			if (element.getName().equals("column")) {
				result.add(element.getText());
			}
		}
		return result;
	}
}
