/*
 * Shows a pull-to-refresh news list for one navigation id, with an optional auto-scrolling image
 * banner and page-indicator dots as the list header. onFresh stores the id and, on its first call
 * only, posts a delayed message whose handler runs getData. NetHelper2 answers on the same
 * main-looper handler, where parse fills imageList and list and initHeaderViews rebuilds the
 * banner. pageNum is shared by pull-down, pull-up and parse: zero means a fresh load that clears
 * both lists, and any higher value appends. A matching broadcast also triggers a fresh load.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnoria.paobuzhinan.R;
import com.smart.autoscrollviewpager.AutoScrollViewPager;
import com.smart.emptyview.ImageCharEmptyView;
import com.smart.third.IwyScrollListener;
import com.smart.util.Constant;
import com.smart.util.JsonTool;
import com.smart.util.NetHelper2;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-——潮流资讯
 */
public class RecommendView extends FreshView implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView pullToRefreshListView = null;
    private ListView strickyListView = null;
    private View headerView = null;
    private AutoScrollViewPager viewPager = null;
    /**
     * One string map per banner entry from the response's top array; its size sets the number of
     * pager pages and indicator dots.
     */
    private ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>(); // 头部辐视广告条

    private RecommendNewAdapter adapter = null;
    /**
     * Backing list of RecommendNewAdapter; parse clears it on page 0 and appends on later pages,
     * and the handler then notifies the adapter.
     */
    private ArrayList<News> list = new ArrayList<News>();
    /**
     * Sent as the tid parameter; it stays null until onFresh has run.
     */
    private String navId = null; // 用于请求数据
    /**
     * Page sent as the page parameter: 0 for the first load and for pull-down, raised by one on
     * each pull-up.
     */
    private int pageNum = 0;
    /**
     * Guards onFresh so that only its first call starts a load; later calls only update navId.
     */
    private boolean loadBefore = false; // 该部分数据是否已加载过

    /**
     * When false, parse ignores the top entries and the banner is never built.
     */
    private boolean showHeaderView = true;

    public RecommendView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs on the main looper, so network results and the delayed first load all touch views on
     * the UI thread; what 0 starts a load with a progress dialog, 1 moves the dot highlight, and
     * the BaseHttpImp codes finish a request.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    IwyProgress.getInstance().showProgress(context, "");
                    getData();
                    break;

                case 1:
                    int position = (Integer) msg.obj;
                    onItemDotFresh(position);
                    break;
                // On failure the refresh spinner is still stopped and the empty view attached, so
                // the pull gesture can be repeated.
                case BaseHttpImp.NET_ERROR: // 请求失败
                    IwyProgress.getInstance().dismissProgress();
                    pullToRefreshListView.onRefreshComplete();
                    ToastHelper.makeText(context, R.string.net_error);
                    addEmpty();
                    break;
                case BaseHttpImp.SUCCESS: // 请求成功
                    IwyProgress.getInstance().dismissProgress();
                    pullToRefreshListView.onRefreshComplete();
                    String result = String.valueOf(msg.obj);
                    // parse runs before notifyDataSetChanged so the adapter sees the already
                    // updated list.
                    parse(result);
                    adapter.notifyDataSetChanged();
                    addEmpty();
                    break;
                default:
                    break;
            }
        }
    };

    // 添加List Item的小园点
    private ArrayList<ItemDot> dotsList = new ArrayList<ItemDot>();
    /**
     * Created in initHeaderViews in the same branch that fills dotsList, so onItemDotFresh only
     * reaches it once it exists.
     */
    private ItemDotAdapter dotAdapter = null;

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.recommend_view, this);
        // 下拉刷新
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_fresh_listview);
        pullToRefreshListView.setOnRefreshListener(this);

        strickyListView = pullToRefreshListView.getRefreshableView();
        strickyListView.setOnScrollListener(new IwyScrollListener());

        headerView = View.inflate(context, R.layout.recommend_header_view, null);
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.view_pager);

        // The header is added before setAdapter; initHeaderViews removes it again if a response
        // brings no banner images.
        strickyListView.addHeaderView(headerView);
        adapter = new RecommendNewAdapter(context, list);
        strickyListView.setAdapter(adapter);

        // While the list is moving the banner stops auto-scrolling; it resumes once scrolling is
        // idle.
        strickyListView.setOnScrollListener(new IwyScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    viewPager.startAutoScroll();
                } else {
                    viewPager.stopAutoScroll();
                }
            }
        });
        strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int listSize = list.size();
                if (0 != listSize) {
                    // Click positions count header rows, so they are shifted by the header count
                    // and clamped into the list: with the banner header present, position 3 maps
                    // to index 2, and a position past the end maps to the last item.
                    int index = position - strickyListView.getHeaderViewsCount();
                    if (index >= listSize) {
                        index = listSize - 1;
                    }
                    if (index < 0) {
                        index = 0;
                    }

                    News news = list.get(index);
                    PageEnter.getInstance()
                            .toWebDetail(context, news.getId(), news.getUrl(), news.getImage());
                }
            }
        });
    }

    @Override
    public void onFresh(NewsNav newsNav) {
        navId = newsNav.getId();
        if (!loadBefore) {
            loadBefore = true;
            // The first load goes through handler message 0 after 500 ms, which shows the progress
            // dialog and then calls getData.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * 是否显示头部轮播图
     *
     * @param showHeaderView
     */
    public void setShowHeaderView(boolean showHeaderView) {
        this.showHeaderView = showHeaderView;
    }

    /**
     * Builds uid, tid and page from the current state and sends them to the news list endpoint;
     * the reply arrives on handler as NET_ERROR or SUCCESS.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        String uid = PrefUtil.getUid();
        map.put("uid", uid);
        map.put("tid", navId);
        String page = pageNum + "";

        map.put("page", page);
        NetHelper2.getInstance().sendRequest(context, map, handler, Constant.NEWS_LISTS);
    }

    /**
     * Only responseCode 200 with result 1 changes data; result 0 is silent, while any other code
     * or result, a null result, or an exception while parsing shows the failed-request toast.
     */
    private void parse(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            int code = jsonObj.getInt("responseCode");
            if (200 == code) {
                if (jsonObj.isNull("result")) {
                    ToastHelper.makeText(context, R.string.failed_request);
                } else {
                    int result = jsonObj.getInt("result");
                    if (1 == result) {
                        // On page 0 both lists are cleared first, so a pull-down replaces the
                        // content instead of appending to it.
                        if (0 == pageNum) {
                            imageList.clear();
                            list.clear();
                        }
                        if (!jsonObj.isNull("top") && showHeaderView) {
                            JSONArray array = jsonObj.getJSONArray("top");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.getJSONObject(i);
                                HashMap<String, String> imageMap = JsonTool.parseJsonObjectOnlyString(object);
                                imageList.add(imageMap);
                            }
                        }

                        if (!jsonObj.isNull("json")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("json");
                            // fastjson maps each element of the json array to a News object; a
                            // reply without json leaves the list unchanged.
                            List<News> news_list = JSON.parseArray(jsonArray.toString(), News.class);
                            list.addAll(news_list);
                        }

                        if (showHeaderView) {
                            // Runs after each successful page while the banner is enabled,
                            // rebuilding the pager adapter and dots from the current imageList.
                            initHeaderViews();
                        }
                    } else if (0 != result) {
                        ToastHelper.makeText(context, R.string.failed_request);
                    }
                }
            } else {
                ToastHelper.makeText(context, R.string.failed_request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, R.string.failed_request);
        }
    }

    /**
     * init header view
     */
    private void initHeaderViews() {
        int size = imageList.size();
        if (0 == size) {
            strickyListView.removeHeaderView(headerView);
        } else {
            int width = DeviceInfo.getScreenWith(context);
            // Height keeps a 1.613 width-to-height ratio: a 1080-pixel-wide screen gives 1080 /
            // 1.613, about 669.6, which MathUtil turns into an int.
            int height = MathUtil.double2Integer(MathUtil.divide(width, 1.613));
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
            viewPager.setLayoutParams(param);

            ImagePagerAdapter viewPagerAdapter = new ImagePagerAdapter(context, imageList);
            viewPager.setAdapter(viewPagerAdapter.setInfiniteLoop(true));
            viewPager.setInterval(4000);
            viewPager.startAutoScroll();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int index) {
                    // Page changes are routed through handler message 1 to onItemDotFresh.
                    handler.obtainMessage(1, index).sendToTarget();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            dotsList.clear();
            for (int i = 0; i < size; i++) {
                ItemDot item = new ItemDot();
                item.setPosition(i);
                item.setSelected(0 == i ? true : false);
                dotsList.add(item);
            }
            GridView dotGridView = (GridView) findViewById(R.id.item_dot_gridview);
            // One column per dot, and the grid is 12 dp per dot wide, so 5 images give five times
            // the pixel value dip2px returns for 12.
            dotGridView.setNumColumns(size);
            ViewGroup.LayoutParams layoutParam = dotGridView.getLayoutParams();
            int gridWidth = DeviceInfo.dip2px(context, 6 * 2) * size;
            layoutParam.width = gridWidth;
            dotGridView.setLayoutParams(layoutParam);

            dotAdapter = new ItemDotAdapter(context, dotsList);
            dotGridView.setAdapter(dotAdapter);
        }
    }

    /**
     * 选中当前页对应的小圆点
     *
     * @param index
     */
    private void onItemDotFresh(int index) {
        int size = dotsList.size();
        if (0 != size) {
            // The modulo maps any page index into the dot range, e.g. index 7 with 5 dots selects
            // dot 2; all dots are cleared first so exactly one stays selected.
            ItemDot itemDot = dotsList.get(index % size);
            for (ItemDot temp : dotsList) {
                temp.setSelected(false);
            }
            itemDot.setSelected(true);
            dotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 空页面
     */
    private void addEmpty() {
        // The empty view is created only once; later calls find it already set and do nothing.
        View empty = strickyListView.getEmptyView();
        if (null == empty) {
            ImageCharEmptyView emptyView = new ImageCharEmptyView(context);
            emptyView.setText(R.string.string_169);
            emptyView.setImage(R.drawable.no_content_icon);
            strickyListView.setEmptyView(emptyView);
        }
    }

    // pull down to refresh
    private void pullDown() {
        // Resetting pageNum to 0 makes parse clear both lists before adding the new page.
        pageNum = 0;
        getData();
    }

    // pull up to refresh
    private void pullUp() {
        // The counter is raised before the request, so parse treats the reply as a page to append.
        pageNum++;
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullDown();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullUp();
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> arrayList = new ArrayList<String>();
        // Only this one action is registered; onBroadCastReceive compares against the same string.
        arrayList.add("LD_PBZN_receivePlateNews");
        return arrayList;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored; the matching action reloads from page 0.
        if (null != intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("LD_PBZN_receivePlateNews".equals(action)) {
                    pullDown();
                }
            }
        }
    }
}
