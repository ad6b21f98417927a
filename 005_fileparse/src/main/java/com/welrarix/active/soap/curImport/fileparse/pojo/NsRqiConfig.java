package com.welrarix.active.soap.curImport.fileparse.pojo;

import org.dom4j.Element;

public class NsRqiConfig extends AbstractParseConfig {


    public NsRqiConfig(String parseType, Element root) {
        setParseType(parseType);
    }


}
