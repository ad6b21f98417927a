/*
 * Returns a random UUID with its four hyphens removed: 32 hex characters.
 */
package com.welrarix.active.framework.util;

import java.util.UUID;

public class UUIDGenerator {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
