package com.drasalin.util;

/**
 * 公共可以使用的方法,尽量把方法放这里面
 * <p/>
 * <p/>
 * <p/>
 * 尽量设计成静态方法
 */
public class CommonUtil {
}
