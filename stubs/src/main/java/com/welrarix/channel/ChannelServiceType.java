/*
 * Stand-in for the channel client of the GODU gateway and neAgent, which command the real network elements
 * and are not rebuilt here. It answers from files; see ChannelService and the README.
 */
package com.welrarix.channel;

public enum ChannelServiceType {
	GODU20, GODU30, NEAGENT
}
