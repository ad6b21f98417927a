/*
 * Compiles one Perl5 pattern at construction and uses it to extract capture group 1 from whole
 * values. A pattern that fails to compile ends construction with a RuntimeException.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class RegexOperate {
	private Perl5Matcher matcher = new Perl5Matcher();

	private Perl5Compiler compiler = new Perl5Compiler();

	private Pattern commonPattern;

	public RegexOperate(String patternStr) {
		try {
			commonPattern = compiler.compile(patternStr);
		} catch (MalformedPatternException e) {
			e.printStackTrace();
			throw new RuntimeException("表达式错误:" + e.getMessage(), e);
		}
	}

	public String regexOperate(String value) {
		PatternMatcherInput pmi = new PatternMatcherInput(value);
		// matches needs the entire value to match, not just a part of it. When there is no match
		// it throws instead of returning null, so one bad value stops the caller's parse.
		if (matcher.matches(pmi, commonPattern)) {
			MatchResult result = matcher.getMatch();
			return result.group(1);
		} else {
			throw new RuntimeException("解析错误");
		}
	}
}
