/*
 * Parse configuration whose constructor stores the given parse type on the base class.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class MultipleRoamingConfig extends AbstractParseConfig {


    public MultipleRoamingConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
