// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had: only the members the app calls.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

/** A Weibo user's public profile. */
public class User {
    public String id;
    public String screen_name;
    public String gender;
    public String profile_image_url;
    public String province;
    public String city;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.gender = object.optString("gender", "");
            user.profile_image_url = object.optString("profile_image_url", "");
            user.province = object.optString("province", "");
            user.city = object.optString("city", "");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
