/*
 * Runs the mapped insert statement named by forKey and returns the number of rows inserted, in a
 * session that is closed right after.
 */
package com.welrarix.active.database.client.operate;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class InsertBuilder extends OperateBuilder {

	public InsertBuilder(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	public int insertData(Object param) {
		try (SqlSession session = openSession()) {
			return session.insert(key, param);
		}
	}
}
