package com.smart.umeng;

/**
 * 事件ＩＤ。
 */

public class EventId {

    /**
     * 点击启动按钮。
     */
    public static final String ON_CLICK_START_BTN = "10000";

    /**
     * 运动中启动。
     */
    public static final String ON_START_SPORT = "10001";

    /**
     * 点击完成按钮来结束运动。
     */
    public static final String ON_CLICK_FINISH_BTN_TO_FINISH_SPORT = "10002";
}
