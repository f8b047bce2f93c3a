package com.smart.util;

import com.welreza.common.SmfAES;

/**
 * 应用内页面数据的AES解码，与请求参数同一编码：即 SmfAES（IAES.getInstance() 取其单例）。
 */
public class IAES extends SmfAES {
}
