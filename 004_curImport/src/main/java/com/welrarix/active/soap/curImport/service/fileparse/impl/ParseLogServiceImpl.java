/*
 * Saves and updates parse-log rows through the parseLogDao bean, turning any failure into an
 * Exception with a fixed message so callers see a uniform error.
 */
package com.welrarix.active.soap.curImport.service.fileparse.impl;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.soap.curImport.dao.ParseLogDao;
import com.welrarix.active.soap.curImport.entitys.ParseLogEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("parseLogServiceImpl")
public class ParseLogServiceImpl {
    @Autowired
    private ParseLogDao parseLogDao;

    public int saveParseLog(ParseLogEntity parseLogEntity) throws Exception {
        try {
            // The DAO is fetched from the Spring context by name on each call, overwriting the
            // injected field before use.
            parseLogDao = (ParseLogDao) SpringContextHolder.getBean("parseLogDao");
            return parseLogDao.save(parseLogEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed here, but the thrown exception carries only a fixed
            // message and not the cause.
            throw new Exception("保存解析日志文件失败！");
        }
    }

    public int updateParseLog(ParseLogEntity parseLogEntity) throws Exception {
        try {
            parseLogDao = (ParseLogDao) SpringContextHolder.getBean("parseLogDao");
            return parseLogDao.update(parseLogEntity);
        } catch (Exception e) {
            // Unlike the save path, nothing is printed before the fixed-message exception replaces
            // the original.
            throw new Exception("更新解析日志文件失败！");
        }
    }
}
