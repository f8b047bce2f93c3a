package com.pelroro.alipay;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class  mipmap {
        public static final int  ic_launcher = 0x7f030000;
    }
    public static final class  dimen {
        public static final int  activity_horizontal_margin = 0x7f0a000f;
        public static final int  activity_vertical_margin = 0x7f0a0041;
    }
    public static final class  drawable {
        public static final int  ic_launcher = 0x7f0200ee;
        public static final int  msp_demo_title = 0x7f020152;
        public static final int  msp_demo_title_bg = 0x7f020153;
        public static final int  msp_icon = 0x7f020154;
    }
    public static final class  color {
        public static final int  colorAccent = 0x7f0e0076;
        public static final int  colorPrimary = 0x7f0e0077;
        public static final int  colorPrimaryDark = 0x7f0e0078;
    }
    public static final class  string {
        public static final int  app_name = 0x7f08001b;
    }
    public static final class  style {
        public static final int  AppTheme = 0x7f0b007e;
    }
    public static final class  layout {
        public static final int  activity_main = 0x7f040025;
        public static final int  pay_external = 0x7f040098;
        public static final int  pay_main = 0x7f040099;
    }
    public static final class  id {
        public static final int  activity_main = 0x7f0f0092;
        public static final int  check = 0x7f0f0210;
        public static final int  fragment = 0x7f0f0211;
        public static final int  pay = 0x7f0f020f;
        /**
         * 商品价格
         */
        public static final int  product_price = 0x7f0f020e;
        /**
         * 商品名称
         */
        public static final int  product_subject = 0x7f0f020d;
    }
}
