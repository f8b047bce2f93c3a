/*
 * Writes a boolean into the system settings table as 1 or 0 through the caller's ContentResolver,
 * here only for the lock_pattern_autolock key.
 */
package com.smart.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class ScreenGuardHelper {
	public static void setLockPatternEnabled(Context context, boolean enabled) {
        setBoolean(context, "lock_pattern_autolock", enabled);
    }

    private static void setBoolean(Context context, String systemSettingKey, boolean enabled) {
        ContentResolver mContentResolver = context.getContentResolver();
        Settings.System.putInt(mContentResolver, systemSettingKey, enabled ? 1 : 0);
    }

}
