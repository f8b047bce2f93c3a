package com.welreza.net;

import com.utils.lib.ss.net.BaseHttpImp;

/**
 * 应用后台接口的请求基类，做法同 com.utils.lib.ss.net.BaseHttpImp。
 */
public abstract class BaseHttpImp2 extends BaseHttpImp {
}
