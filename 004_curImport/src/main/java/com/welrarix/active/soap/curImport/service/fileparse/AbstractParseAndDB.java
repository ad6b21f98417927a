/*
 * Base class for importing a parsed file into a live table for one network element. getParseResult
 * finds the element's parse config through FileParseDao and turns a file into rows keyed by column
 * name. addInfo stamps each row with an id, the element name and an import time, and batchInsert
 * replaces the element's rows in the live table. batchInsert stages rows in a temp table before
 * deleting and copying, so a failure while staging leaves the live rows in place.
 */
package com.welrarix.active.soap.curImport.service.fileparse;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.framework.spring.SysProperty;
import com.welrarix.active.soap.curImport.bean.FileParseInfo;
import com.welrarix.active.soap.curImport.bean.TableColumnDef;
import com.welrarix.active.soap.curImport.dao.FileParseDao;
import com.welrarix.active.soap.curImport.fileparse.AbstractFileParseFactory;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.netAct.bean.webo.WebSoapNe;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractParseAndDB {
	
	private static final Logger log= LoggerFactory.getLogger(AbstractParseAndDB.class);
	@Autowired
	private FileParseDao fileParseDao;
	
	/**
	 * 解析数据
	 * neName 网元名称
	 * fileName 文件名称 文件的完全路径
	 */
	protected List<Map<String,String>> getParseResult(String neName,String fileName,String tableName) throws Exception {
		try{
			
		 //创建解析的实体类
        String fileParseConfigPath = SysProperty.getInstance().getValue("fileParse")+File.separator+"configs";
		// Fails when the element is missing or ambiguous or has no config for the table; those
		// failures land in the catch below.
		String configFile=this.getConfigFile(neName,tableName);
		
        AbstractFileParseFactory abstractFileParseFactory = (AbstractFileParseFactory)SpringContextHolder.getBean("fileParseFactory");
        IFileParse fileParse = abstractFileParseFactory.getFileParse(configFile,fileParseConfigPath);
        if(log.isInfoEnabled())log.info("获取到解析实体类："+fileParse);
        return fileParse.parse(fileName);
	    }catch(Exception e){
	    	 e.printStackTrace();
	    	 throw new Exception("解析文件失败!");
	    }
	}
	/**
	 * 新增neName 现网表 表维信息
	 * @param neName
	 * @param parseResult
	 */
	protected void addInfo(String neName, List<Map<String, String>> parseResult) {
		// One timestamp string is shared by every row of this call.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String date = format.format(new Date());
		// Upper-case keys match the upper-cased column lookup in
		// FileParseDao.insertDataIntoTempTable; the maps are changed in place.
		for(Map<String, String> item:parseResult){
			item.put("GUUID", UUID.randomUUID().toString());
			item.put("DEVICENAME", neName);
			item.put("INAS_IMPORT_TIME", date);
		}
	}
	/**@Description: 批量插入数据
	 */
	protected boolean batchInsert(String neName,String tableName,List<Map<String,String>> data)throws Exception {
		if(log.isDebugEnabled())log.debug("开始进行入库操作，网元{}，现网表{}，准备入库{}条数据",neName,tableName,data.size());
		boolean result = false;
		// Each call gets its own staging table name: "t_" followed by the dateToString pattern.
		String tempTableName = "t_"+ dateToString();		//生成临时表名
		try {
			// A table with no column definitions counts as missing and is created from the
			// configuration definitions.
			boolean tableExists = checkTable(tableName);

			//表不存在则自动创建， 存在直接保留
			if(!tableExists){
				List<TableColumnDef> configurationTableColumn = fileParseDao.getConfigurationTableColumnDefs(tableName);      
				fileParseDao.createTable(configurationTableColumn,tableName);
			}
			// Insert columns come from the current table's definition, read after any create.
			List<TableColumnDef> tableColumnDef = fileParseDao.getTableColumnDefs(tableName);
			
			//创建临时表
			createTempTable(tempTableName,tableName,neName);
			//插入临时表 
			insertDataIntoTempTable(tempTableName,data,tableColumnDef);
			//删除原始表对应的数据
			deleteDataFromTable(tableName,neName);
			//利用sql从临时表插入到原始表
			insertDataIntoTableFromTempTable(tableName,tempTableName,neName);
			//删除临时表 
			dropTempTable(tempTableName);
			// Reached only when every step succeeded; any failure throws instead, so this method
			// returns true or throws.
			result = true;
		}catch(Exception e){
			e.printStackTrace();
			try {
				// The drop is attempted here and again in finally; either may fail if the temp
				// table was never created, which is only logged or ignored.
				dropTempTable(tempTableName);
			}catch(Exception e1) {
				if(log.isInfoEnabled())log.info("临时表 ："+tempTableName+"不存在");
			}
			// Carries the step wrapper's fixed message into the new exception; the original stack
			// trace is only printed.
			throw new Exception("现网数据解析入库出现异常，异常信息为："+e.getMessage());
		}finally {
			try {
				// Also runs on success, after the drop at the end of the try; its errors are
				// swallowed so they cannot replace the result or the exception above.
				dropTempTable(tempTableName);
			}catch(Exception e) {
				
			}
		}
		
		return result;
	}
	
	/**
	 * synchronized plus a 1 ms sleep keeps successive calls on the same instance at least a
	 * millisecond apart, so the millisecond-precision names differ.
	 */
	public synchronized String dateToString(){
		try {
		    Thread.sleep(1);
		} catch (InterruptedException e) {
		    e.printStackTrace();
		}
		DateFormat format = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss_SSS");  
		return format.format(new Date());
	}

	/**@Description 将现网数据插入到历史表
	 * @param hisTable    历史表表名
	 * @param tableName
	 */
	private void insertDataIntoHisTable(String hisTable, String tableName) {
		
		
	}
	/**@Description 创建历史表
	 * @param hisTable   
	 * @param tableName
	 */
	private void createHistoryTable(String hisTable, String tableName,String neName) {
		
		fileParseDao.createTempTable(tableName+"HIS",tableName,neName);
	}
	/**@Description 检查表是否有列定义，如果没有则判定该表不存在，需要建立该表
	 * @param tableName
	 */
	private boolean checkTable(String tableName) {
		// Existence is inferred from the column definition query; an empty list leads batchInsert
		// to create the table.
		List<TableColumnDef> tableColumnDef = fileParseDao.getTableColumnDefs(tableName);
		if(tableColumnDef.size()==0){
			return false;
		}
		else{
			return true;
		}
	}
	private void dropTempTable(String tableName) {
		// Wraps failures in a RuntimeException with a fixed message; batchInsert's cleanup calls
		// catch it.
		try {  
			fileParseDao.dropTempTable(tableName);  
            if(log.isDebugEnabled())log.debug("删除临时表成功，临时表名[{}]。",tableName);
	     } catch (Exception e) { 
	    	 e.printStackTrace();
	    	 throw new RuntimeException("删除临时表失败");  
	     }
	}
	
	
	/**@Description 创建临时表
	 * @param tempTableName
	 * @param tableName
	 */
	private void createTempTable(String tempTableName,String tableName,String neName) {
		
		try {  
			fileParseDao.createTempTable(tempTableName,tableName,neName);
			if(log.isDebugEnabled())log.debug("创建临时表成功，网元名[{}]，临时表名[{}]，表名[{}]。"
					,neName,tempTableName,tableName);
	     } catch (Exception e) { 
	    	 e.printStackTrace();
	    	 throw new RuntimeException("创建临时表失败");  
	     }
	}
	
	
	/**@Description 插入数据到临时表
	 * @param tempTableName
	 * @param data
	 */
	private void insertDataIntoTempTable(String tempTableName,
			List<Map<String, String>> data,List<TableColumnDef> tableColumnDefs) {
		
		try {
			  //获取所有的字段 拼装insert 语句执行 
			  String insertSql =  getInsertSql(tempTableName,data,tableColumnDefs);
			  List<Map<String, String>> tempList = new ArrayList<Map<String, String>>() ;
			  int i = 0;
			  for(Map<String, String> item:data){
					i++;
					tempList.add(item);
					// Flushes every 10000 rows, e.g. 25000 rows go out as 10000 and 10000, then
					// the remaining 5000 after the loop; an empty list sends no batch.
					if(i%10000==0){
					 fileParseDao.insertDataIntoTempTable(insertSql,tempList,tableColumnDefs);
					 // The list is reused only after batchUpdate has returned.
					 tempList.clear();
				    }
				}
				if(tempList.size()>0) fileParseDao.insertDataIntoTempTable(insertSql,tempList,tableColumnDefs);
			  if(log.isDebugEnabled())log.debug("插入临时表成功，临时表名[{}]，[{}]条数据。" 
					  ,tempTableName,data.size());
	     } catch (Exception e) { 
	    	 e.printStackTrace();
	    	 throw new RuntimeException("插入临时表失败");  
	     }
	}
	/**@Description 拼装插入临时表的insert语句
	 * @param tempTableName
	 * @param data
	 * @param tableColumnDefs
	 * @return
	 */
	private String getInsertSql(String tempTableName,List<Map<String, String>> data,List<TableColumnDef> tableColumnDefs){
		// insert into tableName  (bsc,id,date) values (?,?,?)
		
		StringBuffer sb = new StringBuffer();
        
		StringBuffer value = new StringBuffer();
		sb.append("insert into ").append(tempTableName).append(" (");
		// Columns and placeholders come from the same list in the same order, e.g. BSC, ID gives
		// "insert into t_x (BSC,ID)values (?,?)".
		for(TableColumnDef tableColumnDef:tableColumnDefs){
			sb.append(tableColumnDef.getColumn_Name()).append(",");
			value.append("?,");
				
		}
		// Both deletes cut the trailing comma left by the loop.
		sb.delete(sb.length()-1,sb.length()).append(")");
		value.delete(value.length()-1,value.length());
		String result = sb.toString()+"values ("+value.toString()+")";
		return result;
	}
	/**@Description 删除现网表数据
	 * @param tableName
	 * @param neName
	 */
	private void deleteDataFromTable(String tableName, String neName) {
		
		try {  
			fileParseDao.deleteDataFromTable(tableName,neName);  
            if(log.isDebugEnabled()) log.debug("删除现网表成功，网元名[{}]，现网表名[{}]。",neName,tableName);
	     } catch (Exception e) { 
	    	 e.printStackTrace();
	    	 throw new RuntimeException("删除现网表失败");  
	     }
	}
	/**@Description将临时表数据导入到现网
	 * @param tableName    表名 需要导入的现网
	 * @param tempTableName 临时表名
	 */
	private void insertDataIntoTableFromTempTable(String tableName,
			String tempTableName,String neName) {
		
		try {  
			// Runs after the element's rows were deleted, so it refills the live table with the
			// staged rows.
			fileParseDao.insertDataIntoTableFromTempTable(tableName,tempTableName);  
            if(log.isDebugEnabled()) log.debug("临时表数据导入现网表成功，网元名[{}]，现网表名[{}]，临时表名[{}]。",
            		neName,tableName,tempTableName);
	     } catch (Exception e) { 
	    	 e.printStackTrace();
	    	 throw new RuntimeException("临时表数据导入现网失败");  
	     }
	}
	
	private String getConfigFile(String neName, String tableName) {
		
		if(log.isDebugEnabled())log.debug("根据网元名称:"+neName+";现网表："+tableName+" 查找文件解析配置文件");
		
		// Throws unless exactly one element matches the name.
		WebSoapNe soapNe = this.getNeByNeName(neName);
		int neType = soapNe.getNeTypeCode();
		
		
		if(log.isDebugEnabled())log.debug("网元："+neName+" 的网元类型为:" + neType +" 网元版本为 :" + soapNe.getVersion());
		
		// Table, type code and version select the config; FileParseDao falls back to a
		// version-free match when the first lookup finds nothing.
		FileParseInfo fileParseInfo = new FileParseInfo();
		fileParseInfo.setTablename(tableName);
		fileParseInfo.setNe_type(neType);
		fileParseInfo.setVersion(soapNe.getVersion());
		String fileName =  fileParseDao.getConfigFile(fileParseInfo);
		
		if(log.isDebugEnabled())log.debug("解析配置文件的路径为: "+fileName);
		
		return fileName;
	}

	private String getTableIdByTableName(String tableName) {
		
		return fileParseDao.getTableIdByTableName(tableName);
	}

	private WebSoapNe getNeByNeName(String neName) {
		return fileParseDao.getNeInfo(neName);
		
	}
}
