/*
 * Parses ES/ENTITY blocks into maps by the same steps as BellEntityParse. parse looks for an ES
 * line and requires the next non-blank line to start with ENTITY. It then collects key:value pairs
 * from the ES line and the two lines that follow, and reads signalling-point fields from the
 * fourth non-blank line after them. A map is added to the result only if its PRIO pair is 1. Blank
 * lines inside a block are skipped by getNotNullLine, and isHitPrefixReportTag tests for the ES
 * prefix.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.BellEntityConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColmLengthParse extends AbstructFileParse implements IFileParse{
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
    public ColmLengthParse(AbstractParseConfig config){
        // The cast fails with ClassCastException unless config is a BellEntityConfig.
        this.parseConfig = (BellEntityConfig) config;
    }
    
    /** {@inheritDoc} */
    public List<Map<String,String>> parse(String filePath){
        List<Map<String,String>> result = new ArrayList<Map<String,String>>();
        String[] reportStartPrefixArray = new String[]{"       ES"};
        String[] reportEndPrefixArray = new String[]{"         CREDIT"};
        BufferedReader bReader = null;
        if (bReader == null) {
            try {
                bReader = new BufferedReader(new FileReader(filePath));
                boolean reportStart = false;
                boolean lineEnd = false;
                String line = null;
                line = bReader.readLine();
                while (line != null) {
                    if(line.trim().isEmpty()) {
                        line=bReader.readLine();
                        continue;
                    }
                    // Reached one pass after the ES match, with line still holding the ES line,
                    // because the match below does not read ahead.
                    if (reportStart) {
                        reportStart = false;
                        Map<String,String> map=new HashMap<String,String>();
                        String line1=line;
                        // When this line is not an ENTITY line, it is dropped by the readLine
                        // below and is never tested as a block start.
                        line=getNotNullLine(bReader);
                        // At end of file this line is "", which does not match, so the loop then
                        // ends on the following null read.
                        if(line.startsWith("       ENTITY")){                          
                            line=getNotNullLine(bReader);
                                // All three lines write into one map; a key that appears twice
                                // keeps the later value.
                                getMap(map,line1);
                                getMap(map,line);
                                line=getNotNullLine(bReader);
                                getMap(map,line);
                                //跳过三行，取第四行
                                line=getNotNullLine(bReader);
                                line=getNotNullLine(bReader);
                                line=getNotNullLine(bReader);
                                line=getNotNullLine(bReader);
                                //取信令点信息
                                String reg = "^\\s+(\\S+)\\s+H'(\\S+)\\s+\\/\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\S+)\\s+\\S+";
                                // For a line such as "  NET1 H'A1 / 2 3 4 EXA x" this yields
                                // LOGNET NET1, DPC_16 A1, DPC_10 2.3.4 and EXCHNAME EXA. If the
                                // line does not match, those keys are simply absent.
                                Pattern pattern = Pattern.compile(reg);
                                Matcher matcher = pattern.matcher(line);
                                if (matcher.find()){
                                    map.put("LOGNET", matcher.group(1));
                                    map.put("DPC_16", matcher.group(2));
                                    map.put("DPC_10", matcher.group(3) + "." + matcher.group(4) + "." + matcher.group(5));
                                    map.put("EXCHNAME", matcher.group(6));
                                }
                                // Only a PRIO pair from the three key:value lines can satisfy
                                // this; other blocks are discarded.
                                if (map.get("PRIO") != null && map.get("PRIO").trim().equals("1")) {
                                    result.add(map);
                                }
                                // Reading on from here lets the next line start a new block if it
                                // is an ES line.
                                line = bReader.readLine();   
                                 continue;                             
                        }
                        line = bReader.readLine();
                        continue;
                    }
                    // The matched line is not consumed, so the next pass treats it as the block's
                    // first key:value line.
                    if (isHitPrefixReportTag(line, reportStartPrefixArray)) {
                        reportStart = true;
                        continue;
                    }
                    line = bReader.readLine();
                }
            } catch (FileNotFoundException e) {
                throw new FileParseException(e.getMessage(), e);
            } catch (IOException e) {
                throw new FileParseException(e.getMessage(), e);
            } finally {
                // Called whether parsing finishes or throws.
                close(bReader);
            }
        }
        // Skips building the list's string form unless debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("解析的最终数据：" + result.toString());
        }
        return result;
        
    }

    /**
     * 
     *判断行是否以给定的报告标识开头
     * @param line
     * @param reportEndPrefixArray
     * @return
     */
    public static boolean isHitPrefixReportTag(String line,
            String[] reportEndPrefixArray) {
        // Tries an exact prefix match first. Otherwise, if the first non-blank characters agree,
        // both strings have each whitespace run collapsed to one space and are compared again.
        // With "       ES" this means any indent of spaces or tabs before ES hits, but an
        // unindented "ES" does not.
        for (String prefix : reportEndPrefixArray) {
            if (line.startsWith(prefix)) {
                return true;
            }
            String prefixTrim = prefix.trim();
            String lineTrim = line.trim();
            if (prefixTrim.length() > 0 && lineTrim.length() > 0
                    && prefixTrim.charAt(0) == lineTrim.charAt(0)) {
                String prefixFmt = prefix.replaceAll("\\s+", " ");
                String lineFmt = line.replaceAll("\\s+", " ");
                if (lineFmt.startsWith(prefixFmt)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 获得键值对
     * @param map
     * @param line
     */
    public void getMap (Map<String,String> map,String line){
        // Splits at ':'. Text after a second ':' is lost, and a line with no text after the first
        // ':' gives no pair.
        String[] lineArry= line.split(":");
        if (lineArry.length < 2) {
            return;
        }
        String key=lineArry[0].trim();
        String value=lineArry[1].trim();
        // put replaces any value stored earlier under the same key.
        map.put(key, value);
    }
    
    /**
     * 
     * 跳过空行
     * @param bReader
     * @return String
     * @throws IOException  
     */
    public String getNotNullLine(BufferedReader bReader)throws IOException{
        // At end of file this gives "", which holds no pair.
        String line=bReader.readLine();
        while(line != null && line.trim().isEmpty()){
            line=bReader.readLine();
        }
        return line == null ? "" : line;
    }
    
}
