/*
 * Pulls R/AWL and R/ABL value pairs out of a fixed-width text report. parse reads the file line by
 * line and ignores everything until a line that begins with the full header. From there, each
 * non-blank line is sorted by its length into the AWL or ABL column, and it becomes a map if it
 * holds exactly one token and one number. A line starting with END closes the report, and a later
 * header opens another one, so maps from every report go into one list in file order. Read errors
 * and pattern errors are rethrown as FileParseException.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.BellEntityConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnwrpParse extends AbstructFileParse implements IFileParse{
    private Logger log = LoggerFactory.getLogger(BellEntityParse.class);
    private BellEntityConfig parseConfig;
    
    /**
     * log.
     *
     * @return log
     */
    public Logger getLog() {
        return log;
    }

    /**
     * 设置log.
     *
     * @param log 要设置的 log
     */
    public void setLog(Logger log) {
        this.log = log;
    }

    /**
     * 设置parseConfig.
     *
     * @param parseConfig 要设置的 parseConfig
     */
    public void setParseConfig(BellEntityConfig parseConfig) {
        this.parseConfig = parseConfig;
    }

    /**
     * 获取parseConfig.
     *
     * @return parseConfig  parseConfig
     */
    public BellEntityConfig getParseConfig() {
        return parseConfig;
    }


    /**
     * 构造函数 <br>
     */
    public AnwrpParse(AbstractParseConfig config){
        // The cast fails with ClassCastException unless config is a BellEntityConfig.
        this.parseConfig = (BellEntityConfig) config;
    }
    
    /** {@inheritDoc} */
    public List<Map<String,String>> parse(String filePath){
        List<Map<String,String>> result = new ArrayList<Map<String,String>>();
        
        //报告表头标识
        String startIdf = "R        AWL    ABL    BWL    BBL";
        // Only the lengths of these two prefixes are used. With the spacing as written they are 16
        // and 23, the right edges of the AWL and ABL columns, so a value ending under AWL gives a
        // short line and one ending under ABL gives a longer one.
        String wlIdf = "R        AWL    ";
        String blIdf = "R        AWL    ABL    ";
        int wlMaxLen = wlIdf.length();
        int blMaxLen = blIdf.length();
        String endIdf = "END";
        
        BufferedReader bReader = null;
        try {
            //正则表达式
            String comReg = "^\\s*(\\S+)\\s+(\\d+)\\s*$";
            //匹配器
            Perl5Matcher matcher = new Perl5Matcher();
            Perl5Compiler compiler = new Perl5Compiler();
            // Matches a line made of exactly two whitespace-separated tokens where the second is
            // all digits; "  7     120" gives group 1 "7" and group 2 "120".
            Pattern cfiPattern = compiler.compile(comReg);
            if (bReader == null) {
                bReader = new BufferedReader(new FileReader(filePath));
            }
            boolean reportStart = false;
            String line = null;
            String[] parts = null;
            int[] everyLens = null;
            while ((line = bReader.readLine()) != null) {
                PatternMatcherInput matcherInput = new  PatternMatcherInput
                        (line);
                if (line.trim().isEmpty()){
                    continue;
                }
                if (reportStart) {
                    // The END line itself adds nothing, and the lines after it are ignored until
                    // the header appears again.
                    if (line.startsWith(endIdf)) {
                        reportStart = false;
                        continue;
                    }
                    int lineLen = line.length();
                    //小于wlMaxLen时为wl数据
                    if (lineLen > 0 && lineLen<=wlMaxLen) {
                        Map<String, String> wlMap = new HashMap<String, String>();
                        // A line in this range that does not fit the pattern adds nothing, and the
                        // continue keeps it from reaching the ABL check.
                        if (matcher.matches(matcherInput, cfiPattern)){
                            MatchResult matchResult= matcher.getMatch();
                            wlMap.put("R", matchResult.group(1));
                            wlMap.put("AWL",matchResult.group(2));
                            result.add(wlMap);
                        }
                        continue;
                    }
                    //wlMaxLen+1<=bl<=blMaxLen时为bl数据
                    if (lineLen >= wlMaxLen+1 && lineLen<=blMaxLen) {
                        Map<String, String> blMap = new HashMap<String, String>();
                        if (matcher.matches(matcherInput, cfiPattern)){
                            MatchResult matchResult= matcher.getMatch();
                            blMap.put("R", matchResult.group(1));
                            blMap.put("ABL",matchResult.group(2));
                            result.add(blMap);
                        }
                    }
                    
                } else {
                    // The header must start at column 0 with exactly this spacing; a shifted or
                    // reformatted header never opens a report.
                    if (line.startsWith(startIdf)) {
                        reportStart = true;
                    }
                }
            }
        } catch (IOException e) {
            throw new FileParseException(e.getMessage(), e);
        } catch (MalformedPatternException e) {
            throw new FileParseException(e.getMessage(), e);
        } finally {
            try {
                if (bReader != null) {
                    bReader.close();
                }
            } catch (IOException e) {
                // A failed close is only printed, so the parsed result is still returned.
                e.printStackTrace();
            }
        }
        // Each map has the key R plus exactly one of AWL or ABL.
        return result;
        
    }

}
