/*
 * Both methods do the same thing: create an empty file named after the task id inside the tempFile
 * directory and return its path.
 */
package com.welrarix.active.soap.collect.service.collect;

import com.welrarix.active.framework.spring.SysProperty;

import java.io.File;
import java.io.IOException;

import org.springframework.stereotype.Service;

/**
 * 在 tempFile 配置的目录下创建采集文件，返回文件路径
 */
@Service("collectFileProxy")
public class CollectFileProxyImpl implements CollectFileProxy {

    @Override
    public String createFile4SqliteDb(String taskId) {
        return createFile(taskId);
    }

    @Override
    public String createFile4CollectFile(String taskId) {
        return createFile(taskId);
    }

    private String createFile(String fileName) {
        File file = new File(SysProperty.getInstance().getValue("tempFile"), fileName);
        try {
            file.getParentFile().mkdirs();
            // createNewFile returns false when the file already exists. That result is ignored, so
            // a repeated task id reuses the existing file as it is.
            file.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException("创建采集文件[" + file.getPath() + "]失败", e);
        }
        return file.getPath();
    }
}
