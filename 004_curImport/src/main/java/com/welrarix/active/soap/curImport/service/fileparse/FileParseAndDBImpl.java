/*
 * Parses a data file into rows and inserts them into a table, recording a parse-log row before the
 * work starts and updating it afterwards. Both import methods follow the same order: save the log,
 * call the inherited getParseResult, stop early on an empty result, add extra fields with addInfo,
 * then batchInsert. The finally block stamps the end time and writes the log back, so the log is
 * updated on success, on an empty result and on failure. fileParse only parses a file and writes
 * nothing to the database.
 */
package com.welrarix.active.soap.curImport.service.fileparse;

import com.welrarix.active.framework.spring.SpringContextHolder;
import com.welrarix.active.framework.spring.SysProperty;
import com.welrarix.active.framework.util.UUIDGenerator;
import com.welrarix.active.soap.curImport.entitys.ParseLogEntity;
import com.welrarix.active.soap.curImport.fileparse.AbstractFileParseFactory;
import com.welrarix.active.soap.curImport.fileparse.IFileParse;
import com.welrarix.active.soap.curImport.service.fileparse.impl.ParseLogServiceImpl;

import java.io.File;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 解析后直接入库，不保存成文件
 */
@Service
public class FileParseAndDBImpl extends AbstractParseAndDB implements
        IFileParseAndDB {

    private static final Logger log = LoggerFactory.getLogger(FileParseAndDBImpl.class);

    /**
     * Writes the log entity at the start of a run and rewrites it at the end; a failure in either
     * call surfaces from the import methods.
     */
    @Autowired
    ParseLogServiceImpl parseLogService;

    /**
     * 解析数据文件并入库，同时记录解析日志
     *
     * @param taskId     任务id
     * @param collectId  采集id
     * @param type       解析日志类型
     * @param neName     网元名称
     * @param fileName   数据文件名称
     * @param tableName  入库表名称
     * @return 解析结果   true--成功；false--失败
     */
    @Override
    public boolean fileParseAndDB(String taskId, String collectId,
                                  int type, String neName, String fileName, String tableName)
            throws Exception {
        // Start and end time are both set to now; the end time is overwritten in the finally
        // block, and the trailing 0 is the initial value passed before the row count is known.
        ParseLogEntity parseLogEntity = new ParseLogEntity(collectId, neName,
                tableName, fileName, taskId, new Timestamp(System.currentTimeMillis()),
                new Timestamp(System.currentTimeMillis()), type, 0);

        // Stays true unless batchInsert reports otherwise, so a run with no parsed rows still
        // returns true.
        boolean result = true;

        if (log.isInfoEnabled()) {
            log.info("开始对网元名称为："
                    + neName
                    + ",现网表为:"
                    + tableName
                    + ",数据文件为："
                    + fileName
                    + "进行现网解析入库操作！");
        }

        List<Map<String, String>> parseResultList = null;

        try {
            //保存解析日志
            parseLogService.saveParseLog(parseLogEntity);


            // Because the log is saved first, a parse failure still leaves a log row that the
            // finally block then updates.
            parseResultList = getParseResult(neName, fileName, tableName);

            if (log.isInfoEnabled()) {
                log.info("现网数据解析完成，解析数据结果个数为：" + (null == parseResultList ? 0 : parseResultList.size()));
            }

            // A null list and an empty list are treated the same; the early return still runs the
            // finally block, so the error message set here is persisted.
            if (null == parseResultList || parseResultList.size() == 0) {
                //更新解析日志
                parseLogEntity.setError_Msg("现网数据文件解析结果为0，请检查采集或导入的数据");
                return result;
            }
            // The row count is recorded before insertion, so it holds the parsed count even if
            // batchInsert later fails.
            parseLogEntity.setData_num(parseResultList.size());


            if (log.isInfoEnabled()) {
                log.info("开始进行入库操作");
            }

            // 加入额外信息
            addInfo(neName, parseResultList);
            // addInfo runs first, so the rows inserted include the extra fields it adds for this
            // network element.
            result = batchInsert(neName, tableName, parseResultList);

            if (log.isInfoEnabled()) {
                log.info("入库操作结束");
            }
        } catch (Exception e) {
            // The message is stored so that the finally block writes it to the log; the exception
            // thrown next carries only this message, not the original type or cause.
            parseLogEntity.setError_Msg(e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            //更新解析日志
            parseLogEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
            // If this update throws, that exception replaces any exception from the try block.
            parseLogService.updateParseLog(parseLogEntity);
        }

        return result;
    }


    /**
     * 只进行解析的方法
     *
     * @param filePath   数据文件路径
     * @param xmlPath    解析配置XML
     * @return 解析结果
     */
    @Override
    public List<Map<String, String>> fileParse(String filePath, String xmlPath) {
        // For example, a "fileParse" property of /opt/parse yields /opt/parse/configs on a
        // Unix-like system.
        String fileParseConfigPath = SysProperty.getInstance().getValue("fileParse")
                + File.separator
                + "configs";
        // The factory is looked up by bean name on every call rather than injected.
        AbstractFileParseFactory abstractFileParseFactory = (AbstractFileParseFactory) SpringContextHolder
                .getBean("fileParseFactory");
        IFileParse fileParse = abstractFileParseFactory.getFileParse(xmlPath,
                fileParseConfigPath);

        if (log.isInfoEnabled()) {
            log.info("获取到解析实体类：" + fileParse);
        }


        // The parser chosen for xmlPath and the config directory parses the file at filePath;
        // nothing is logged to the parse log or inserted.
        return fileParse.parse(filePath);
    }


    /**
     * @param neName     网元名称
     * @param fileName   文件名称
     * @param tableName  入库表名称
     * @return  解析结果(true--成功；false--失败)
     */
    @Override
    public boolean fileParseAndDB(String neName, String fileName, String tableName)
            throws Exception {
        // With no caller-supplied IDs, fresh UUIDs fill the collect-id and task-id positions, and
        // the log type is fixed at 3.
        ParseLogEntity parseLogEntity = new ParseLogEntity(UUIDGenerator
                .getUUID(), neName, tableName, fileName, UUIDGenerator
                .getUUID(), new Timestamp(System.currentTimeMillis()),
                new Timestamp(System.currentTimeMillis()), 3, 0);

        boolean result = true;

        if (log.isInfoEnabled()) {
            log.info("开始对网元名称为："
                    + neName
                    + ",现网表为:"
                    + tableName
                    + ",数据文件为："
                    + fileName
                    + "进行现网解析入库操作！");
        }

        List<Map<String, String>> parseResultList = null;

        try {
            //保存解析日志
            parseLogService.saveParseLog(parseLogEntity);


            parseResultList = getParseResult(neName, fileName, tableName);

            if (log.isInfoEnabled()) {
                log.info("现网数据解析完成，解析数据结果个数为：" + (null == parseResultList ? 0 : parseResultList.size()));
            }

            if (null == parseResultList || parseResultList.size() == 0) {
                //更新解析日志
                parseLogEntity.setError_Msg("现网数据文件解析结果为0，请检查采集或导入的数据");
                // Returns true with no insert, as in the other overload.
                return result;
            }
            parseLogEntity.setData_num(parseResultList.size());


            if (log.isInfoEnabled()) {
                log.info("开始进行入库操作");
            }

            // 加入额外信息
            addInfo(neName, parseResultList);

            result = batchInsert(neName, tableName, parseResultList);

            if (log.isInfoEnabled()) {
                log.info("入库操作结束");
            }
        } catch (Exception e) {
            parseLogEntity.setError_Msg(e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            //更新解析日志
            parseLogEntity.setEndTime(new Timestamp(System.currentTimeMillis()));
            parseLogService.updateParseLog(parseLogEntity);
        }

        return result;
    }


}
