/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

public class ChannelServiceResult {

	private boolean success;
	private String message;

	public ChannelServiceResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
