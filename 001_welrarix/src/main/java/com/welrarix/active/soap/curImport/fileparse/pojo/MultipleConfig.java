/*
 * Configuration with several strategies, one per strategy child of the root in document order,
 * plus optional splites.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class MultipleConfig extends AbstractParseConfig {


	public MultipleConfig(String parseType, Element root) {

		this.setParseType(parseType);
		List<Element> elements = root.elements();
		List<StrategyContext> strategyList = new ArrayList<StrategyContext>();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				this.setSplites(this.getSplitesList(e));
			} else if (e.getName().equals("strategy")) {
				StrategyContext strategyContext = this.getSingleTableStrategy(e);
				strategyList.add(strategyContext);
			}
		}

		// Always set, so a root with no strategy elements gives an empty list, not null.
		this.setStrategyContexts(strategyList);
	}

	private List<StrategyContext> strategyContexts;

	public List<StrategyContext> getStrategyContexts() {
		return strategyContexts;
	}

	public void setStrategyContexts(List<StrategyContext> strategyContexts) {
		this.strategyContexts = strategyContexts;
	}

}
