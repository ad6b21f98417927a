/*
 * Entry point for database calls. Each method hands out a new builder over the one shared
 * SqlSessionFactory. The caller sets a statement id on the builder with forKey and then runs the
 * operation.
 */
package com.welrarix.active.database.client;

import com.welrarix.active.database.client.operate.DeleteBuilder;
import com.welrarix.active.database.client.operate.InsertBuilder;
import com.welrarix.active.database.client.operate.SelectBuilder;
import com.welrarix.active.database.client.operate.UpdateBuilder;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 数据库客户端：每种操作一个构建器，forKey 指定映射语句的 id
 */
public class DataBaseClient {

	private SqlSessionFactory sqlSessionFactory;

	public DataBaseClient(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}

	/**
	 * A new builder per call keeps the key set for one statement from leaking into another.
	 */
	public SelectBuilder select() {
		return new SelectBuilder(sqlSessionFactory);
	}

	public UpdateBuilder update() {
		return new UpdateBuilder(sqlSessionFactory);
	}

	public InsertBuilder insert() {
		return new InsertBuilder(sqlSessionFactory);
	}

	public DeleteBuilder delete() {
		return new DeleteBuilder(sqlSessionFactory);
	}
}
