package com.smart.util;

/**
 * 即 com.welreza.net.NetHelper2（getInstance() 取其单例）。
 */
public class NetHelper2 extends com.welreza.net.NetHelper2 {
}
