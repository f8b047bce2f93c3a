package com.welreza.util;

/**
 * 同 com.smart.util.JsonTool（静态方法由其继承）。
 */
public class JsonTool extends com.smart.util.JsonTool {
}
