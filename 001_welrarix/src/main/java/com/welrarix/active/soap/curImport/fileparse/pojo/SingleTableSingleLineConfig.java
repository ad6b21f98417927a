/*
 * Configuration with a single strategy and optional splites read from the root. When several
 * strategy elements appear the last one wins, and when there are none the strategy stays null.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleTableSingleLineConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(SingleTableSingleLineConfig.class);

	/**
	 * Leaves all fields null, for use through the setters.
	 */
	public SingleTableSingleLineConfig() {

	}

	public SingleTableSingleLineConfig(String parseType, Element root) {

		this.setParseType(parseType);
		if(log.isDebugEnabled()){
			log.debug("配置文件类型为："+parseType+"开始创建单表单行解析配置实例");
		}
		List<Element> elements = root.elements();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				this.setSplites(this.getSplitesList(e));
			} else if (e.getName().equals("strategy")) {
				StrategyContext strategyContext = this.getSingleTableStrategy(e);
				this.setStrategyContext(strategyContext);
			}
		}
		if(log.isDebugEnabled()){
			log.debug("单表单行解析配置实例创建完毕");
		}
	}

	private StrategyContext strategyContext;

	public StrategyContext getStrategyContext() {
		return strategyContext;
	}

	public void setStrategyContext(StrategyContext strategyContext) {
		this.strategyContext = strategyContext;
	}

}
