/*
 * Lazily created singleton holding one authorization flag, set by AuthHelper and read through
 * isAuthState.
 */
package com.smart.auth;

/**授权结果
 */
public class AuthValue {
    private static AuthValue authValue = null;

    public boolean authState = false; // false 未验证 true 验证

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static AuthValue getInstance() {
        if (authValue == null) {
            authValue = new AuthValue();
        }
        return authValue;
    }

    public boolean isAuthState() {
        return authState;
    }

    public void setAuthState(boolean authState) {
        this.authState = authState;
    }
}
