package com.peltenor.mobilecampus.minicourse.utils;

/**
 * 微课登录用的MD5摘要，与 com.peltenor.independent.utils.MD5 相同：
 * new MD5().getMD5FromStr(明文) 得到32位小写十六进制
 */
public class MD5 extends com.peltenor.independent.utils.MD5 {
}
