/*
 * Parse configuration holding the parse type passed to its constructor.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class ErLNGpaspConfig extends AbstractParseConfig {


    public ErLNGpaspConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
