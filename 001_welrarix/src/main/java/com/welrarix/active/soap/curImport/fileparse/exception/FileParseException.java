/*
 * Unchecked exception for parsing failures. The message constructors put the shared msgHead text
 * before the given message; the cause-only and no-argument constructors add no prefix.
 */
package com.welrarix.active.soap.curImport.fileparse.exception;

/**
 * 文件解析异常类
 */
public class FileParseException extends RuntimeException {
	private static String msgHead = "文件解析出现异常：";	
	private static final long serialVersionUID = -3325487034910716003L;

	public FileParseException() {
		super();
	}

	public FileParseException(String msg, Throwable cause) {
		super(msgHead + msg, cause);
	}
	
	public FileParseException(String msg) {
		super(msgHead + msg);
	}

	public FileParseException(Throwable cause) {
		super(cause);
	}
}
