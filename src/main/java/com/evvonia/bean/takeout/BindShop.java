package com.evvonia.bean.takeout;

/**
 * 绑定店铺
 */

public class BindShop {
}
