/*
 * Supplies the JdbcTemplate that FileParseDao uses for batched inserts.
 */
package com.welrarix.active.soap.curImport.dao;

import org.springframework.jdbc.core.JdbcTemplate;

public interface ComnDao
{
	public JdbcTemplate getJdbcTemplate();
}
