/*
 * Fetches a network element's file over FTP into a dated local folder and returns the local path.
 * collectLog looks the element up through the neInfoDao bean to get its province. It then builds
 * the remote directory and the local folder from system properties and downloads the file with
 * FtpUtils. nextCollectLog does no work.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.framework.spring.SysProperty;
import com.welrarix.active.soap.collect.common.util.FtpUtils;
import com.welrarix.active.soap.collect.dao.NeInfoDao;
import com.welrarix.active.soap.collect.entitys.CmdEntity;
import com.welrarix.active.soap.collect.entitys.NeInfoEntity;
import com.welrarix.active.soap.collect.service.ICollectDataService;

import java.text.SimpleDateFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("ftpCollectServiceImpl")
public class FtpCollectServiceImpl implements ICollectDataService {

	private Logger logger = LoggerFactory.getLogger(CmdCollectServiceImpl.class);

	@Override
	public String collectLog(String neName, List<CmdEntity> cmdList)
			throws Exception {
		NeInfoEntity neInfoEntity = getNe(neName);
		// Only the first command is used, and its ftp path serves as the remote file name; an
		// empty list throws here.
		CmdEntity cmdEntity = cmdList.get(0);
		String ftpPath = SysProperty.getInstance().getValue("collect.ftp.filepath", "UTF-8")+"/"
				+ neInfoEntity.getProvince_name()+"/" + neName + "/";
		String userName = SysProperty.getInstance().getValue(
				"collect.ftp.username");
		String password = SysProperty.getInstance().getValue(
				"collect.ftp.password");
		String ip = SysProperty.getInstance().getValue("collect.ftp.ip");
		// A missing or non-numeric port property throws NumberFormatException before any download
		// starts.
		int port = Integer.parseInt(SysProperty.getInstance().getValue("collect.ftp.port"));
		String remoteFileName = cmdEntity.getFtp_path();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dataFile = df.format(Long.valueOf(System.currentTimeMillis()));
		// For example, tempFile /tmp, province P and element N give /tmp/COLLECT/FTP/<today as
		// yyyy-MM-dd>/P/N/, and for remote file a.txt the returned path ends in /P/N/a.txt.
		String localPath = SysProperty.getInstance().getValue("tempFile") 
				+ "/COLLECT/FTP/" + dataFile + "/"+ neInfoEntity.getProvince_name()+"/" + neName + "/";
	
		FtpUtils ftpUtils = new FtpUtils();
		ftpUtils.downFile(ip, port, userName, password, ftpPath, remoteFileName,localPath);
		return localPath + remoteFileName;
	}

	private NeInfoEntity getNe(String neName) {
		NeInfoDao neInfoDao = (NeInfoDao) SpringContextHolder
				.getBean("neInfoDao");
		return neInfoDao.getNeInfoByName(neName);
	}

	@Override
	public String nextCollectLog(String ne, List<CmdEntity> instructionList,
			String filePath) {
		// Returns null, so under FTP any command list keyed other than 1 leaves the caller's file
		// name null.
		return null;
	}
}
