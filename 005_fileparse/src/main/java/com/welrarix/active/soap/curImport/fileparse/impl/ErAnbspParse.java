/*
 * Turns the rows of a B-NUMBER report into one map per row. parse ignores lines until the
 * B-NUMBER/MISCELL header and stops at an END line. Inside the report, each non-blank line starts
 * a row, and the lines directly after it whose first token starts with a miseIdf identifier are
 * joined onto it. The joined row is split on whitespace: the first token goes under B, a token
 * with '=' is split into key and value, and any other token is stored as both key and value.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.ErAnbspConfig;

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

public class ErAnbspParse extends AbstructFileParse implements IFileParse{
    private Logger log = LoggerFactory.getLogger(ErAnbspParse.class);
    private ErAnbspConfig parseConfig;
    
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
    public void setParseConfig(ErAnbspConfig parseConfig) {
        this.parseConfig = parseConfig;
    }

    /**
     * 获取parseConfig.
     *
     * @return parseConfig  parseConfig
     */
    public ErAnbspConfig getParseConfig() {
        return parseConfig;
    }


    /**
     * 构造函数 <br>
     */
    public ErAnbspParse(AbstractParseConfig config){
        // The cast fails with ClassCastException unless config is an ErAnbspConfig.
        this.parseConfig = (ErAnbspConfig) config;
    }
    
    /** {@inheritDoc} */
    public List<Map<String, String>> parse(String filePath){
        List<Map<String,String>> result = new ArrayList<Map<String,String>>();
        String[] reportStartPrefixArray = new String[]{"B-NUMBER           MISCELL"};
        String[] reportEndPrefixArray = new String[]{"END"};
        BufferedReader bReader = null;
        if (bReader == null) {
            try {
                bReader = new BufferedReader(new FileReader(filePath));
                boolean reportStart = false;
                boolean lineEnd = false;
                // A following line joins the current row only when its first token starts with one
                // of these, such as "M=2" or "NW1".
                String[] miseIdf = new String[] {"M=", "D=", "BNT=",
                        "TRD=", "NW", "TI=", "LOC=",
                        "NDC=", "ISK=", "TN", "ES", "EAP","OTHER"};
                String[] columnIdf = new String[] {"F=", "N=", "RC=",
                        "CC=", "L=", "M="
                        , "D=", "BNT=", "TRD=", "TI=", "LOC=",
                        "NDC=", "ISK=", "TN", "ES", "EAP","OTHER"};
                StringBuffer combLine = new StringBuffer();
                String line = null;
                line = bReader.readLine();
                while (line != null) {
                    if(line.trim().isEmpty()) {
                        line=bReader.readLine();
                        continue;
                    }
                    if (reportStart) {
                        // An END line closes the report; lines after it are ignored until the
                        // header appears again, and rows found later are added to the same list.
                        if (isHitPrefixReportTag(line, reportEndPrefixArray)) {
                            reportStart = false;
                        line = bReader.readLine();
                            continue;
                        }
                        combLine = new StringBuffer();
                        combLine.append(line).append(" ");
                        // The line after a row start is read here to decide whether the row
                        // continues; at end of file the row ends with its first line.
                        line = bReader.readLine();

                        // A blank following line splits into a single empty token, which matches
                        // no identifier, so a blank line ends the row.
                        String[] lineOrCol = (line == null ? "" : line).trim().split("\\s+");
                        boolean isCol = isCol(lineOrCol[0], miseIdf);
                        if (!isCol) {
                            //非续行
                            lineEnd = true;
                        } else {
                            combLine.append(line).append(" ");
                            // Testing the whole trimmed line is the same as testing its first
                            // token. The loop stops at the first line that does not continue the
                            // row, or at end of file, and leaves that line in line for the next
                            // pass, where it may be END, blank or the next row.
                            while ((line = bReader.readLine()) != null) {
                                if (isCol(line.trim(), miseIdf)) {
                                    combLine.append(line).append(
                                                " ");
                                } else {
                                    break;
                                }
                            }
                            lineEnd = true;
                        }
                        if (lineEnd) {
                            lineEnd = false;
                            Map<String, String> lineMap = new HashMap<String, String>();
                            String combString = combLine.toString();
                            // Whitespace runs become '#' and the string is split on '#', which
                            // drops trailing empties. A row line with leading whitespace yields an
                            // empty first token, so B is "" and the number goes in as its own key;
                            // a '#' inside a token also splits it.
                            Pattern pattern = Pattern.compile("\\s+");
                            Matcher matcher = pattern.matcher(combString);
                            String strTrim =matcher.replaceAll("#");
                            String[] strArry = strTrim.split("#");
                            for(int i=0;i<strArry.length;i++){
                                // For example, "4711 F=1 N=0 NW" joined with "M=2" gives B=4711,
                                // F=1, N=0, NW=NW and M=2. Only the first '=' splits, so "D=a=b"
                                // gives D="a=b", and a repeated key keeps its last value.
                                if(i==0){
                                    lineMap.put("B", strArry[i]) ;
                                } else if(strArry[i].indexOf("=")!=-1){
                                    int indx=strArry[i].indexOf("=");
                                    String key=strArry[i].substring(0, indx);
                                    String value= strArry[i].substring(indx+1, strArry[i].length());
                                    lineMap.put(key,value);
                                } else lineMap.put(strArry[i], strArry[i]);
                            }
                            result.add(lineMap);
                            combLine = new StringBuffer();
                        }
                        // No readLine here, because line already holds the line that ended the
                        // row.
                        continue;
                    }
                    // The header line itself is not a row; reading resumes on the line after it.
                    if (isHitPrefixReportTag(line, reportStartPrefixArray)) {
                        reportStart = true;
                    }
                    line = bReader.readLine();
                }
            } catch (FileNotFoundException e) {
                throw new FileParseException(e.getMessage(), e);
            } catch (IOException e) {
                throw new FileParseException(e.getMessage(), e);
            } finally {
                close(bReader);
            }
        }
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
        // whitespace runs are collapsed to one space in both strings and compared again. So only
        // lines starting with END at column 0 close the report, while a header at column 0 with
        // different spacing between B-NUMBER and MISCELL still hits.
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
     * 
     *判断该行是否以给定的标识之一开头
     * @param lineStr
     * @param colIdf
     * @return boolean
     */
    public static boolean isCol(String lineStr, String[] colIdf) {
        boolean isCol = false;
        // Checks every identifier with no early exit. The result is true if any one of them is a
        // prefix of lineStr, and an empty lineStr gives false.
        for (int i = 0; i < colIdf.length; i++) {
            if (lineStr.startsWith(colIdf[i])) {
                isCol = true;
            }
        }
        return isCol;
    }
}
