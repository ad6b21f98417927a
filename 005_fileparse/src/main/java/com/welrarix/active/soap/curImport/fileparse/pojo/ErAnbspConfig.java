/*
 * Parse configuration that stores the given parse type through the base-class setter.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class ErAnbspConfig extends AbstractParseConfig {


    public ErAnbspConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
