/*
 * Runs a configured list of commands against a network element through a GODU 2.0, GODU 3.0 or
 * NeAgent channel, and appends each command's output to a new collect file whose path it returns.
 * collectLog picks the channel from the neJoinType setting. nextCollectLog builds a second round
 * of commands from that earlier file: it parses values out of the file and fills them into command
 * templates. It then either runs the new commands through collectLog or downloads a file named by
 * the first of them over FTP. Each getCollectFileBy method opens its own channel, writes one
 * output block per command, and closes the channel in a finally block.
 */
package com.welrarix.active.soap.collect.service.impl;

import com.welrarix.active.framework.spring.SysProperty;
import com.welrarix.active.soap.collect.common.util.FtpUtils;
import com.welrarix.active.soap.collect.dao.NeInfoDao;
import com.welrarix.active.soap.collect.entitys.CmdEntity;
import com.welrarix.active.soap.collect.entitys.CollectLogEntity;
import com.welrarix.active.soap.collect.entitys.NeInfoEntity;
import com.welrarix.active.soap.collect.service.ICollectDataService;
import com.welrarix.active.soap.collect.service.collect.CollectFileProxyImpl;
import com.welrarix.active.soap.curImport.service.fileparse.FileParseAndDBImpl;
import com.welrarix.active.soap.curImport.service.fileparse.IFileParseAndDB;
import com.welrarix.channel.BaseChannelServiceInfo;
import com.welrarix.channel.ChannelService;
import com.welrarix.channel.ChannelServiceFactory;
import com.welrarix.channel.ChannelServiceResult;
import com.welrarix.channel.ChannelServiceType;
import com.welrarix.channel.CmdInfo;
import com.welrarix.channel.godu.godu20.ChannelServiceInfoGODU20;
import com.welrarix.channel.godu.godu30.ChannelServiceInfoGODU30;
import com.welrarix.channel.neagent.ChannelServiceInfoNeagent;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>Title: 指令采集服务实现类</p>
 * <p>Description: 执行采集指令并生成采集文件</p>
 */
@Service("cmdCollectServiceImpl")
public class CmdCollectServiceImpl implements ICollectDataService {

    /**
     * Public log entity; the one-argument constructor stores it and sets its state to 1, and no
     * other method here reads it.
     */
    public CollectLogEntity collectLogEntity;

    private Logger logger = LoggerFactory.getLogger(CmdCollectServiceImpl.class);

    /**
     * Connection pool handed only to the NeAgent channel in getCollectFileByNeAgent; the GODU
     * paths never use it.
     */
    @Autowired
    BasicDataSource dataSource;

    public CmdCollectServiceImpl() {
    }

    /**
     * Passing null here fails at once, because setState is called on the argument.
     */
    public CmdCollectServiceImpl(CollectLogEntity collectLogEntity) {
        this.collectLogEntity = collectLogEntity;
        collectLogEntity.setState(1);
    }

    @Autowired
    CollectFileProxyImpl collectFileProxy; // 采集文件代理
    @Autowired
    NeInfoDao neInfoDao;

    /**
     * 采集日志并生成采集文件
     */
    @Override
    public String collectLog(String neName, List<CmdEntity> cmdList) throws Exception {
        String fileName = "";

        logger.info("neNames:" + neName);

        // Settings are matched by substring, so a value containing both "godu" and "neAgent" takes
        // the GODU branch, and a value containing neither is rejected before any connection is
        // made.
        String neJoinType = SysProperty.getInstance().getValue("neJoinType");
        if (neJoinType.indexOf("godu") == -1 && neJoinType.indexOf("neAgent") == -1) {
            throw new Exception("采集尚未配置接入方式");
        }

        // 执行godu采集
        if (neJoinType.indexOf("godu") != -1) {
            logger.info("进入godu:");
            fileName = this.getCollectFileByGodu(cmdList, neName);  // 执行godu指令
        } else {
            fileName = this.getCollectFileByNeAgent(cmdList, neName);  // 执行neAgent指令
        }

        return fileName;
    }

    /**
     * 功能：第二次及以上采集处理
     *
     * @param filePath        上次采集文件路径，用来解析采集信息
     */
    @Override
    public String nextCollectLog(String neName, List<CmdEntity> instructionList, String filePath) throws Exception {
        // An empty template list skips the second round and hands back the earlier file path
        // unchanged.
        if (instructionList.size() > 0) {
            // The FTP mode is chosen only when the first template is exactly the placeholder
            // "@value{#FTP_PATH}", before any substitution happens.
            boolean flag = instructionList.get(0).getCmd().equals("@value{#FTP_PATH}");
            // Each template becomes one command per row parsed from filePath, so two matching rows
            // give two commands per template.
            List<CmdEntity> cmdEntityList = parseAndGenerateInstruction(instructionList, filePath); // 解析文件并替换指令
            String secondFileName = "";
            if (flag) {
                String ip = SysProperty.getInstance().getValue("collect.second.ftp.ip");
                int port = Integer.parseInt(SysProperty.getInstance().getValue("collect.second.ftp.port"));
                String userName = SysProperty.getInstance().getValue("collect.second.ftp.username");
                String password = SysProperty.getInstance().getValue("collect.second.ftp.password");
                String ftpPath = SysProperty.getInstance().getValue("collect.second.ftp.filepath");
                // After substitution, the first generated command holds the remote file name; if
                // parsing produced no rows, this get(0) throws IndexOutOfBoundsException.
                String remoteFileName = cmdEntityList.get(0).getCmd();

                // 获取系统日期,格式：yyyy-MM-dd
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // Downloads are grouped by day under a folder named with the current date in
                // yyyy-MM-dd form.
                String dataFile = df.format(System.currentTimeMillis());

                // 拼接临时目录下文件路径
                String localPath = SysProperty.getInstance().getValue("tempFile") + "/COLLECT/" + dataFile + "/";

                // 下载日志到临时目录下
                FtpUtils ftpUtils = new FtpUtils();
                ftpUtils.downFile(ip, port, userName, password, ftpPath, remoteFileName, localPath);
                // The returned path assumes the download keeps the remote file's name inside
                // localPath.
                secondFileName = localPath + remoteFileName;

            } else {
                secondFileName = this.collectLog(neName, cmdEntityList); // 执行新指令并生成新的采集文件
            }

            return secondFileName;
        }
        return filePath; // 不用进行二次采集
    }

    /**
     * 功能：解析文件并替换指令，生成新的指令集
     */
    private List<CmdEntity> parseAndGenerateInstruction(List<CmdEntity> instructionList, String filePath) throws MalformedPatternException {
        // Commands are ordered template by template, and within one template in the order of the
        // parsed rows.
        List<CmdEntity> cmdEntityList = new ArrayList<>();
        for (CmdEntity cmdEntity : instructionList) {
            String cmdTemplate = cmdEntity.getCmd();
            // Each template is parsed with its own expression, so different templates can pull
            // different values out of the same file.
            IFileParseAndDB iFileParseAndDB = new FileParseAndDBImpl();  // 解析入库文件
            List<Map<String, String>> paramList = iFileParseAndDB.fileParse(filePath, cmdEntity.getExpression()); // 解析文件
            for (Map<String, String> params : paramList) {
                CmdEntity temp = new CmdEntity();
                temp.setCmd(replace(cmdTemplate, params)); // 替换指令
                cmdEntityList.add(temp);
            }
        }
        return cmdEntityList;
    }

    /**
     * 功能：替换指令模板中的参数
     */
    private String replace(String cmdTemplate, Map<String, String> params) throws MalformedPatternException {
        // Each placeholder has the form @value{#key}; splitting on "@value" leaves every piece
        // after the first starting with "{#key}".
        Perl5Matcher matcher = new Perl5Matcher();
        Perl5Compiler compiler = new Perl5Compiler();
        String[] args = cmdTemplate.split("@value");
        // Example: "show @value{#port} all" splits into "show " and "{#port} all"; group 1 is
        // "port", and with params {port=5} the result is "show 5 all".
        for (int i = 1; i < args.length; i++) {
            Pattern pattern = compiler.compile("\\{#(\\S+)\\}.*");
            PatternMatcherInput matcherIn = new PatternMatcherInput(args[i]);
            if (matcher.contains(matcherIn, pattern)) {
                String key = matcher.getMatch().group(1);
                // A key missing from params gives null here, and String.replace then throws
                // NullPointerException.
                String value = params.get(key);
                // replace swaps every copy of the placeholder, so a key used twice in a template
                // is filled in both places on the first pass.
                cmdTemplate = cmdTemplate.replace("@value{#" + key + "}", value);
            }
        }
        return cmdTemplate;
    }

    /**
     * 执行godu指令并生成采集文件
     */
    public String getCollectFileByGodu (List<CmdEntity> instructionList, String neName) throws Exception {
        // An empty list is rejected before any connection is opened, so no empty collect file is
        // created.
        if (instructionList.size() == 0) {
            throw new Exception("未配置[" + neName + "]网元相关采集指令");
        }

        // 2.2.1.读取系统配置，获得godu参数配置
        String ip = SysProperty.getInstance().getValue("godu.ip");
        int port = Integer.parseInt(SysProperty.getInstance().getValue("godu.port"));
        String name = SysProperty.getInstance().getValue("godu.name");
        String pwd = SysProperty.getInstance().getValue("godu.pwd");
        String charSet = SysProperty.getInstance().getValue("godu.charSet");
        // Any version string containing the character 3 uses the GODU 3.0 branch; every other
        // value falls through to the 2.0 code below.
        String goduVer = SysProperty.getInstance().getValue("godu.ver"); // 判断是godu2.0还是godu3.0
        logger.info("goduVer:" + goduVer);
        // 2.2.2.把字符串的字符集转成java字符集
        Charset ch = Charset.forName(charSet);

        // godu3.0
        if (goduVer.contains("3")) {
            logger.info("连接网元:" + neName);
            BaseChannelServiceInfo channelServiceInfo = new ChannelServiceInfoGODU30();
            channelServiceInfo.setAppName("inas-web:collect");
            channelServiceInfo.setUserName(name);
            channelServiceInfo.setPassword(pwd);
            channelServiceInfo.setServerIP(ip);
            channelServiceInfo.setServerPort(port);
            // The 3.0 channel is addressed by the element name itself, while the 2.0 branch looks
            // up the element's alias in the database.
            channelServiceInfo.setNeinfo(neName);
            channelServiceInfo.setCharset(ch);

            channelServiceInfo.setChannelServiceType(ChannelServiceType.GODU30);

            ChannelService channelService = ChannelServiceFactory.GetChannelService(channelServiceInfo);
            ChannelServiceResult channelServiceResult = null;
            try {

                // 1.初始化connection
                channelService.ini();

                // 2.连接网元
                channelServiceResult = channelService.connect();
                // On a failed connect, the RuntimeException thrown here is caught by the catch
                // below and rethrown with the "执行指令出现异常" prefix in front of its message.
                if (!channelServiceResult.isSuccess()) {
                    channelService.close();
                    throw new RuntimeException("连接网元出现异常,详情:" + channelServiceResult.getMessage());
                }

                // 3.遍历指令集，执行godu指令
                String cmdStr = "";
                // The file name is the element name plus the current epoch milliseconds, for
                // example "NE1" becomes "NE11700000000000.txt".
                String fileName = neName + System.currentTimeMillis() + ".txt";
                String path = collectFileProxy.createFile4CollectFile(fileName); // 创建采集文件
                for (int i = 0; i < instructionList.size(); i++) {
                    String preStrCmd = instructionList.get(i).getCmd(); // 得到配置的指令
                    // A command configured as the four characters backslash, r, backslash, n is
                    // sent as a real CR LF; the 2.0 branch has no such conversion.
                    if (preStrCmd.equals("\\r\\n")) {
                        cmdStr = "\r\n";
                    } else {
                        cmdStr = preStrCmd;
                    }
                    logger.info("执行指令" + cmdStr);
                    CmdInfo cmdinfo = channelService.ExecuteCmd(cmdStr);

                    // 4.写入采集文件
                    String msg = cmdinfo.getMessage() + "\r\n";
                    // The file is opened in append mode and closed again for every command, so the
                    // outputs pile up in command order, each followed by CR LF.
                    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
                    try {
                        out.write(msg);
                    } catch (Exception e) {
                        throw new RuntimeException("采集文件保存失败");
                    } finally {
                        try {
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 5.返回采集文件路径
                return path;
            } catch (Exception e) {
                // Every failure in the block is rethrown as a RuntimeException carrying only the
                // cause's message, and the finally block closes the channel on both success and
                // failure.
                throw new RuntimeException("执行指令出现异常,详情:" + e.getMessage());
            } finally {
                // 6.关闭connection
                channelService.close();
            }
        }


        // godu2.0处理
        // 2.2.1.网元id
        String goduNeId = getGoduNeId(neName);

        // 2.2.2.设置godu参数配置
        BaseChannelServiceInfo channelServiceInfo = new ChannelServiceInfoGODU20();
        channelServiceInfo.setAppName("7001");
        channelServiceInfo.setUserName(name);
        channelServiceInfo.setPassword(pwd);
        channelServiceInfo.setServerIP(ip);
        channelServiceInfo.setServerPort(port);
        channelServiceInfo.setNeinfo(goduNeId);
        channelServiceInfo.setCharset(ch);

        channelServiceInfo.setChannelServiceType(ChannelServiceType.GODU20);

        ChannelService channelService = ChannelServiceFactory
                .GetChannelService(channelServiceInfo);
        ChannelServiceResult channelServiceResult = null;
        try {
            // 1.初始化connection
            channelService.ini();

            // 2.连接网元
            channelServiceResult = channelService.connect();
            if (!channelServiceResult.isSuccess()) {
                channelService.close();
                throw new RuntimeException("连接网元出现异常,详情:" + channelServiceResult.getMessage());
            }
            logger.info("登陆网元成功");

            // 3.遍历指令集，执行godu指令
            String cmdStr = "";
            String fileName = neName + System.currentTimeMillis() + ".txt";
            String path = collectFileProxy.createFile4CollectFile(fileName); // 创建采集文件
            for (int i = 0; i < instructionList.size(); i++) {
                // Commands are sent exactly as configured, with no CR LF conversion and no added
                // terminator.
                cmdStr = instructionList.get(i).getCmd().toString();
                logger.info("执行指令" + cmdStr);
                CmdInfo cmdinfo = channelService.ExecuteCmd(cmdStr);
                logger.info("执行完成,返回结果:" + cmdinfo.getResult());

                // 4.写入采集文件
                String msg = cmdinfo.getMessage() + "\r\n";
                OutputStreamWriter out = new OutputStreamWriter(
                        new FileOutputStream(path, true), "UTF-8");
                try {
                    out.write(msg);
                } catch (Exception e) {
                    throw new RuntimeException("采集文件保存失败");
                } finally {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 5.返回采集文件路径
            return path;
        } catch (Exception e) {
            throw new RuntimeException("执行指令出现异常,详情:" + e.getMessage());
        } finally {
            // 6.关闭connection
            channelService.close();
        }
    }

    /**
     * 执行neAgent指令并生成采集文件
     */
    public String getCollectFileByNeAgent (List<CmdEntity> instructionList, String neName) throws Exception {
        if (instructionList.size() == 0) {
            throw new Exception("未配置[" + neName + "]网元相关采集指令");
        }

        // 2.2.1.网元id
        String neId = getNeId(neName);

        //2.2.2.连接neAgent
        String ip = SysProperty.getInstance().getValue("neAgent.ip");
        Integer port = Integer.parseInt(SysProperty.getInstance().getValue("neAgent.port"));
        // The NeAgent channel gets empty credentials; it receives the data source instead of a
        // GODU login.
        String name = "";
        String pwd = "";
        BaseChannelServiceInfo channelServiceInfo = new ChannelServiceInfoNeagent();
        channelServiceInfo.setAppName("inas-web:collect");
        channelServiceInfo.setUserName(name);
        channelServiceInfo.setPassword(pwd);
        channelServiceInfo.setServerIP(ip);
        channelServiceInfo.setServerPort(port);
        channelServiceInfo.setNeinfo(neId);
        channelServiceInfo.setDataSource(dataSource);
        channelServiceInfo.setChannelServiceType(ChannelServiceType.NEAGENT);

        ChannelService channelService = ChannelServiceFactory
                .GetChannelService(channelServiceInfo);
        ChannelServiceResult channelServiceResult = null;
        try {
            // 1.初始化connection
            channelService.ini();

            // 2.连接网元
            channelServiceResult = channelService.connect();
            if (!channelServiceResult.isSuccess()) {
                channelService.close();
                throw new RuntimeException("连接网元出现异常,详情:" + channelServiceResult.getMessage());
            }

            // 3.遍历指令集，执行neagent指令
            String cmdStr = "";
            String fileName = neName + System.currentTimeMillis() + ".txt";
            String path = collectFileProxy.createFile4CollectFile(fileName); // 创建采集文件
            for (int i = 0; i < instructionList.size(); i++) {
                // Every NeAgent command is sent with a carriage return appended.
                cmdStr = instructionList.get(i).getCmd().toString() + "\r";
                logger.info("执行指令" + cmdStr);
                CmdInfo cmdinfo = channelService.ExecuteCmd(cmdStr);

                // 4.写入采集文件
                String msg = cmdinfo.getMessage() + "\r\n";
                OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
                try {
                    out.write(msg);
                } catch (Exception e) {
                    throw new RuntimeException("采集文件保存失败");
                } finally {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // 5.返回采集文件路径
            return path;
        } catch (Exception e) {
            throw new RuntimeException("执行指令出现异常,详情:" + e.getMessage());
        } finally {
            // 6.关闭connection
            channelService.close();
        }
    }


    /**
     * 功能：获取neagent网元id
     */
    private String getNeId(String neName) {
        // Returns the element's id, or an empty string when no element has this name.
        NeInfoEntity neInfoEntity = neInfoDao.getNeInfoByName(neName);
        if (neInfoEntity != null) {
            return neInfoEntity.getNe_id();
        }
        return "";
    }

    /**
     * 功能：获取godu网元id
     */
    private String getGoduNeId(String neName) {
        // Returns the element's alias, which the GODU 2.0 channel uses as its address, or an empty
        // string when no element has this name.
        NeInfoEntity neInfoEntity = neInfoDao.getNeInfoByName(neName);
        if (neInfoEntity != null) {
            return neInfoEntity.getNe_alias();
        }
        return "";
    }
}
