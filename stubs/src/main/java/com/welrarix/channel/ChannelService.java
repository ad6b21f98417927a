/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The elements answer from files: the folder named by the system property channel.stub.dir holds one
 * subfolder per element, named by the channel's neinfo; a command's answer is the text of the file in it
 * whose name is the trimmed command with every character other than letters, digits, '-', '_' and '.'
 * replaced by '_'.
 */
public class ChannelService {

	private BaseChannelServiceInfo info;

	private File elementFolder;

	public ChannelService(BaseChannelServiceInfo info) {
		this.info = info;
	}

	public void ini() {
		elementFolder = new File(System.getProperty("channel.stub.dir", "."), String.valueOf(info.getNeinfo()));
	}

	public ChannelServiceResult connect() {
		if (info.getNeinfo() == null || info.getNeinfo().isEmpty() || !elementFolder.isDirectory()) {
			return new ChannelServiceResult(false, "no network element [" + info.getNeinfo() + "] behind the channel");
		}
		return new ChannelServiceResult(true, "connected to [" + info.getNeinfo() + "]");
	}

	public CmdInfo ExecuteCmd(String cmd) throws IOException {
		String command = cmd.trim();
		if (command.isEmpty()) {
			return new CmdInfo(true, "");
		}
		File answer = new File(elementFolder, command.replaceAll("[^A-Za-z0-9._-]", "_"));
		if (!answer.isFile()) {
			return new CmdInfo(false, "no answer for command [" + command + "] on [" + info.getNeinfo() + "]");
		}
		Charset charset = info.getCharset() == null ? StandardCharsets.UTF_8 : info.getCharset();
		return new CmdInfo(true, new String(Files.readAllBytes(answer.toPath()), charset));
	}

	public ChannelServiceResult close() {
		return new ChannelServiceResult(true, "closed");
	}
}
