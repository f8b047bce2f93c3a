package com.smart.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The swipe-to-delete rows of the message, time, distance and heart-rate lists. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	private SwipeMenuListView listView;
	private ArrayAdapter<String> adapter;
	private final ArrayList<String> rows = new ArrayList<String>(Arrays.asList("a", "b", "c"));

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new SwipeMenuListView(activity);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem delete = new SwipeMenuItem(menu.getContext());
				delete.setBackground(new ColorDrawable(Color.RED));
				delete.setWidth(200);
				menu.addMenuItem(delete);
			}
		});
		// As MsgActivity does: the delete button removes the row it belongs to.
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				rows.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		activity.setContentView(listView, new FrameLayout.LayoutParams(1000, 1500));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipe(int row, float dx) {
		ViewGroup child = (ViewGroup) listView.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
		for (int i = 1; i <= 5; i++) {
			listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 900 + dx * i / 5, y, 0));
		}
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 900 + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row's own view, slid left by the swipe. */
	private float slide(int row) {
		return ((ViewGroup) listView.getChildAt(row)).getChildAt(1).getTranslationX();
	}

	@Test
	public void aSwipePastHalfTheMenuOpensItAndItsButtonDeletesThatRow() {
		swipe(1, -150);
		assertEquals(-200f, slide(1), 0.01);
		ViewGroup menu = (ViewGroup) ((ViewGroup) listView.getChildAt(1)).getChildAt(0);
		assertTrue(menu.getChildAt(0).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("a", "c"), rows);
		assertEquals(0f, slide(1), 0.01);
	}

	@Test
	public void aShortSwipeSlidesBackAndTouchingAnotherRowClosesTheOpenOne() {
		swipe(0, -60);
		assertEquals(0f, slide(0), 0.01);
		swipe(0, -300);
		assertEquals(-200f, slide(0), 0.01);
		swipe(2, 0);
		assertEquals(0f, slide(0), 0.01);
		assertEquals(3, rows.size());
	}
}
