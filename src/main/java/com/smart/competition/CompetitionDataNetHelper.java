/*
 * Fetches the current user's race list on a background thread and passes it to Races.undate when
 * the server reports success. The request carries only the stored uid. Any failure in the request,
 * the parsing or the update is caught and printed, so callers get neither a result nor an error
 * back.
 */
package com.smart.competition;

import com.alibaba.fastjson.JSON;
import com.smart.application.IApplication;
import com.smart.util.ILog;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事相关的请求
 */
public class CompetitionDataNetHelper {

    /** 获取用户赛事信息列表 */
    public static void getUserCompetitionList() {
        // The work runs on the pool, so getUserCompetitionList returns at once and can be called
        // from the UI thread.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> urlParams = new HashMap<String, String>();
                    urlParams.put("uid", PrefUtil.getUid());
                    String userRacesListResult = NetHelper2.getInstance().sendRequest(IApplication.getInstance(), urlParams, "https://api2.sportsapp.example/index.php/sport/races/getUserRaces");
                    JSONObject jsonObject = new JSONObject(userRacesListResult);
                    ILog.e("-userRacesListResult-"+": "+jsonObject.toString());
                    int result = jsonObject.getInt("result");
                    //更新本地赛事数据库
                    if(1==result){
                        // Only a result of 1 reaches here, and any other value leaves local data
                        // untouched. getJSONArray throws if "races" is absent, and the catch below
                        // absorbs that.
                        JSONArray jsonArray = jsonObject.getJSONArray("races");
                        List<Races> list = JSON.parseArray(jsonArray.toString(), Races.class);
                        Races.undate(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
