/*
 * Base for the parse configurations built from a dom4j element, holding the parse type and the
 * optional list of splites. Subclass constructors walk their XML and call getSplitesList for a
 * splites element and getSingleTableStrategy for each strategy element. Both helpers read only the
 * direct children of the element they are given.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItems;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public abstract class AbstractParseConfig {

	/**
	 * 解析类型
	 */
	private String parseType;

	private List<DataSplite> splites;

	public List<DataSplite> getSplites() {
		return splites;
	}

	public void setSplites(List<DataSplite> splites) {
		this.splites = splites;
	}

	public String getParseType() {
		return parseType;
	}

	public void setParseType(String parseType) {
		this.parseType = parseType;
	}

	/**
	 * 获取多表拆分方式
	 * 
	 * @param e
	 * @return
	 */
	public List<DataSplite> getSplitesList(Element e) {
		List<DataSplite> result = new ArrayList<DataSplite>();
		List<Element> elements = e.elements();
		for (Element element : elements) {
			// Children with other names are skipped, so a splites element with no splite children
			// gives an empty list, not null.
			if (element.getName().equals("splite")) {
				String spliteClass = element.attributeValue("spliteClass");
				DataSplite splite = new DataSplite(spliteClass);
				result.add(splite);
			}
		}
		return result;
	}

	/**
	 * Reads the patternStr text and, from items, the splitChar and the parseItem children. If
	 * there are several items elements, all their items go into one shared list and the last
	 * splitChar wins. Without patternStr the pattern stays null.
	 */
	public StrategyContext getSingleTableStrategy(Element e) {
		String patternStr = null;
		ParseItems items = new ParseItems();
		List<ParseItem> list = new ArrayList<ParseItem>();
		
		String loopStr = e.attributeValue("loop");
		
		List<Element> elements = e.elements();
		for (Element element : elements) {
			if (element.getName().equals("patternStr")) {
				patternStr = element.getText();
			} else if (element.getName().equals("items")) {
				String splitChar = element.attributeValue("splitChar");
				items.setSplitChar(splitChar);
				List<Element> itemsElements = element.elements();
				for (Element itemelement : itemsElements) {
					if (itemelement.getName().equals("parseItem")) {
						// The column attribute must be present, since it is upper-cased here:
						// "name" becomes "NAME". ParseItem's constructor throws for a bad regex or
						// an unknown method, which fails the whole config.
						ParseItem item = new ParseItem(itemelement.attributeValue("column").toUpperCase(),
								itemelement.attributeValue("operate"), itemelement.attributeValue("detail"),
								itemelement.attributeValue("value-index"));
						list.add(item);
					}
				}
				items.setParseItems(list);
			}
		}

		StrategyContext singleTableStrategyContext = new StrategyContext(patternStr, items);
		// loop is optional. When it is missing or empty the count stays at the int default 0, and
		// a non-numeric value throws NumberFormatException.
		if (loopStr!=null&&!loopStr.equals("")) {
			singleTableStrategyContext.setLoop(Integer.parseInt(loopStr));
		}
		return singleTableStrategyContext;
	}
}
