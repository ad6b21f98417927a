/*
 * Runs collection tasks on a thread pool taken from a Spring bean, through one eagerly created
 * instance. addTask wraps its arguments in a WorkerAnt, submits it and returns the id at once,
 * without waiting for the work to finish.
 */
package com.welrarix.active.soap.collect.service.taskMgr;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.collect.bean.Task;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class QueenAnt {
	public LinkedBlockingQueue<Task> queue;
	/**
	 * Resolved while the static instance is built at class load, so the Spring context must
	 * already hold this bean before getInstance is first called; it must stay above threadPool,
	 * which reads it.
	 */
	public ExecutorServiceFactory executorServiceFactory = (ExecutorServiceFactory) SpringContextHolder
			.getBean("executorServiceFactoryInstance");
	public ExecutorService threadPool = executorServiceFactory.getThreadPool();

	// 立即加载的静态单例
	private static QueenAnt instance = new QueenAnt();

	// 私有化构造方法,保证不能new对象
	private QueenAnt() {
	}

	public static QueenAnt getInstance() {
		return instance;
	}

	/**
	 * 
	 * @describe:增加一个任务
	 * @param taskId
	 * @return:返回传入的任务ID
	 */
	public String addTask(String taskId, String neName,
			List<String> listCurTableID, String collectType) {

		WorkerAnt workerAnt = new WorkerAnt(taskId, neName, listCurTableID,
				collectType);
		threadPool.submit(workerAnt);

		return taskId;
	}

	/**
	 * 
	 * @describe:根据一个taskId获取一个任务的状态
	 * @param taskId
	 * @return:目前总是返回0
	 */
	public int getTaskStatus(String taskId) {

		return 0;
	}

	private void initTask() {
	}

	private void allocateResource() {
	}

	/**
	 * 
	 * @describe:更新任务状态
	 */
	private void updateTaskStatus() {
	}

	/**
	 * 
	 * @describe:任务结束后的clean工作
	 * @param taskId
	 */
	public void taskEndCallback(String taskId) {
	}

}
