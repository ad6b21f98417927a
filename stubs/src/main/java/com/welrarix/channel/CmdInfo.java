/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

/**
 * The answer to one command: result tells whether the element answered, message holds the answer text or,
 * when it did not, why.
 */
public class CmdInfo {

	private boolean result;
	private String message;

	public CmdInfo(boolean result, String message) {
		this.result = result;
		this.message = message;
	}

	public boolean getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}
}
