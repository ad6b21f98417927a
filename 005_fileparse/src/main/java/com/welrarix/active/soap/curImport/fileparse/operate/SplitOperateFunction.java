/*
 * Standalone check of an ORO Perl5 pattern: it compiles one expression and tests it against a
 * fixed sample string, discarding the result.
 */
package com.welrarix.active.soap.curImport.fileparse.operate;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class SplitOperateFunction {

	public static void main(String[] args) throws MalformedPatternException {

		String input = "5-2-3-4";
		String expression = "(\\d+)-\\S+";

		Perl5Matcher matcher = new Perl5Matcher();
		Perl5Compiler compiler = new Perl5Compiler();
		Pattern commonPattern = compiler.compile(expression);
		PatternMatcherInput matcherInput = new PatternMatcherInput(input);

		// matches needs the whole input to match, which 5-2-3-4 does, with group 1 capturing 5.
		if (matcher.matches(matcherInput, commonPattern)) {
			matcher.getMatch();
		}
		
	}

}
