/*
 * Reads a UTF-8 text file of whitespace-separated tables into row maps keyed by upper-cased column
 * names, then passes all rows through splitData with the splites from its config. A blank line
 * resets the header, so the next non-blank line becomes the column list of a new table. Both I/O
 * exceptions are rethrown as FileParseException, and the reader goes to close in finally on every
 * path.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.MultipleRoamingConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 漫游限制文件解析类。文件中有一个或多个以空白分隔的表：表的第一个非空行为列名，其后每个非空行为一条记录，
 * 值按位置对应列名；空行结束一个表，下一个非空行为下一个表的列名。
 */
public class MultipleRoamingParse extends AbstructFileParse implements IFileParse {
	private static final Logger log = LoggerFactory.getLogger(MultipleRoamingParse.class);
	private MultipleRoamingConfig parseConfig;

	/**
	 * The cast requires a MultipleRoamingConfig; any other AbstractParseConfig subtype fails here
	 * with ClassCastException, not later in parse.
	 */
	public MultipleRoamingParse(AbstractParseConfig config) {
		this.parseConfig = (MultipleRoamingConfig) config;
	}

	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		// Declared outside the try so finally can reach it; it is still null when opening the file
		// throws, and close receives it as it is.
		BufferedReader br = null;
		try {
			if (log.isInfoEnabled()) {
				log.info("漫游限制文件解析开始执行，需要解析的文件为：" + filePath);
			}
			br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			String[] columns = null;
			String line = null;
			while ((line = br.readLine()) != null) {
				// Lines of only spaces or tabs count as blank too, so they also end a table.
				if (line.trim().isEmpty()) {
					// 空行结束当前表
					columns = null;
					continue;
				}
				String[] values = line.trim().split("\\s+");
				if (columns == null) {
					// Only the header is upper-cased; values keep their case, so "imsi mcc" over
					// "46001 460" gives IMSI=46001 and MCC=460.
					columns = line.trim().toUpperCase().split("\\s+");
					continue;
				}
				Map<String, String> row = new HashMap<String, String>();
				// Pairing stops at the shorter array: with header "a b c" and line "1 2" the row
				// is {A=1, B=2}, with no C key, and extra values beyond the header are dropped.
				for (int i = 0; i < values.length && i < columns.length; i++) {
					row.put(columns[i], values[i]);
				}
				result.add(row);
			}
			// splitData runs once, after the whole file is read, on the rows of all tables
			// together.
			result = splitData(result, parseConfig.getSplites());
		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} finally {
			close(br);
		}
		return result;
	}
}
