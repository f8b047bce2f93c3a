/*
 * Two fixed fast-pace limit values, one for each sex.
 */
package com.smart.newsportdata;

public class SportConstant {
    public static  final int MALE_LIMIT_FAST_PACE = 131;

    public static  final int FEMALE_LIMIT_FAST_PACE = 148;
}
