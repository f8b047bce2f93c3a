/*
 * Identifies which platform a login request or result belongs to.
 */
package com.smart.third;

public enum ThirdType{
    WEBCAT,QQ,SINA
}
