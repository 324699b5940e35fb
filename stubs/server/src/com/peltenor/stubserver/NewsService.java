/*
 * Part of the school server stand-in: NewsService.
 */
package com.peltenor.stubserver;

public class NewsService {

	static void register(final SchoolServer s) {
	}
}
