/*
 * Shows the user's best sport records in seven cells and opens a record's sport detail when its
 * cell is tapped. getData sends the uid request as soon as the view is built, and the reply
 * arrives on handler as what 0 or NET_ERROR. A 200 reply with result 1 is parsed off the main
 * thread by ShowTask, then shown and cached through TopRecord.save. Result 0, or an empty or
 * unparsable list, clears that cache and resets every cell, while network errors and non-200 codes
 * show the cached TopRecord list instead. Each shown record's sport id is kept as a view tag, and
 * the click listener reads it back, treating null or 0 as no record. Broadcasts fetch again after
 * a user refresh or a deleted sport, and put a badge on the race entrance when a new race is
 * published.
 */
package com.smart.sport;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.competition.CompetitionMainPageActivity;
import com.smart.data.SysConfig;
import com.smart.newsportresult.SportResultActivity;
import com.smart.util.CommonUtil;
import com.smart.util.DateUtil;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopScoreLayoutView extends BaseRelativeLayout {
    /**
     * Race entrance link. It is shown only when the SysConfig flag is 1, and it carries the
     * new-race badge set by hasNewRace.
     */
    private CustomFontTextView race_entrance_textView = null;
    private CustomFontTextView time1TextView = null;
    /**
     * Value of the distance cell. Its tag holds the sport id that the tab_1_layout click reads.
     */
    private CustomFontDigitTextView distanceTextView = null;
    /**
     * The number layout and emptyDistanceTextView are shown one at a time: the layout when a
     * distance record exists, the placeholder otherwise.
     */
    private LinearLayout distanceKmLayout = null;
    private CustomFontDigitTextView emptyDistanceTextView = null;

    private CustomFontTextView time2TextView = null;
    private CustomFontDigitTextView longestTimeTextView = null;

    private CustomFontTextView time3TextView = null;
    private CustomFontDigitTextView bestPaceTextView = null;

    private CustomFontTextView time4TextView = null;
    private CustomFontDigitTextView mls5TextView = null;

    private CustomFontTextView time5TextView = null;
    private CustomFontDigitTextView mls10TextView = null;

    private CustomFontTextView time6TextView = null;
    private CustomFontDigitTextView mlsBanchenTextView = null;

    private CustomFontTextView time7TextView = null;
    private CustomFontDigitTextView mlsQuanchenTextView = null;

    /**
     * Text colours for the value cells: c47 when a record is shown, c48 for the no_record
     * placeholder. Both are read in initViews and stay 0 until then.
     */
    private int color_c47=0;
    private int color_c48 = 0;

    /**
     * One listener serves all eight clickable views. The first three tabs read the sport id from
     * their value text view's tag, and the other four read it from the clicked layout's own tag,
     * because on5Km and its siblings tag the layout.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_1_layout:
                    Object tag1 = distanceTextView.getTag();
                    if (tag1!=null) {
                        // The tag must be a boxed Long, as getSport_id() stores it. Any other
                        // boxed type would throw ClassCastException at this unboxing cast.
                        long sportId1= (long) tag1;
                        // A null tag means the cell was reset, and 0 is treated the same way, so
                        // tapping an empty cell does nothing.
                        if (0 != sportId1)
                            jump2SportDetail(sportId1);
                    }
                    break;
                case R.id.tab_2_layout:
                    Object tag2 = longestTimeTextView.getTag();
                    if (tag2!=null) {
                        long sportId2= (long) tag2;
                        if (0 != sportId2)
                            jump2SportDetail(sportId2);
                    }
                    break;
                case R.id.tab_3_layout:
                    Object tag3 = bestPaceTextView.getTag();
                    if (tag3!=null) {
                        long sportId3= (long) tag3;
                        if (0 != sportId3)
                            jump2SportDetail(sportId3);
                    }
                    break;
                case R.id.malasong_5_layout:
                    Object tag4 = v.getTag();
                    if (tag4!=null) {
                        long sportId4= (long) tag4;
                        if (0 != sportId4)
                            jump2SportDetail(sportId4);
                    }
                    break;
                case R.id.malasong_10_layout:
                    Object tag5 = v.getTag();
                    if (tag5!=null) {
                        long sportId5= (long) tag5;
                        if (0 != sportId5)
                            jump2SportDetail(sportId5);
                    }
                    break;
                case R.id.malasong_banchen_layout:
                    Object tag6 = v.getTag();
                    if (tag6!=null) {
                        long sportId6= (long) tag6;
                        if (0 != sportId6)
                            jump2SportDetail(sportId6);
                    }
                    break;
                case R.id.malasong_quanchen_layout:
                    Object tag7 = v.getTag();
                    if (tag7!=null) {
                        long sportId7= (long) tag7;
                        if (0 != sportId7)
                            jump2SportDetail(sportId7);
                    }
                    break;
                case R.id.race_entrance_textview:
                    // Opening the competition page also clears the new-race badge, so the badge
                    // shows only until the user visits once.
                    context.startActivity(new Intent(context, CompetitionMainPageActivity.class));
                    hasNewRace(false);
                    break;
            }
        }
    };

    public TopScoreLayoutView(Context context) {
        super(context);
        // getData is called right after init, so every new instance starts its own request and its
        // cells fill in only when the reply reaches handler.
        init();
        getData();
    }

    /**
     * Bound to the main looper so parsing the reply and updating views run on the UI thread,
     * whatever thread NetHelper2 posts from.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Request code 0 matches the code passed in getData.
                case 0:
                    // String.valueOf turns a null obj into the text "null". JSONObject then fails
                    // to parse it, and parseGetSportRecordResult catches the exception and leaves
                    // the cells unchanged.
                    String getSportRecordResult = String.valueOf(msg.obj);
                    parseGetSportRecordResult(getSportRecordResult);
                    break;

                case BaseHttpImp.NET_ERROR:
                    onNetError();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        // Inflates top_score_view into this layout. Every findViewById below depends on that
        // layout holding these ids.
        LayoutInflater.from(context).inflate(R.layout.top_score_view, this);
        race_entrance_textView = (CustomFontTextView) findViewById(R.id.race_entrance_textview);
        time1TextView = (CustomFontTextView) findViewById(R.id.time1_textview);
        distanceTextView = (CustomFontDigitTextView) findViewById(R.id.distance_textview);
        distanceKmLayout = (LinearLayout) findViewById(R.id.distance_km_layout);
        emptyDistanceTextView= (CustomFontDigitTextView) findViewById(R.id.empty_distance_textview);
        time2TextView = (CustomFontTextView) findViewById(R.id.time2_textview);
        longestTimeTextView = (CustomFontDigitTextView) findViewById(R.id.longest_time_textview);
        time3TextView = (CustomFontTextView) findViewById(R.id.time3_textview);
        bestPaceTextView = (CustomFontDigitTextView) findViewById(R.id.best_space_textview);
        time4TextView = (CustomFontTextView) findViewById(R.id.time4_textview);
        mls5TextView = (CustomFontDigitTextView) findViewById(R.id.malasong_5_textview);
        time5TextView = (CustomFontTextView) findViewById(R.id.time5_textview);
        mls10TextView = (CustomFontDigitTextView) findViewById(R.id.malasong_10_textview);
        time6TextView = (CustomFontTextView) findViewById(R.id.time6_textview);
        mlsBanchenTextView = (CustomFontDigitTextView) findViewById(R.id.malasong_banchen_textview);
        time7TextView = (CustomFontTextView) findViewById(R.id.time7_textview);
        mlsQuanchenTextView = (CustomFontDigitTextView) findViewById(R.id.malasong_quanchen_textview);
        // Colours are resolved once here and reused by every cell method.
        color_c47 =getResources().getColor(R.color.c47);
        color_c48=getResources().getColor(R.color.c48);
        showRaceEntrance();
    }

    @Override
    protected void initListener() {
        // Every id here must exist in the inflated layout, because findViewById returning null
        // would throw in the loop below.
        ArrayList<Integer> idList = new ArrayList<>();
        idList.add(R.id.tab_1_layout);
        idList.add(R.id.tab_2_layout);
        idList.add(R.id.tab_3_layout);
        idList.add(R.id.malasong_5_layout);
        idList.add(R.id.malasong_10_layout);
        idList.add(R.id.malasong_banchen_layout);
        idList.add(R.id.malasong_quanchen_layout);
        idList.add(R.id.race_entrance_textview);
        for (Integer id : idList) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    private void showRaceEntrance() {
        int isShowRace = SysConfig.getSysConfig().getIsShowRace();
        // Only the exact value 1 shows the entrance. Any other value, including 0, removes it from
        // layout with GONE.
        findViewById(R.id.race_entrance_textview).setVisibility(1 == isShowRace ? VISIBLE : GONE);
    }

    /**
     * 跳转至运动详情页面
     */
    private void jump2SportDetail(long sport_id) {
        Intent intent = new Intent(context, SportResultActivity.class);
        intent.putExtra("sport_id", sport_id);
        context.startActivity(intent);
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        // The server picks the records by uid alone. The 0 passed next is the message code that
        // handler's case 0 receives.
        params.put("uid", PrefUtil.getUid());
        NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[]{"http://api.example/index.php/sport/sports/getSportRecords"});
    }

    private void parseGetSportRecordResult(String getSportRecordResult) {
        try {
            JSONObject jsonObject = new JSONObject(getSportRecordResult);
            // getInt throws JSONException when a key is missing or not numeric. The catch below
            // swallows it, so the view keeps whatever it showed before.
            int responseCode = jsonObject.getInt("responseCode");
            if (200 == responseCode) {
                int result = jsonObject.getInt("result");
                switch (result) {
                    // Result 0 means the user has no records, so both the cache and the cells are
                    // cleared.
                    case 0:
                        TopRecord.delete();
                        recoveryAll();
                        break;
                    case 1:
                        // Parsing runs in ShowTask's doInBackground, and the cells update in
                        // onPostExecute on the UI thread.
                        new ShowTask().execute(jsonObject);
                        break;
                }
            } else {
                // Any non-200 code is handled like a network failure and shows the cached records.
                onNetError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ShowTask extends AsyncTask<JSONObject, Integer, List<TopRecord>> {
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
        @Override
        protected List<TopRecord> doInBackground(JSONObject... params) {
            // Stays null when the records key is missing or fastjson fails. onPostExecute treats
            // that like an empty list.
            List<TopRecord> topRecords = null;
            try {
                JSONArray jsonArray = params[0].getJSONArray("records");
                topRecords = JSON.parseArray(jsonArray.toString(), TopRecord.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return topRecords;
        }

        @Override
        protected void onPostExecute(List<TopRecord> t) {
            // Reaching here with no records means the server reply holds nothing to show. The
            // stale cache is deleted so onNetError cannot bring old records back later.
            if (t == null || t.isEmpty()) {
                TopRecord.delete();
                recoveryAll();
            } else {
                // The records are shown first and then saved, so the cache always matches the last
                // successful reply.
                showResult(t);
                TopRecord.save(t);
            }
        }
    }

    private void showResult(List<TopRecord> topRecords) {
        // Resets all seven cells first, so any type missing from the list shows no_record. For
        // example, a list holding types 1 and 4 fills the distance and on5Km cells and leaves the
        // other five empty.
        recoveryAll();
        if (topRecords.isEmpty())
            return;
        // Types outside 1 to 7 are skipped. When two records share a type, the later one
        // overwrites the earlier in the same cell.
        for (TopRecord topRecord : topRecords) {
            int type = topRecord.getType();
            switch (type) {
                case 1:
                    onLongestDistancereRecord(topRecord);
                    break;
                case 2:
                    onLongestTimeRecord(topRecord);
                    break;
                case 3:
                    onBestPaceSportRecord(topRecord);
                    break;
                case 4:
                    on5Km(topRecord);
                    break;
                case 5:
                    on10Km(topRecord);
                    break;
                case 6:
                    onBanChengMls(topRecord);
                    break;
                case 7:
                    onQuanChengMls(topRecord);
                    break;
            }
        }
    }

    /**
     * Passing null to each cell method puts it in its empty state: time line hidden, tag cleared,
     * placeholder shown.
     */
    private void recoveryAll() {
        onLongestDistancereRecord(null);
        onLongestTimeRecord(null);
        onBestPaceSportRecord(null);
        on5Km(null);
        on10Km(null);
        onBanChengMls(null);
        onQuanChengMls(null);
    }

    private void onLongestDistancereRecord(TopRecord topRecord) {
        // The distance cell differs from the others: it swaps in a separate placeholder view
        // instead of restyling its value text.
        if (topRecord == null) {
            time1TextView.setVisibility(GONE);
            distanceKmLayout.setVisibility(GONE);
            emptyDistanceTextView.setVisibility(VISIBLE);
            distanceTextView.setTag(null);
        } else {
            // The empty-string prefix makes the converted distance a String, so setText shows it
            // as text instead of taking a number as a resource id.
            distanceTextView.setText(""+ MathUtil.meter2Km(topRecord.getDistance()));
            distanceTextView.setTag(topRecord.getSport_id());
            emptyDistanceTextView.setVisibility(GONE);
            distanceKmLayout.setVisibility(VISIBLE);
            String time1 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            // Each time line reads as the start date, then start and end clock times joined by
            // "~", built from the record's start and end timestamps.
            String startAndEndTime1 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time1TextView.setText(time1 + " " + startAndEndTime1);
            time1TextView.setVisibility(VISIBLE);
        }
    }

    private void onLongestTimeRecord(TopRecord topRecord) {
        // The empty state switches the shared value view to the c48 colour, s4 size and no_record
        // text. The record branch must restore c47 and s10, since the same view is reused.
        if (topRecord == null) {
            time2TextView.setVisibility(GONE);
            longestTimeTextView.setTag(null);
            longestTimeTextView.setTextColor(color_c48);
            longestTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            longestTimeTextView.setText(R.string.no_record);
        } else {
            longestTimeTextView.setTextColor(color_c47);
            // Duration in seconds is turned into hour text by DateUtil.secondConvert2Hour.
            longestTimeTextView.setText( DateUtil.secondConvert2Hour(topRecord.getDuration()));
            longestTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            longestTimeTextView.setTag(topRecord.getSport_id());
            String time2 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime2 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time2TextView.setText(time2 + " " + startAndEndTime2);
            time2TextView.setVisibility(VISIBLE);
        }
    }

    private void onBestPaceSportRecord(TopRecord topRecord) {
        if (topRecord == null) {
            time3TextView.setVisibility(GONE);
            bestPaceTextView.setTag(null);
            bestPaceTextView.setTextColor(color_c48);
            bestPaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            bestPaceTextView.setText(R.string.no_record);
        } else {
            bestPaceTextView.setTextColor(color_c47);
            // The fastest pace is held in seconds and shown as running-pace text by CommonUtil.
            bestPaceTextView.setText(CommonUtil.seconds2RunningPaceText(topRecord.getFastest_pace()));
            bestPaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            bestPaceTextView.setTag(topRecord.getSport_id());
            String time3 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime3 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time3TextView.setText(time3 + " " + startAndEndTime3);
            time3TextView.setVisibility(VISIBLE);
        }
    }

    private void on5Km(TopRecord topRecord) {
        if (topRecord == null) {
            time4TextView.setVisibility(GONE);
            // For the types 4 to 7 the sport id goes on the layout, not the text view, because the
            // listener reads v.getTag() for these ids.
            findViewById(R.id.malasong_5_layout).setTag(null);
            mls5TextView.setTextColor(color_c48);
            mls5TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            mls5TextView.setText(R.string.no_record);
        } else {
            mls5TextView.setTextColor(color_c47);
            // Like the longest-time cell, this cell shows the record's duration, not its distance.
            mls5TextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
            mls5TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            findViewById(R.id.malasong_5_layout).setTag(topRecord.getSport_id());
            String time4 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime4 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time4TextView.setText(time4 + " " + startAndEndTime4);
            time4TextView.setVisibility(VISIBLE);
        }

    }

    private void on10Km(TopRecord topRecord) {
        if (topRecord == null) {
            time5TextView.setVisibility(GONE);
            findViewById(R.id.malasong_10_layout).setTag(null);
            mls10TextView.setTextColor(color_c48);
            mls10TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            mls10TextView.setText(R.string.no_record);
        } else {
            mls10TextView.setTextColor(color_c47);
            mls10TextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
            mls10TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            findViewById(R.id.malasong_10_layout).setTag(topRecord.getSport_id());
            String time5 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime5 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time5TextView.setText(time5 + " " + startAndEndTime5);
            time5TextView.setVisibility(VISIBLE);
        }
    }

    private void onBanChengMls(TopRecord topRecord) {
        if (topRecord == null) {
            time6TextView.setVisibility(GONE);
            findViewById(R.id.malasong_banchen_layout).setTag(null);
            mlsBanchenTextView.setTextColor(color_c48);
            mlsBanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            mlsBanchenTextView.setText(R.string.no_record);
        } else {
            mlsBanchenTextView.setTextColor(color_c47);
            mlsBanchenTextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
            mlsBanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            findViewById(R.id.malasong_banchen_layout).setTag(topRecord.getSport_id());
            String time6 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime6 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time6TextView.setText(time6 + " " + startAndEndTime6);
            time6TextView.setVisibility(VISIBLE);
        }
    }

    private void onQuanChengMls(TopRecord topRecord) {
        if (topRecord == null) {
            time7TextView.setVisibility(GONE);
            findViewById(R.id.malasong_quanchen_layout).setTag(null);
            mlsQuanchenTextView.setTextColor(color_c48);
            mlsQuanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s4));
            mlsQuanchenTextView.setText(R.string.no_record);
        } else {
            mlsQuanchenTextView.setTextColor(color_c47);
            mlsQuanchenTextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
            mlsQuanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s10));
            findViewById(R.id.malasong_quanchen_layout).setTag(topRecord.getSport_id());
            String time7 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
            String startAndEndTime7 = DateUtil.time2Hour(topRecord.getStart_time()) + "~" + DateUtil.time2Hour(topRecord.getEnd_time());
            time7TextView.setText(time7 + " " + startAndEndTime7);
            time7TextView.setVisibility(VISIBLE);
        }
    }


    /**
     * Both formats are read once from the application's resources when the view is created.
     * date_format_003 is used for records from the current year, date_format_004 for all others.
     */
    private String date_format_003 = IApplication.getInstance().getString(R.string.date_format_003);
    private String date_format_004 = IApplication.getInstance().getString(R.string.date_format_004);

    /**
     * Compares only calendar years. If the current year is N, a record started in year N uses
     * date_format_003, and one started in N-1 or earlier uses date_format_004.
     */
    private String timestamp2SpecialFormatYearString(long timestamp) {
        int nowYear = DateUtil.getYear(System.currentTimeMillis());
        int year = DateUtil.getYear(timestamp);
        return nowYear == year ? DateUtil.timestampFormat(timestamp, date_format_003) : DateUtil.timestampFormat(timestamp, date_format_004);
    }

    private void onNetError() {
        // Falls back to the records last saved by TopRecord.save. If that cache was deleted, an
        // empty list resets every cell to no_record.
        List<TopRecord> topRecords = TopRecord.getTopRecords();
        showResult(topRecords);
    }

    private void hasNewRace(boolean hasNewRace) {
        if (hasNewRace) {
            Drawable drawable = getResources().getDrawable(R.drawable.new_icon);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the badge is
            // given its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            race_entrance_textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Removing all compound drawables also drops any other drawable set on this text view.
            race_entrance_textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Actions this view subscribes to. onBroadCastReceive below must handle every string
        // listed here.
        ArrayList<String> list = new ArrayList<>();
        list.add("LD_PBZN_refreshUserInfo");
        list.add("LD_PBZN_deleteSportSuccess");
        list.add("LD_PBZN_newRacePublished");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A user refresh and a deleted sport both fetch the records again, since either can change
        // which records are the best.
        if ("LD_PBZN_refreshUserInfo".equals(action)) {
            getData();
        } else if ("LD_PBZN_deleteSportSuccess".equals(action)) {
            getData();
        } else if ("LD_PBZN_newRacePublished".equals(action)) {
            // Only shows the badge. It is cleared when the entrance is clicked, not by any fetch.
            hasNewRace(true);
        }
    }
}
