/*
 * Builds a parse configuration from an XML element. It reads split settings and three strategy
 * contexts (common, head and body) from the root's child elements through base-class helpers, then
 * exposes them through getters and setters.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NokiaTableConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(NokiaTableConfig.class);

	/**
	 * Each stays null when its XML section or strategy child is absent.
	 */
	private StrategyContext common;
	private StrategyContext head;
	private StrategyContext body;

	public NokiaTableConfig(String parseType, Element root) {

		if (log.isDebugEnabled()) {
			log.debug("配置文件类型为：" + parseType + "开始创建类诺西式解析配置实例");
		}

		setParseType(parseType);
		List<Element> elements = root.elements();
		// Children other than splites, common and data are ignored, and repeated elements are each
		// processed in document order.
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				setSplites(getSplitesList(e));
			} else if (e.getName().equals("common")) {
				List<Element> commonElements = e.elements();
				for (Element commonElement : commonElements) {
					if (commonElement.getName().equals("strategy")) {
						StrategyContext strategyContext = getSingleTableStrategy(commonElement);
						// Each strategy child overwrites common, so the last one wins.
						this.setCommon(strategyContext);
					}
				}
			} else if (e.getName().equals("data")) {
				List<Element> dataElements = e.elements();
				for (Element dataElement : dataElements) {
					if (dataElement.getName().equals("head")) {
						List<Element> strategys = dataElement.elements();
						for (Element strategy : strategys) {
							StrategyContext strategyContext = getSingleTableStrategy(strategy);
							// Every child of head, whatever its name, is parsed as a strategy and
							// overwrites head, leaving the last one. Body below works the same
							// way.
							this.setHead(strategyContext);
						}
					} else if (dataElement.getName().equals("body")) {
						List<Element> strategys = dataElement.elements();
						for (Element strategy : strategys) {
							StrategyContext strategyContext = getSingleTableStrategy(strategy);
							this.setBody(strategyContext);
						}
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("类诺西式解析配置实例创建完毕");
		}
	}

	public StrategyContext getCommon() {
		return common;
	}

	public void setCommon(StrategyContext common) {
		this.common = common;
	}

	public StrategyContext getHead() {
		return head;
	}

	public void setHead(StrategyContext head) {
		this.head = head;
	}

	public StrategyContext getBody() {
		return body;
	}

	public void setBody(StrategyContext body) {
		this.body = body;
	}

}
