/*
 * Part of the school server stand-in: ApplicationService.
 */
package com.peltenor.stubserver;

public class ApplicationService {

	static void register(final SchoolServer s) {
	}
}
