/*
 * Shared base for file parsers. parseSingleTable reads a UTF-8 file line by line and keeps each
 * line that the context's Perl5 pattern matches in full. getSingleTableValue turns the groups of
 * such a line into one column-to-value map. splitData then passes the rows through each configured
 * split operation in turn. Checked failures while reading, compiling or extracting are rethrown as
 * FileParseException, and close releases the reader either way.
 */
package com.welrarix.active.soap.curImport.fileparse;

import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.parseItem.ParseItem;
import com.welrarix.active.soap.curImport.fileparse.pojo.DataSplite;
import com.welrarix.active.soap.curImport.fileparse.pojo.StrategyContext;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * 文件解析基类：各解析类共用的取值、单表逐行解析和数据拆分
 */
public abstract class AbstructFileParse {

	/**
	 * 从匹配的结果中取一行数据，每个解析项取 valueIndex 所指分组的值
	 */
	protected Map<String, String> getSingleTableValue(MatchResult matchResult, List<ParseItem> parseItems)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// A column named by two items keeps the later item's value, because each put replaces the
		// earlier entry.
		Map<String, String> result = new HashMap<String, String>();
		for (ParseItem parseItem : parseItems) {
			// valueIndex is a group number held as a string. With pattern (\w+) (\d+) and line "a
			// 1", index "2" gives "1". A non-numeric index throws NumberFormatException, which
			// parseSingleTable wraps in a FileParseException.
			String value = matchResult.group(Integer.parseInt(parseItem.getValueIndex()));
			result.put(parseItem.getColumnName(), parseItem.getValue(value));
		}
		return result;
	}

	/**
	 * 逐行解析文件，整行匹配策略表达式的每一行为一条记录
	 */
	protected List<Map<String, String>> parseSingleTable(String filePath, StrategyContext context) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			Perl5Matcher matcher = new Perl5Matcher();
			// The pattern is compiled once per file, after the reader is open, so a malformed
			// pattern still reaches the finally block and closes the file.
			Pattern pattern = new Perl5Compiler().compile(context.getPatternStr());
			String line = null;
			while ((line = br.readLine()) != null) {
				// matches requires the whole line to fit the pattern, not just part of it. Other
				// lines are skipped, and an empty file yields an empty list.
				if (matcher.matches(new PatternMatcherInput(line), pattern)) {
					// The matcher is reused for every line, so its match must be read here before
					// the next line replaces it.
					result.add(getSingleTableValue(matcher.getMatch(), context.getParseItems().getParseItems()));
				}
			}
		} catch (IOException | MalformedPatternException | IllegalArgumentException | IllegalAccessException
				| InvocationTargetException e) {
			throw new FileParseException(e.getMessage(), e);
		} finally {
			close(br);
		}
		return result;
	}

	/**
	 * 按配置的拆分类依次处理数据，没有拆分配置时原样返回
	 */
	protected List<Map<String, String>> splitData(List<Map<String, String>> records, List<DataSplite> splites) {
		if (splites == null) {
			return records;
		}
		for (DataSplite splite : splites) {
			// Each operation receives the previous one's output, so the order of the list decides
			// the final rows.
			records = splite.getSpliteOperate().operate(records);
		}
		return records;
	}

	/**
	 * 关闭解析时打开的文件，关闭失败只打印
	 */
	protected void close(Closeable closeable) {
		try {
			if (null != closeable) {
				closeable.close();
			}
		} catch (IOException e) {
			// Printing instead of throwing keeps a close failure from replacing the parsed result
			// or an exception already being thrown.
			e.printStackTrace();
		}
	}
}
