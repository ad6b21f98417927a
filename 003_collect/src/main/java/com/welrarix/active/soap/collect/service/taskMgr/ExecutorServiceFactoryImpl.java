/*
 * Holds one cached thread pool for background collect tasks.
 */
package com.welrarix.active.soap.collect.service.taskMgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.stereotype.Component;

/**
 * 采集任务的线程池
 */
@Component("executorServiceFactoryInstance")
public class ExecutorServiceFactoryImpl implements ExecutorServiceFactory {

	/**
	 * Threads are made on demand and reused when idle. They are non-daemon threads, so the JVM
	 * keeps running until shutdown is called and the submitted work has ended.
	 */
	private ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}
}
