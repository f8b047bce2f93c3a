package com.smart.util;

/**
 * 应用后台接口的请求，参数同样编码为 "data"：即 com.welreza.net.NetHelper2（getInstance() 取其单例）。
 */
public class NetHelper extends com.welreza.net.NetHelper2 {
}
