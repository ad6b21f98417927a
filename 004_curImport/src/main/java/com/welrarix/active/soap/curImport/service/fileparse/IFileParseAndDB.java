/*
 * Declares the contract for parsing data files, either returning the parsed rows only or inserting
 * them into a named table, with two variants of the insert.
 */
package com.welrarix.active.soap.curImport.service.fileparse;

import java.util.List;
import java.util.Map;

public interface IFileParseAndDB {
    public boolean fileParseAndDB(String taskId, String collectId,
                               int type, String neName, String fileName, String tableName)
            throws Exception;

    public List<Map<String, String>> fileParse(String filePath, String xmlPath);

    public boolean fileParseAndDB(String neName, String fileName, String tableName)
            throws Exception;
}
