/*
 * Returns a fresh random UUID string for use as an identifier.
 */
package com.dallanex.upay.version;

import java.util.UUID;

/**
 * 描述： 产生唯一字符串
 */
public class UniqueStringGenerator {

	public static synchronized String getUniqueString() {
		return UUID.randomUUID().toString();
	}
}
