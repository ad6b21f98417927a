/*
 * Base of the four builders. forKey stores the statement id, and each subclass passes it to a
 * session opened by openSession.
 */
package com.welrarix.active.database.client.operate;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 操作构建器基类：forKey 指定映射语句的 id，每条语句在自动提交的会话中执行
 */
public abstract class OperateBuilder {

	private SqlSessionFactory sqlSessionFactory;

	protected String key;

	protected OperateBuilder(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}

	public OperateBuilder forKey(String key) {
		this.key = key;
		return this;
	}

	protected SqlSession openSession() {
		// true opens an auto-committing session, so each statement commits on its own and no
		// transaction spans two builder calls.
		return sqlSessionFactory.openSession(true);
	}
}
