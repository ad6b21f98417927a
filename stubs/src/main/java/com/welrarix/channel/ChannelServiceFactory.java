/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

public class ChannelServiceFactory {

	public static ChannelService GetChannelService(BaseChannelServiceInfo info) {
		return new ChannelService(info);
	}
}
