/*
 * Holds the app-wide OA and user service instances in static fields for shared access.
 */
package com.peltenor.mobilecampus.cache;

import com.peltenor.mobilecampus.service.IOAService;
import com.peltenor.mobilecampus.service.IUserService;

public class ServiceCache {
	public static IOAService oaService;
	public static IUserService userService;
}
