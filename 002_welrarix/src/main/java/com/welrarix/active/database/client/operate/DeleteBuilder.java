/*
 * Runs the mapped delete statement named by forKey and returns the number of rows removed, in a
 * session that is closed right after.
 */
package com.welrarix.active.database.client.operate;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class DeleteBuilder extends OperateBuilder {

	public DeleteBuilder(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	public int deleteData(Object param) {
		try (SqlSession session = openSession()) {
			return session.delete(key, param);
		}
	}
}
