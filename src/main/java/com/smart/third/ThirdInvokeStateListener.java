/*
 * Empty-bodied login result callbacks; subclasses override only the outcomes they need.
 */
package com.smart.third;

public class ThirdInvokeStateListener{
    
    public void onSuccess(ThirdType paThirdType, String thirdId, String thirdName){}
    public void onFailed(ThirdType paThirdType){}
    public void onCancel(ThirdType paThirdType){}
}
