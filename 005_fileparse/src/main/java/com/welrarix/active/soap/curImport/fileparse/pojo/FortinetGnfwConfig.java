/*
 * Parse configuration that records the parse type handed to its constructor.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class FortinetGnfwConfig extends AbstractParseConfig {


    public FortinetGnfwConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
