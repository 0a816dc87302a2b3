/*
 * Robolectric tests that walk the category screens using the bundled type_list data. They cover
 * HomeActivity's top list, TypeActivity's left and right lists, and CommonGoodsListActivity. Each
 * screen is built from the Intent the previous one recorded as started, so the extras passed
 * between screens are exercised as a user would trigger them. The helpers inflate a fresh row
 * through the adapter, so they read what the adapter would draw now, for example after a tap moves
 * the mark.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryBrowserTest {

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String name(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(android.R.id.text1)).getText().toString();
	}

	private static int background(ListView list, int position) {
		// Rows are coloured with setBackgroundColor, so the background is a ColorDrawable whose
		// colour tells a marked row from a plain one.
		return ((ColorDrawable) row(list, position).getBackground()).getColor();
	}

	private static void assertOpensGoods(Intent it, String name, String cid) {
		assertEquals(CommonGoodsListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(name, it.getStringExtra("name"));
		// The goods intent must carry "from" as the int 0; the default of -1 makes a missing extra
		// fail.
		assertEquals(0, it.getIntExtra("from", -1));
		assertEquals(cid, it.getStringExtra("cid"));
	}

	@Test
	public void browsesFromHomeToTheGoodsListAndBack() {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		ListView top = (ListView) home.findViewById(R.id.home_listview);
		assertEquals(2, top.getAdapter().getCount());
		assertEquals("Digital", name(top, 1));
		// Taps the second row ("Digital") without a view, so 1 becomes the "position" extra.
		top.performItemClick(null, 1, 1);

		TypeActivity type = Robolectric.buildActivity(TypeActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Categories", ((TextView) type.findViewById(R.id.title_name)).getText().toString());
		ListView left = (ListView) type.findViewById(R.id.left_listview);
		ListView right = (ListView) type.findViewById(R.id.right_listview);
		assertEquals(3, left.getAdapter().getCount());
		assertEquals(2, right.getAdapter().getCount());
		assertEquals("Smartphones", name(right, 0));
		// The first left row is marked on opening, so its colour serves as the highlight to
		// compare against.
		int marked = background(left, 0);
		assertTrue(marked != background(left, 1));

		// A left entry with children marks its row and refills the right list in place.
		left.performItemClick(null, 1, 1);
		assertNull(shadowOf(type).getNextStartedActivity());
		assertEquals(marked, background(left, 1));
		assertTrue(marked != background(left, 0));
		assertEquals("Monitors", name(right, 1));
		right.performItemClick(null, 1, 1);
		Intent toGoods = shadowOf(type).getNextStartedActivity();
		// toGoods is kept so the goods screen can be built later, after the next left tap replaces
		// the next started activity.
		assertOpensGoods(toGoods, "Monitors", "222");

		// A left entry with no children opens its own goods list.
		left.performItemClick(null, 2, 2);
		assertOpensGoods(shadowOf(type).getNextStartedActivity(), "Cameras", "23");
		// Tapping a childless entry also empties the right list, so its count drops from 2 to 0.
		assertEquals(0, right.getAdapter().getCount());

		CommonGoodsListActivity goods = Robolectric.buildActivity(CommonGoodsListActivity.class, toGoods)
				.setup().get();
		assertEquals("Monitors", ((TextView) goods.findViewById(R.id.title_name)).getText().toString());
		for (android.app.Activity screen : new android.app.Activity[] { type, goods }) {
			View back = screen.findViewById(R.id.left_return_btn);
			back.performClick();
			assertNotNull(back.getAnimation());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void opensCategoriesWithMissingOrEmptyChildren() {
		Robolectric.setupActivity(HomeActivity.class);
		// Appends two entries after the two bundled ones, at positions 2 and 3. The first has
		// empty children; the second has a single child that has no "children" key at all.
		Database.TYPE_LIST.addAll((ArrayList) JsonHelper.fromJson("[{\"children\":[]},"
				+ "{\"children\":[{\"name\":\"Puzzles\",\"id\":\"41\"}]}]"));
		TypeActivity empty = Robolectric.buildActivity(TypeActivity.class,
				new Intent().putExtra("position", 2)).setup().get();
		// An empty children list must give an empty left list rather than an error.
		assertEquals(0, ((ListView) empty.findViewById(R.id.left_listview)).getAdapter().getCount());

		TypeActivity type = Robolectric.buildActivity(TypeActivity.class,
				new Intent().putExtra("position", 3)).setup().get();
		((ListView) type.findViewById(R.id.left_listview)).performItemClick(null, 0, 0);
		assertOpensGoods(shadowOf(type).getNextStartedActivity(), "Puzzles", "41");
	}
}
