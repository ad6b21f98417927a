/*
 * Extracts entity records from a report made of blocks that open with an ES line followed by an
 * ENTITY line. parse scans for a line that matches the ES prefix and then reads the block through
 * getNotNullLine, which skips blank lines. The ES line and the two lines after ENTITY go to getMap
 * as key:value pairs, and the fourth non-blank line after those is matched for signalling-point
 * fields. A block is kept only when one of its pairs is PRIO with the value 1.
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

public class BellEntityParse extends AbstructFileParse implements IFileParse{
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
    public BellEntityParse(AbstractParseConfig config){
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
                    // This branch runs on the pass right after an ES line is found, with line
                    // still holding that ES line, because the start branch below continues without
                    // reading.
                    if (reportStart) {
                        reportStart = false;
                        Map<String,String> map=new HashMap<String,String>();
                        String line1=line;
                        // If this line does not start with ENTITY, the readLine below replaces it
                        // unchecked, so it can never open a block of its own.
                        line=getNotNullLine(bReader);
                        // At end of file getNotNullLine gives "", which fails this test, and the
                        // next null read ends the loop.
                        if(line.startsWith("       ENTITY")){                          
                            line=getNotNullLine(bReader);
                                // Pairs from the ES line and the two following lines share one
                                // map, so a key repeated among them keeps its last value.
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
                                // Expects leading spaces, a name, H' and a token, a slash, three
                                // numbers and two more tokens; "  NET1 H'A1 / 2 3 4 EXA x" gives
                                // LOGNET NET1, DPC_16 A1, DPC_10 2.3.4 and EXCHNAME EXA. A line
                                // that does not match leaves these keys out, but the map can still
                                // be kept.
                                Pattern pattern = Pattern.compile(reg);
                                Matcher matcher = pattern.matcher(line);
                                if (matcher.find()){
                                    map.put("LOGNET", matcher.group(1));
                                    map.put("DPC_16", matcher.group(2));
                                    map.put("DPC_10", matcher.group(3) + "." + matcher.group(4) + "." + matcher.group(5));
                                    map.put("EXCHNAME", matcher.group(6));
                                }
                                // PRIO can come only from the three getMap lines; a block whose
                                // PRIO is missing, or is anything other than 1 after trimming, is
                                // dropped.
                                if (map.get("PRIO") != null && map.get("PRIO").trim().equals("1")) {
                                    result.add(map);
                                }
                                // The line after the signalling-point line gets the normal checks
                                // on the next pass, so it may open the next block.
                                line = bReader.readLine();   
                                 continue;                             
                        }
                        line = bReader.readLine();
                        continue;
                    }
                    // On a hit, line is kept unchanged for the next pass, where it becomes the
                    // first key:value line of the block.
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
                // Called in every outcome, including the exception paths.
                close(bReader);
            }
        }
        // The guard avoids building the string of the whole list when debug logging is off.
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
        // A line hits on an exact prefix match. Failing that, it hits when its first non-blank
        // character equals the prefix's and, with each run of whitespace collapsed to one space in
        // both, the line starts with the prefix. For "       ES" the collapsed form is " ES", so
        // "\tES..." hits but "ES..." with no indent does not.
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
        // key is the text before the first ':', and value is the text up to a second ':'; anything
        // after that is dropped. A line with no text after its first ':' gives no pair.
        String[] lineArry= line.split(":");
        if (lineArry.length < 2) {
            return;
        }
        String key=lineArry[0].trim();
        String value=lineArry[1].trim();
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
        // At end of file, where readLine returns null, this gives "", which holds no pair.
        String line=bReader.readLine();
        while(line != null && line.trim().isEmpty()){
            line=bReader.readLine();
        }
        return line == null ? "" : line;
    }
    
}
