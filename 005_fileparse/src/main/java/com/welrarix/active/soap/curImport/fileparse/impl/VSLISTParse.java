/*
 * Reads a UTF-8 list line by line and emits one record per VLRSGSNNO line. HLRSN, TPLID, TPLNAME
 * and TPLTYPE lines update a header map that persists across lines. Each record is a copy of that
 * map plus the VLRSGSNNO number. Read and argument errors are rethrown as FileParseException.
 */
package com.welrarix.active.soap.curImport.fileparse.impl;

import com.welrarix.active.soap.curImport.fileparse.AbstructFileParse;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.fileparse.exception.FileParseException;
import com.welrarix.active.soap.curImport.fileparse.pojo.AbstractParseConfig;
import com.welrarix.active.soap.curImport.fileparse.pojo.SingleRecordMultipleLineConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VSLISTParse extends AbstructFileParse implements IFileParse {

	private static final Logger log = LoggerFactory.getLogger(VSLISTParse.class);
	private SingleRecordMultipleLineConfig parseConfig;
	
	/**
	 * The config must be a SingleRecordMultipleLineConfig, or the cast throws ClassCastException.
	 */
	public VSLISTParse(AbstractParseConfig config) {
		this.parseConfig = (SingleRecordMultipleLineConfig)config;
	}
	@Override
	public List<Map<String, String>> parse(String filePath) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			in = new FileInputStream(filePath);
			reader = new InputStreamReader(in,"UTF-8");
			BufferedReader br = new BufferedReader(reader);
			String line = null;
			Map<String,String> commonMap = new HashMap<String,String>();
			
			// With '^' and '$' and no trailing '\\s*', find() succeeds only when the value ends
			// the line; trailing spaces after it mean no match.
			String regHLRSN = "^\\s*HLRSN\\s*=\\s*(\\d+)$";
			String regTPLID = "^\\s*TPLID\\s*=\\s*(\\d+)$";
			String regTPLNAME = "^\\s*TPLNAME\\s*=\\s*(\\S+)$";
			String regTPLTYPE = "^\\s*TPLTYPE\\s*=\\s*(\\S+)$";
			String regVLRSGSNNO = "^\\s*VLRSGSNNO\\s*=\\s*(\\d+)$";
			
			Pattern pHlrsn = Pattern.compile(regHLRSN);
			Pattern pTplid = Pattern.compile(regTPLID);
			Pattern pTplname = Pattern.compile(regTPLNAME);
			Pattern pTpltype = Pattern.compile(regTPLTYPE);
			Pattern pVlr = Pattern.compile(regVLRSGSNNO);
			while((line = br.readLine()) != null) {
				
				Matcher mHlrsn = pHlrsn.matcher(line);
				Matcher mTplid = pTplid.matcher(line);
				Matcher mTplname = pTplname.matcher(line);
				Matcher mTpltype = pTpltype.matcher(line);
				Matcher mVlr = pVlr.matcher(line);
				
				// A line sets at most one header key, and a value stays until a later line of the
				// same kind overwrites it.
				if(mHlrsn.find()){
					commonMap.put("HLRSN", mHlrsn.group(1));
				}else if(mTplid.find()){
					commonMap.put("TPLID", mTplid.group(1));
				}else if(mTplname.find()){
					commonMap.put("TPLNAME", mTplname.group(1));
				}else if(mTpltype.find()){
					commonMap.put("TPLTYPE", mTpltype.group(1));
				}
				
				// For example, lines 'HLRSN = 1', 'TPLID = 5', 'VLRSGSNNO = 3' give the record
				// {HLRSN=1, TPLID=5, VLRSGSNNO=3}.
				if(mVlr.find()){
					Map<String,String> vlrMap = new HashMap<String,String>();
					// Copying, not sharing, commonMap keeps each record unchanged when later
					// header lines alter the map.
					vlrMap.putAll(commonMap);
					vlrMap.put("VLRSGSNNO", mVlr.group(1));
					result.add(vlrMap);
				}
			}
			
		} catch (FileNotFoundException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IOException e) {
			throw new FileParseException(e.getMessage(), e);
		} catch (IllegalArgumentException e1) {
			throw new FileParseException(e1.getMessage(), e1);
		}finally{
			// A close failure is printed and not rethrown.
			try {
				if(null != in){in.close();}
				if(null != reader){reader.close();}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
