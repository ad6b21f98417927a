/*
 * Writes import log records: save inserts a ParseLogEntity through "saveParseLog" and update
 * rewrites it through "updateParseLog", both on the "soap_db" client.
 */
package com.welrarix.active.soap.curImport.dao;

import com.welrarix.active.database.client.DataBaseClient;
import com.welrarix.active.database.client.impl.MyBatisClientFactory;
import com.welrarix.active.database.client.operate.InsertBuilder;
import com.welrarix.active.database.client.operate.UpdateBuilder;
import com.welrarix.active.soap.curImport.entitys.ParseLogEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository("parseLogDao")
public class ParseLogDao {

	@Autowired
	MyBatisClientFactory clientFactory;
	
	
	/**
	 * The entity's fields supply the statement parameters; the returned int comes straight from
	 * the insert builder.
	 */
	public int save(ParseLogEntity parseLogEntity) {
		DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
		return ((InsertBuilder)client.insert().forKey("saveParseLog")).insertData(parseLogEntity);
	}

	public int update(ParseLogEntity parseLogEntity) {
		DataBaseClient client = clientFactory.getDataBaseClient("soap_db");
		return ((UpdateBuilder)client.update().forKey("updateParseLog")).update(parseLogEntity);
	}

}
