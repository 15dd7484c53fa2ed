package com.evvonia.bean.business;

/**
 * 按钮图标
 *
 */

public class BusinessIcon {
    public String tag; //标签 对应id 0表示添加按钮
    public String title; //标题 文字
    public String icon;  //图标 链接 或者本地
}
