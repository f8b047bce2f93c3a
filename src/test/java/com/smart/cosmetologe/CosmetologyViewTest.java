/*
 * Puts news data on the test backend through NewsApi, then drives the main screen's news tab, a
 * bare CosmetologyView, a RecommendView and WebDetailActivity. Titles are read from each page's
 * article list with header rows left out, and are polled with Steps.waitFor until the expected
 * count shows. Positions given to performItemClick count the list's header rows, which is why they
 * differ from positions in titles. freshApp and stop bracket each test.
 */
package com.smart.cosmetologe;

import static com.smart.shop.ShoppingActivityTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smart.data.SysConfigNetHelper;
import com.smart.main.MainActivity;
import com.smart.photo.PicPreviewDialog;
import com.smart.system.Steps;
import com.valnoria.paobuzhinan.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.NewsApi;

/** The news tab shows each nav's own articles from the backend, refreshes, and an article is praised once. */
@RunWith(RobolectricTestRunner.class)
public class CosmetologyViewTest {

	@Before
	public void setUp() {
		Steps.freshApp("1001");
	}

	@After
	public void tearDown() {
		Steps.stop();
	}

	@Test
	public void navsShowTheirArticlesRefreshAndPraiseCountsOnce() throws Exception {
		String image = Backend.baseUrl() + "/upload/cover.jpg";
		NewsApi.addNav("0", "推荐");
		NewsApi.addNav("5", "装备");
		NewsApi.addNews("0", "配速入门", "先慢后快", image);
		NewsApi.addNews("0", "长距离慢跑", "心率放低", image);
		NewsApi.addNews("5", "跑鞋怎么选", "看脚型", image);
		// Fetches the navs; the wait ends once both added navs are known.
		SysConfigNetHelper.getNewsNav();
		Steps.waitFor(() -> NewsNav.getNavs().length == 2);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		// Clicks grid position 2, which must open the news tab, then gives it a 480 by 800 layout
		// so its pager builds pages.
		menu.performItemClick(null, 2, 2);
		View news = main.findViewById(111);
		layout(news);
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewPager);
		ListView first = pageList(pager, 0);
		Steps.waitFor(() -> titles(first).size() == 2);
		// Newest first: this article was added after the one titled 配速入门.
		assertEquals("长距离慢跑", titles(first).get(0));

		pager.setCurrentItem(1);
		ListView second = pageList(pager, 1);
		// The second page shows only the one article filed under nav 5.
		Steps.waitFor(() -> titles(second).size() == 1);
		assertEquals("跑鞋怎么选", titles(second).get(0));

		NewsApi.addNews("0", "间歇跑", "快慢交替", image);
		// Pulls on the list's PullToRefreshListView parent; the refresh must bring the article
		// just added to the top.
		pullDown((PullToRefreshListView) first.getParent());
		Steps.waitFor(() -> titles(first).size() == 3);
		assertEquals("间歇跑", titles(first).get(0));

		// the row under the pull hint, the banner and the first article
		assertEquals("长距离慢跑", ((News) first.getAdapter().getItem(3)).getTitle());
		// Adapter position 3 skips the pull hint (0), the banner (1) and 间歇跑 (2).
		first.performItemClick(null, 3, 3);
		// The click must start WebDetailActivity; its intent is reused for this activity and for a
		// second one later.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WebDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(WebDetailActivity.class, open).setup().get();
		String page = fetch(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		assertTrue(page, page.contains("<h3>长距离慢跑</h3>"));
		TextView praise = (TextView) detail.findViewById(R.id.praise_textview);
		// The count shows as a number in brackets once the article's data has loaded.
		Steps.waitFor(() -> "(0)".equals(praise.getText().toString()));
		praise.performClick();
		// The praise is stored locally under the article's id, and by then the text must read (1).
		Steps.waitFor(() -> PraiseDbHelper.hasPraise(open.getStringExtra("id")));
		assertEquals("(1)", praise.getText().toString());
		praise.performClick();
		// A second click, then a second of main-looper time for anything it posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Activity again = Robolectric.buildActivity(WebDetailActivity.class, open).setup().get();
		TextView praiseAgain = (TextView) again.findViewById(R.id.praise_textview);
		// A new detail activity still shows (1), so the repeated click counted nothing.
		Steps.waitFor(() -> "(1)".equals(praiseAgain.getText().toString()));
	}

	@Test
	public void noNavsShowsTheEmptyView() {
		// A second of main-looper time lets the fetch finish before the view is built; with no
		// navs added, the empty view must be visible.
		SysConfigNetHelper.getNewsNav();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CosmetologyView news = new CosmetologyView(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(View.VISIBLE, news.findViewById(R.id.empty_view).getVisibility());
	}

	@Test
	public void withoutBannersATapOpensTheTappedArticle() {
		// addNews returns the article's id, which is compared with the intent's extra below.
		String first = NewsApi.addNews("0", "配速入门", "先慢后快", null);
		NewsApi.addNews("0", "长距离慢跑", "心率放低", null);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendView news = new RecommendView(activity);
		// Loads nav 0's articles into the view directly, without a pager.
		news.onFresh(new NewsNav("0", "推荐"));
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_fresh_listview)).getRefreshableView();
		Steps.waitFor(() -> titles(list).size() == 2);
		// the pull hint, then the newest article, then the first one
		list.performItemClick(null, 2, 2);
		// Position 2 lies past the hint and the newer 长距离慢跑, so the intent must carry 配速入门's id.
		assertEquals(first, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void anImageTappedInTheArticleOpensItsPreview() throws Exception {
		String image = Backend.baseUrl() + "/upload/cover.jpg";
		String id = NewsApi.addNews("0", "配速入门", "先慢后快", image);
		Activity detail = Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		// the page taps its image through the bridge, where a WebView gives it only marked methods
		Object bridge = shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("imagelistner");
		// Looked up by reflection under the name imagelistner, taking an index and an array of
		// image URLs.
		Method openImage = bridge.getClass().getMethod("openImage", int.class, String[].class);
		assertTrue(openImage.isAnnotationPresent(JavascriptInterface.class));
		// Index 0 of a one-element array: the article's single image.
		openImage.invoke(bridge, 0, new String[] {image});
		// Runs posted main-looper work before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PicPreviewDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void layout(View view) {
		// EXACTLY specs force 480 by 800; measuring and then laying out gives the children real
		// sizes, so the pager's pages exist to be looked up.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** The article list of the pager's page at position (the pager adds its pages in order). */
	private static ListView pageList(ViewPager pager, int position) {
		// Runs posted work first, then lays out again so pages added since are placed.
		shadowOf(Looper.getMainLooper()).idle();
		layout(pager);
		View page = pager.getChildAt(position);
		return ((PullToRefreshListView) page.findViewById(R.id.pull_fresh_listview)).getRefreshableView();
	}

	private static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The ListView wraps its adapter when it has header views; unwrapping leaves only News
		// rows, so header rows are not counted.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((News) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	private static void pullDown(ViewGroup refresh) {
		long now = SystemClock.uptimeMillis();
		// 100 dp in pixels, e.g. 200 at density 2.
		float pull = 100 * refresh.getResources().getDisplayMetrics().density;
		// Down, move and up share one down time, 100 ms apart, moving straight down from y 10 at x
		// 100.
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 10 + pull, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 10 + pull, 0));
	}
}
