package com.evvonia.bean;

/**
 * 不解析返回的数据体
 */
public class IgnoreDataBean {
}
