/*
 * Parse configuration that records the given parse type on its base class.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class BellEntityConfig extends AbstractParseConfig {


    public BellEntityConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
