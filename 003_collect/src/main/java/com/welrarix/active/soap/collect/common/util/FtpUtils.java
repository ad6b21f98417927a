/*
 * Downloads one file over FTP with Apache Commons Net. The finally block disconnects whether the
 * download worked or not.
 */
package com.welrarix.active.soap.collect.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP 下载工具
 */
public class FtpUtils {

    /**
     * 登录 FTP 服务器，把 remotePath 目录下的 fileName 下载为本地文件 localPath + fileName，并创建其所在目录
     */
    public void downFile(String ip, int port, String userName, String password, String remotePath,
                         String fileName, String localPath) throws Exception {
        FTPClient ftp = new FTPClient();
        try {
            ftp.connect(ip, port);
            if (!ftp.login(userName, password)) {
                throw new Exception("登录FTP服务器[" + ip + ":" + port + "]失败");
            }
            // In passive mode the client opens the data connection. Binary type keeps the file's
            // bytes free of line-ending translation.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            if (!ftp.changeWorkingDirectory(remotePath)) {
                throw new Exception("FTP目录[" + remotePath + "]不存在");
            }
            // The local path is joined by plain concatenation, so localPath must end with a
            // separator, e.g. "dir/" + "a.txt".
            File localFile = new File(localPath + fileName);
            localFile.getParentFile().mkdirs();
            boolean done;
            // The stream is closed before done is checked, so that a failed partial file can then
            // be deleted.
            try (OutputStream out = new FileOutputStream(localFile)) {
                done = ftp.retrieveFile(fileName, out);
            }
            if (!done) {
                localFile.delete();
                throw new Exception("下载文件[" + remotePath + "/" + fileName + "]失败：" + ftp.getReplyString());
            }
        } finally {
            if (ftp.isConnected()) {
                ftp.disconnect();
            }
        }
    }
}
