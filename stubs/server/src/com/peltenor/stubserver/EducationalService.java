/*
 * Part of the school server stand-in: EducationalService.
 */
package com.peltenor.stubserver;

public class EducationalService {

	static void register(final SchoolServer s) {
	}
}
