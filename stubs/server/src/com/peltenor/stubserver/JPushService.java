/*
 * Part of the school server stand-in: JPushService.
 */
package com.peltenor.stubserver;

public class JPushService {

	static void register(final SchoolServer s) {
	}
}
