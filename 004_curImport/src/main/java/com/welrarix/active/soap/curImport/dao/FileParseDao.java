/*
 * Data access for the file import, all on the "soap_db" client from the MyBatis factory, except
 * the batch insert, which goes straight to the JdbcTemplate from ComnDao. Lookups resolve a
 * network element, the path of its parse config file and a table's column definitions. The DDL
 * methods build raw SQL text and pass it through the "createTable" and "executeSql" statements.
 * AbstractParseAndDB calls these in order: create the live table if needed, copy its structure to
 * a temp table, batch-insert into the temp table, delete the element's live rows, copy the temp
 * rows across, then drop the temp table.
 */
package com.welrarix.active.soap.curImport.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.DeleteBuilder;
import com.welrarix.active.database.client.operate.InsertBuilder;
import com.welrarix.active.database.client.operate.SelectBuilder;
import com.welrarix.active.database.client.operate.UpdateBuilder;
import com.welrarix.active.soap.curImport.bean.FileParseInfo;
import com.welrarix.active.soap.curImport.bean.TableColumnDef;
import com.welrarix.netAct.bean.webo.WebSoapNe;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.stereotype.Repository;

@Repository("fileParseDao")
public class FileParseDao {
	
	@Autowired
	MyBatisClientFactory clientFactory;
	/**
	 * Schema prefix used only by createTable; the other statements here take table names exactly
	 * as passed.
	 */
	public static final String DB_CUR = "SwitchLog"+".dbo."; //现网表
	
	@Autowired
	private ComnDao comnDao;
	public ComnDao getComnDao()
	{
		return comnDao;
	}
	public void setComnDao(ComnDao comnDao)
	{
		this.comnDao = comnDao;
	}
	
	
	/**
	 * Requires exactly one matching row; none or several raise a RuntimeException whose message
	 * carries the row count.
	 */
	public WebSoapNe getNeInfo(String neName) {
		DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		List<WebSoapNe> list=((SelectBuilder)client.select().forKey("getNeInfo")).select(neName);
		if(list.size()==1){
			return list.get(0);
		}
		else
			throw new RuntimeException("查询网元["+neName+"]的网元信息异常，查询结果为数量"+list.size()+"个");
	}

	public String getConfigFile(FileParseInfo fileParseInfo) {
		SelectBuilder selectBuilder = null;
		// A null or empty version selects the statement for a null version; any other value
		// selects the versioned lookup.
		boolean flag=fileParseInfo.getVersion()!=null&&!fileParseInfo.getVersion().equals("");
		DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		List listF=null;
		if(flag)
		{
			selectBuilder = (SelectBuilder)client.select().forKey("getConfigFile");
			listF=selectBuilder.select(fileParseInfo);
		}
		else
		{
			selectBuilder = (SelectBuilder)client.select().forKey("getConfigFileVersionIsNull");
			listF=selectBuilder.select(fileParseInfo);
		}
		// The first row wins; concatenating with "" turns a missing FILE_PATH into the text "null"
		// instead of returning null.
		if(listF.size()>0){
			Map mapF=(Map)listF.get(0);
			return mapF.get("FILE_PATH")+"";
		}
		else
		{
			// Fallback when the first lookup finds nothing: a query that ignores the version; if
			// it is empty too, the import cannot go on and an exception is thrown.
			selectBuilder = (SelectBuilder)client.select().forKey("getConfigFileNoVersion");
			List listC=selectBuilder.select(fileParseInfo);
			
			if(listC.size()>0){
				Map mapC=(Map)listC.get(0);
				return mapC.get("FILE_PATH")+"";
			}
			else
				throw new RuntimeException("解析配置文件不存在，请添加");
		}
	}
	
	
	public List<TableColumnDef> getTableColumnDefs(String tableName) {
		
		DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		return ((SelectBuilder)client.select().forKey("getTableColumnDefs")).select(tableName);
	}
	
	public List<TableColumnDef> getConfigurationTableColumnDefs(String tableName){
		DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		return ((SelectBuilder)client.select().forKey("getConfigurationTableColumnDefs")).select(tableName);
	}
	
	public String getTableIdByTableName(String tableName){
		DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		List<Map<String,String>> list = ((SelectBuilder)client.select().forKey("getTableIdByTableName")).select(tableName);
		
		// Returns an empty string when no row matches, and the first row's ID when several do.
		String tableId = "";
		if(list != null && list.size()>0 ){
			 tableId = list.get(0).get("ID");
		}
		return tableId;
	}
	
	public void createTable(List<TableColumnDef> configurationTableColumn,String tableName){
			 // The table is created under the DB_CUR prefix, not under the bare name.
			 String sql = createTableSql(configurationTableColumn,DB_CUR,tableName);
			 DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
	         ((UpdateBuilder)client.update().forKey("createTable")).update(sql);
	}

	private String createTableSql( List<TableColumnDef> configurationTableColumn, String dataBase, String tableName) {
		//TableName 字段1 类型1,字段2 类型2...
		StringBuffer sb = new StringBuffer();
		sb.append("create table ").append(dataBase).append(tableName).append("(");
		for (TableColumnDef tableColumnDef : configurationTableColumn) {
			// Every column gets length 128 whatever its type, e.g. defs (BSC, varchar) and (CELL,
			// nvarchar) on table T give "create table SwitchLog.dbo.T(BSC varchar(128),CELL
			// nvarchar(128))" once the trailing comma is cut.
			sb.append(tableColumnDef.getColumn_Name()).append(" ").append(tableColumnDef.getData_type()).append("(").append("128").append(")").append(",");
		}
		// Removes the comma left after the last column.
		sb.delete(sb.length()-1, sb.length());
		sb.append(")");
		return sb.toString();
	}

	public void dropTempTable(String tempTableName) {  
		  // The name is used as given, so the caller passes the full temp table name built in
		  // batchInsert.
		  String sql ="drop table "+tempTableName;
		  DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
		  Map<String ,String > map = new HashMap<String,String>();
		  map.put( "executeSql", sql);
		  ((UpdateBuilder)client.update().forKey("executeSql")).update(map);
	}

	public void createTempTable(String tempTableName, String tableName,String neName) { //临时表名 t_yyyy_MM_dd_hh_mm_ss_SSS 在父类中生成

		/*where 1=2 不可能成立，只复制表结构不复制数据*/
	    String createSql = "create table  " + tempTableName + " as select * from " + tableName +" where 1=2";
	    DataBaseClient client=clientFactory.getDataBaseClient("soap_db");
	    
	    Map<String ,String > map = new HashMap<String,String>();
		map.put( "executeSql", createSql);
	    ((UpdateBuilder)client.update().forKey("executeSql")).update(map);
	}	

	/**
	 * Parameter j+1 is bound from the j-th column definition, so insertSql must list its
	 * placeholders in the same order; AbstractParseAndDB.getInsertSql builds it from the same
	 * list.
	 */
	public void insertDataIntoTempTable(String insertSql, final List<Map<String, String>> data, final List<TableColumnDef> tableColumnDef) {
		//最终调用底层方法JdbcTemplate.
		comnDao.getJdbcTemplate().batchUpdate(insertSql, new BatchPreparedStatementSetter() {  
            // The whole list passed in forms one JDBC batch; the caller keeps it to at most 10000
            // rows.
            public int getBatchSize() {  
                return data.size();  
            }  
            public void setValues(PreparedStatement ps, int i)  
                    throws SQLException {  
                ps.clearParameters();
                final Map<String,String> record =data.get(i);
                for(int j=0;j<tableColumnDef.size();j++){
                	// The import time column gets a fresh Timestamp at bind time, so the string
                	// addInfo stored under that key is not used; other columns are read by
                	// upper-cased name, and a missing key binds null.
                	if(tableColumnDef.get(j).getColumn_Name().equals("INAS_IMPORT_TIME"))
                		ps.setTimestamp(j+1, new Timestamp(System.currentTimeMillis()));
                	else
                		ps.setString(j+1, record.get(tableColumnDef.get(j).getColumn_Name().toUpperCase()));
                }
            }
        });  
		
	}
	/**
	 * batchInsert calls this only after the temp table is filled, so live rows are removed once
	 * the new data is staged.
	 */
	public void deleteDataFromTable(String tableName, String neName) {
		
		Map deleteMap = new HashMap();
		deleteMap.put("tableName",tableName);
		deleteMap.put("neName",neName);
		DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
		((DeleteBuilder)client.delete().forKey("deleteDataFromTable")).deleteData(deleteMap);
	}

	/**
	 * Runs after deleteDataFromTable in batchInsert; it is the step that puts the element's rows
	 * back into the live table from the staging copy.
	 */
	public void insertDataIntoTableFromTempTable(String tableName, String tempTableName) {
		Map insertMap = new HashMap();
		insertMap.put("tableName",tableName);
		insertMap.put("tempTableName",tempTableName);
		
		DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
		((InsertBuilder)client.insert().forKey("insertDataIntoTableFromTempTable")).insertData(insertMap);
	}
}
