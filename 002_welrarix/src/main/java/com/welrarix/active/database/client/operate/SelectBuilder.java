/*
 * Runs the mapped select named by forKey and returns every result row as a list. The element type
 * T is unchecked and must match the mapping's result type.
 */
package com.welrarix.active.database.client.operate;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

public class SelectBuilder extends OperateBuilder {

	public SelectBuilder(SqlSessionFactory sqlSessionFactory) {
		super(sqlSessionFactory);
	}

	public <T> List<T> select(Object param) {
		try (SqlSession session = openSession()) {
			return session.selectList(key, param);
		}
	}
}
