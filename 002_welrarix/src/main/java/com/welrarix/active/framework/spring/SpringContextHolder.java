/*
 * Spring calls setApplicationContext when it creates this bean, which stores the context in a
 * static field that getBean reads.
 */
package com.welrarix.active.framework.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 持有程序启动时创建的 Spring 上下文，供非 Spring 管理的类按名称取 bean
 */
public class SpringContextHolder implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) {
		applicationContext = context;
	}

	public static Object getBean(String name) {
		// getBean works only after that call has happened; an unknown name makes Spring throw.
		return applicationContext.getBean(name);
	}
}
