/*
 * Declares an empty class with no fields or methods.
 */
package com.welrarix.active.soap.curImport.fileparse.pojo;

public class NokiaStrategyContext {

}
