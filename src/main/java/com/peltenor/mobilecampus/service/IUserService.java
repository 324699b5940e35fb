package com.peltenor.mobilecampus.service;

/**
 * 用户业务接口。
 * <p>
 * BaseApplication puts UserServiceImp.getInstance() into ServiceCache.userService, but no screen
 * calls anything on it: logging in, changing the password and logging out post to UserService
 * themselves through PantoHttpRequestUtils. So the interface declares no methods.
 */
public interface IUserService {
}
