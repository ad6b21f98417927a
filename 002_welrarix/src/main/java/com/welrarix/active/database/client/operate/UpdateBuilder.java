/*
 * Runs the mapped update statement named by forKey and returns the number of rows changed, in a
 * session that is closed right after.
 */
package com.welrarix.active.database.client.operate;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class UpdateBuilder extends OperateBuilder {

	public UpdateBuilder(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	public int update(Object param) {
		try (SqlSession session = openSession()) {
			return session.update(key, param);
		}
	}
}
