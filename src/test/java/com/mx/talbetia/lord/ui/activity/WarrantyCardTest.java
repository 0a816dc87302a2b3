/*
 * Robolectric tests for the warranty card page, reached through HomeActivity's button. Each test
 * runs against a StoreServer started on a free port and fed the cards in stubs/server/cards.json.
 * signIn points Constant.SERVER_URL at that port and puts a token into Database.USER_MAP; signOut
 * stops the server and resets those statics so sign-in state does not carry into the next test.
 * open sets the uid the request is expected to carry, then polls until the page shows either the
 * list or the empty view.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.sun.net.httpserver.HttpServer;

import server.StoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardTest {
	private HttpServer server;

	@Before
	public void signIn() throws Exception {
		server = StoreServer.start(0, "stubs/server/cards.json");
		// SERVER_URL is static, so it must be set before any task builds its URL; the trailing
		// slash matters because task paths are appended directly.
		Constant.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
		Database.USER_MAP = new HashMap<String, String>();
		Database.USER_MAP.put("token", "t-10086");
	}

	@After
	public void signOut() {
		server.stop(0);
		Constant.UID = "";
		Database.USER_MAP = null;
	}

	/** Opens the page as a user does, from the home screen, and waits until it shows an answer. */
	private WarrantyCardActivity open(String uid) throws InterruptedException {
		Constant.UID = uid;
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.my_warranty_cards).performClick();
		final WarrantyCardActivity page = Robolectric.buildActivity(WarrantyCardActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The request runs on a worker thread and the test has no callback to wait on, so it
		// watches the page for either outcome instead.
		waitFor(() -> page.findViewById(R.id.no_warranty_card).getVisibility() == View.VISIBLE
				|| ((ListView) page.findViewById(R.id.result_bxk_listview)).getAdapter() != null);
		return page;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of 25 ms, about 10 s, which matches the task's timeouts; each round
		// runs the main-looper tasks the worker has posted. On timeout the loop just ends and
		// leaves the failure to the assertions.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// Reads the resource the drawable was created from, so the offline icon can be told apart
		// from the online one.
		return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void signedInUserSeesCardsAndTheirServiceRecords() throws Exception {
		// Uid 10086 is expected to have two cards in the cards file.
		WarrantyCardActivity page = open("10086");
		assertEquals("My warranty cards", text(page.findViewById(R.id.title_bar), R.id.the_title));
		ListView list = (ListView) page.findViewById(R.id.result_bxk_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.no_warranty_card).getVisibility());

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Rice cooker R3", text(first, R.id.product_name));
		assertEquals("SN-20931", text(first, R.id.product_labeling));
		assertEquals("2025-03-02", text(first, R.id.starting_time));
		// The warranty length is shown as the number, a tab, then "months".
		assertEquals("12\tmonths", text(first, R.id.warranty_time));
		assertEquals(R.drawable.offline, icon(first));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("24\tmonths", text(second, R.id.warranty_time));
		assertEquals(R.drawable.online, icon(second));

		// Expanding twice adds each record once; hiding collapses the panel.
		View label = first.findViewById(R.id.warranty_record);
		LinearLayout records = (LinearLayout) first.findViewById(R.id.have_record);
		label.performClick();
		label.performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals(2, records.getChildCount());
		assertEquals("2025-09-14", text(records.getChildAt(0), R.id.record_warranty_time));
		assertEquals("Lid seal replaced", text(records.getChildAt(1), R.id.record_warranty_describe));
		first.findViewById(R.id.but_hidden).performClick();
		assertEquals(View.GONE, first.findViewById(R.id.warranty_record_lay).getVisibility());
		assertEquals("Show service records", text(first, R.id.warranty_record));

		second.findViewById(R.id.warranty_record).performClick();
		LinearLayout none = (LinearLayout) second.findViewById(R.id.have_record);
		// A card with no records gets a single placeholder row.
		assertEquals(1, none.getChildCount());
		assertEquals("No service records", text(none.getChildAt(0), R.id.no_record_warranty));

		View back = page.findViewById(R.id.left_return_btn);
		back.performClick();
		assertNotNull(back.getAnimation());
		assertTrue(page.isFinishing());
	}

	@Test
	public void noCardsOrNoServerShowTheEmptyState() throws Exception {
		// Uid 10087 has no cards, so the server answers 1001 and the page shows the empty view
		// without a toast.
		WarrantyCardActivity page = open("10087");
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_warranty_card).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.result_bxk_listview).getVisibility());
		assertNull(ShadowToast.getLatestToast());

		// Binding port 0 and then closing the socket leaves a local port with nothing listening,
		// so the request is refused and the task reports failure.
		ServerSocket closed = new ServerSocket(0);
		Constant.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
		closed.close();
		page = open("10086");
		assertEquals(View.VISIBLE, page.findViewById(R.id.no_warranty_card).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.result_bxk_listview).getVisibility());
		// Unlike a 1001 answer, a failed request also shows a toast.
		assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
	}
}
