package com.dallanex.upay.version;

import java.util.UUID;

/**
 * 描述： 产生唯一字符串
 */
public class UniqueStringGenerator {

	public static synchronized String getUniqueString() {
		final String uniqueNumber = UUID.randomUUID().toString();
		return uniqueNumber;
	}
}
