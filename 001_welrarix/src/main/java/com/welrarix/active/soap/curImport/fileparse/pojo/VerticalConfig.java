package com.welrarix.active.soap.curImport.fileparse.pojo;

import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItems;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the settings for parsing a vertical table, read from a dom4j config element: split
 * settings, a pattern string and one list of parse items.
 */
public class VerticalConfig extends AbstractParseConfig {

	private Logger log = LoggerFactory.getLogger(VerticalConfig.class);
	private String patternStr;
	private ParseItems parseItems;

	/**
	 * Walks only the direct children of root; elements other than splites and strategy are
	 * ignored, and inside strategy only patternStr and items are read.
	 */
	public VerticalConfig(String parseType, Element root) {
		setParseType(parseType);
		if (log.isDebugEnabled()) {
			log.debug("配置文件类型为：" + parseType + "开始创建纵表解析配置实例");
		}
		List<Element> elements = root.elements();
		for (Element e : elements) {
			if (e.getName().equals("splites")) {
				// Turning the splites element into a list is left to the inherited getSplitesList.
				setSplites(getSplitesList(e));
				continue;
			}
			if (e.getName().equals("strategy")) {
				List<Element> ellist = e.elements();
				for (Element el : ellist) {
					if (el.getName().equals("patternStr")) {
						// If several patternStr elements appear, each one overwrites the last, so
						// the final one wins.
						setPatternStr(el.getText());
					} else if (el.getName().equals("items")) {
						ParseItems items = new ParseItems();
						List<ParseItem> list = new ArrayList<ParseItem>();
						// splitChar is null when the attribute is absent, and is stored as is.
						String splitChar = el
								.attributeValue("splitChar");
						items.setSplitChar(splitChar);
						List<Element> itemsElements = el.elements();
						for (Element itemelement : itemsElements) {
							if (itemelement.getName().equals(
									"parseItem")) {
								// Column names are upper-cased, so "name" and "NAME" both become
								// "NAME"; the other three attributes are passed on unchanged.
								ParseItem item = new ParseItem(itemelement
										.attributeValue(
												"column")
										.toUpperCase(), itemelement
										.attributeValue("operate"),
										itemelement.attributeValue(
												"detail"),
										itemelement.attributeValue(
												"value-index"));
								list.add(item);
							}
						}
						items.setParseItems(list);
						// Each items element builds a new ParseItems that replaces any earlier
						// one, so only the last items element survives.
						setParseItems(items);
					}
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("纵表解析配置实例创建完毕");
		}
	}

	public String getPatternStr() {
		return patternStr;
	}

	public void setPatternStr(String patternStr) {
		this.patternStr = patternStr;
	}

	public ParseItems getParseItems() {
		return parseItems;
	}

	public void setParseItems(ParseItems parseItems) {
		this.parseItems = parseItems;
	}
}
