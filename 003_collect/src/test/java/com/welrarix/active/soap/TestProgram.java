package com.welrarix.active.soap;

import com.welrarix.active.framework.spring.SysProperty;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The program's Spring context on the in-memory H2 of the test settings, shared by the tests of one JVM.
 */
final class TestProgram {

	static final ClassPathXmlApplicationContext CONTEXT = new ClassPathXmlApplicationContext("applicationContext.xml");

	static final JdbcTemplate JDBC = new JdbcTemplate(CONTEXT.getBean(DataSource.class));

	private TestProgram() {
	}

	static String run(String... args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Main.run(args, new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	/** Changes one setting of the running program. */
	static void setting(String key, String value) throws ReflectiveOperationException {
		Field field = SysProperty.class.getDeclaredField("properties");
		field.setAccessible(true);
		((Properties) field.get(SysProperty.getInstance())).setProperty(key, value);
	}
}
