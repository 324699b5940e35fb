/*
 * Part of the school server stand-in: BranchSchoolService.
 */
package com.peltenor.stubserver;

public class BranchSchoolService {

	static void register(final SchoolServer s) {
	}
}
