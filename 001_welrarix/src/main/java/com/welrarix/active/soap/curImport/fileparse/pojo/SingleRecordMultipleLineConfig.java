/*
 * Configuration with three strategies, common, body and end, for records that span several lines.
 * Each is read from its own section of the root: a strategy child of common, the children of
 * data/body, and a strategy child of end. Optional splites are read too. Any part that is not
 * present stays null.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 类诺西型解析配置类
 * 
 *
 */
public class SingleRecordMultipleLineConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(SingleRecordMultipleLineConfig.class);

	private StrategyContext common;

	private StrategyContext body;

	private StrategyContext end;

	public StrategyContext getCommon() {
		return common;
	}

	public void setCommon(StrategyContext common) {
		this.common = common;
	}

	public StrategyContext getBody() {
		return body;
	}

	public void setBody(StrategyContext body) {
		this.body = body;
	}

	public StrategyContext getEnd() {
		return end;
	}

	public void setEnd(StrategyContext end) {
		this.end = end;
	}

	public SingleRecordMultipleLineConfig(String parseType, Element root) {
		if(log.isDebugEnabled()){
			log.debug("配置文件类型为："+parseType+"开始创建多行解析配置实例");
		}
		this.setParseType(parseType);
		List<Element> elements = root.elements();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				this.setSplites(this.getSplitesList(e));
			} else if (e.getName().equals("common")) {
				List<Element> commonElements = e.elements();
				for (Element commonElement : commonElements) {
					// If common holds several strategy elements, the last one replaces the earlier
					// ones.
					if (commonElement.getName().equals("strategy")) {
						StrategyContext strategyContext = this.getSingleTableStrategy(commonElement);
						this.setCommon(strategyContext);
					}
				}
			} else if (e.getName().equals("data")) {
				List<Element> dataElements = e.elements();
				for (Element dataElement : dataElements) {
					if (dataElement.getName().equals("body")) {
						List<Element> strategys = dataElement.elements();
						// Unlike common and end, every child of body is parsed as a strategy
						// whatever its name, and only the last one is kept.
						for (Element strategy : strategys) {
							StrategyContext strategyContext = this.getSingleTableStrategy(strategy);
							this.setBody(strategyContext);
						}
					}
				}
			} else if (e.getName().equals("end")) {
				List<Element> endElements = e.elements();
				for (Element endElement : endElements) {
					if (endElement.getName().equals("strategy")) {
						// As with common, a later strategy under end replaces an earlier one.
						StrategyContext strategyContext = this.getSingleTableStrategy(endElement);
						this.setEnd(strategyContext);
					}
				}
			}
		}
		if(log.isDebugEnabled()){
			log.debug("类诺西式解析配置实例创建完毕");
		}
	}

}
