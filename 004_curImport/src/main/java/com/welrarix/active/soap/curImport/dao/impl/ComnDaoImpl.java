/*
 * Wraps the injected DataSource in a single JdbcTemplate, built once in the constructor and
 * registered as the comnDao repository bean, and hands that same instance to every caller of
 * getJdbcTemplate.
 */
package com.welrarix.active.soap.curImport.dao.impl;

import com.welrarix.active.soap.curImport.dao.ComnDao;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 使用程序数据源的 JdbcTemplate
 */
@Repository("comnDao")
public class ComnDaoImpl implements ComnDao {

	private JdbcTemplate jdbcTemplate;

	@Autowired
	public ComnDaoImpl(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}
}
