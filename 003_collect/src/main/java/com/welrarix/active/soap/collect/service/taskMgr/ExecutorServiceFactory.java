/*
 * Supplies the shared thread pool on which submitted collection tasks run.
 */
package com.welrarix.active.soap.collect.service.taskMgr;

import java.util.concurrent.ExecutorService;

public interface ExecutorServiceFactory {
	/**
	 * 
	 * @return:返回一个线程池
	 */
	public ExecutorService getThreadPool();
}
