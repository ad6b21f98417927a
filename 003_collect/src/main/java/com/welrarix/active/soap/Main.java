package com.welrarix.active.soap;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.collect.bean.CollectResponse;
import com.welrarix.active.soap.collect.service.ICollectService;
import com.welrarix.active.soap.collect.service.taskMgr.ExecutorServiceFactory;
import com.welrarix.active.soap.curImport.service.fileparse.IFileParseAndDB;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 程序入口：创建 Spring 上下文并执行一条命令
 * <pre>
 * parse DATA_FILE CONFIG_XML
 * import NE_NAME DATA_FILE TABLE_NAME
 * collect SERVICE NE_NAME TABLE_IDS COLLECT_TYPE
 * </pre>
 */
public class Main {

	public static void main(String[] args) {
		new ClassPathXmlApplicationContext("applicationContext.xml");
		try {
			run(args, System.out);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
		// Queued collect tasks still run; the process ends once they and any collect thread have finished.
		((ExecutorServiceFactory) SpringContextHolder.getBean("executorServiceFactoryInstance")).getThreadPool().shutdown();
	}

	public static void run(String[] args, PrintStream out) throws Exception {
		IFileParseAndDB fileParseAndDB = (IFileParseAndDB) SpringContextHolder.getBean("fileParseAndDBImpl");
		if (args.length == 3 && args[0].equals("parse")) {
			for (Map<String, String> row : fileParseAndDB.fileParse(args[1], args[2])) {
				// A parser may give a null key (code 15 puts SUC under one); it sorts first.
				Map<String, String> sorted = new TreeMap<String, String>(Comparator.nullsFirst(Comparator.<String>naturalOrder()));
				sorted.putAll(row);
				out.println(sorted);
			}
		} else if (args.length == 4 && args[0].equals("import")) {
			out.println(fileParseAndDB.fileParseAndDB(args[1], args[2], args[3]));
		} else if (args.length == 5 && args[0].equals("collect")) {
			ICollectService collectService = (ICollectService) SpringContextHolder.getBean(args[1]);
			CollectResponse response = collectService.collect(args[2], Arrays.asList(args[3].split(",")), args[4]);
			out.println(response.getTaskId() + " " + response.getCode() + " " + response.getMsg());
		} else {
			throw new IllegalArgumentException("usage: parse DATA_FILE CONFIG_XML | import NE_NAME DATA_FILE TABLE_NAME"
					+ " | collect SERVICE NE_NAME TABLE_IDS COLLECT_TYPE");
		}
	}
}
