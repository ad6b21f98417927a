/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

import java.nio.charset.Charset;

import javax.sql.DataSource;

/**
 * Connection settings of a channel. The stand-in reads only neinfo (the element's folder) and charset.
 */
public class BaseChannelServiceInfo {

	private String appName;
	private String userName;
	private String password;
	private String serverIP;
	private int serverPort;
	private String neinfo;
	private Charset charset;
	private DataSource dataSource;
	private ChannelServiceType channelServiceType;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getNeinfo() {
		return neinfo;
	}

	public void setNeinfo(String neinfo) {
		this.neinfo = neinfo;
	}

	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setChannelServiceType(ChannelServiceType channelServiceType) {
		this.channelServiceType = channelServiceType;
	}
}
