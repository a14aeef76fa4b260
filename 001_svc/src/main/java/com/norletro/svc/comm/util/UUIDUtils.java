package com.norletro.svc.comm.util;

import java.util.UUID;

public class UUIDUtils {

	/**
	 * A random UUID in its 36-char form (32 hex digits and 4 dashes).
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString();
	}
}
