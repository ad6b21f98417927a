/*
 * Builds a MyBatis configuration by hand from a DataSource and every mapper XML that matches a
 * resource pattern. It then wraps the resulting session factory in the single DataBaseClient it
 * hands out.
 */
package com.welrarix.active.database.client.impl;

import com.welrarix.active.database.client.DataBaseClient;

import java.io.IOException;
import java.io.InputStream;

import javax.sql.DataSource;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.ibatis.type.JdbcType;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * MyBatis 客户端工厂：由数据源和映射文件位置（可含通配符）创建数据库客户端
 */
public class MyBatisClientFactory {

	private DataBaseClient client;

	public MyBatisClientFactory(DataSource dataSource, String mapperLocations) throws IOException {
		Configuration configuration = new Configuration(new Environment("soap_db", new JdbcTransactionFactory(), dataSource));
		// Null parameters with no declared jdbcType are bound as JDBC NULL.
		configuration.setJdbcTypeForNull(JdbcType.NULL);
		for (Resource resource : new PathMatchingResourcePatternResolver().getResources(mapperLocations)) {
			try (InputStream in = resource.getInputStream()) {
				// Each mapper is identified by its URL and shares the configuration's SQL
				// fragments. All mappers are parsed before the session factory is built from the
				// configuration.
				new XMLMapperBuilder(in, configuration, resource.getURL().toString(), configuration.getSqlFragments()).parse();
			}
		}
		client = new DataBaseClient(new SqlSessionFactoryBuilder().build(configuration));
	}

	/**
	 * 程序只连接一个数据库，各名称取得的都是它的客户端
	 */
	public DataBaseClient getDataBaseClient(String dbName) {
		return client;
	}
}
