package com.peltenor.mobilecampus.service.imp;

import com.peltenor.mobilecampus.service.IUserService;

/**
 * 用户业务实现（单例）。IUserService declares no methods; this is the object BaseApplication
 * keeps in ServiceCache.userService.
 */
public class UserServiceImp implements IUserService {

	private static UserServiceImp instance;

	private UserServiceImp() {
	}

	public static synchronized UserServiceImp getInstance() {
		if (instance == null) {
			instance = new UserServiceImp();
		}
		return instance;
	}
}
