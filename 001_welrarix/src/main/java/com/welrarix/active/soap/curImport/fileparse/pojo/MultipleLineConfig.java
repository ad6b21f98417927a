/*
 * Configuration with one strategy and an optional BeginLine pattern, both taken from the root's
 * strategy element, plus optional splites. With several strategy elements, the last one gives the
 * strategy, while beginLineReg keeps the last non-empty BeginLine found.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultipleLineConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(MultipleLineConfig.class);

	private StrategyContext strategyContext;
	
	private String beginLineReg;

	public MultipleLineConfig(String parseType, Element root) {
		if(log.isDebugEnabled()){
			log.debug("配置文件类型为："+parseType+"开始创建单表多行解析配置实例");
		}
		this.setParseType(parseType);
		List<Element> elements = root.elements();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				this.setSplites(this.getSplitesList(e));
			} else if (e.getName().equals("strategy")) {
				// elementText reads only a direct child named BeginLine. A missing or empty one
				// leaves beginLineReg unchanged, which is null when nothing set it.
				if(e.elements() != null){
					String beginLine = e.elementText("BeginLine");
					if(beginLine!=null&&!beginLine.isEmpty()){
						setBeginLineReg(beginLine);
					}
				}
				// The same element is parsed again here; getSingleTableStrategy reads only
				// patternStr and items, so BeginLine does not affect it.
				StrategyContext strategyContext = this.getSingleTableStrategy(e);
				this.setStrategyContext(strategyContext);
			}
		}
		if(log.isDebugEnabled()){
			log.debug("单表多行解析配置实例创建完毕");
		}
	}

	public StrategyContext getStrategyContext() {
		return strategyContext;
	}

	public void setStrategyContext(StrategyContext strategyContext) {
		this.strategyContext = strategyContext;
	}

	public String getBeginLineReg() {
		return beginLineReg;
	}

	public void setBeginLineReg(String beginLineReg) {
		this.beginLineReg = beginLineReg;
	}

}
