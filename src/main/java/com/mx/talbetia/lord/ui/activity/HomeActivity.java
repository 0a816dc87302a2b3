/*
 * Builds the launcher screen. It reads the bundled category tree from the type_list raw resource
 * into Database.TYPE_LIST, which other screens read, and lists its top-level entries with a plain
 * (type 2) TypeAdapter. Tapping a row opens TypeActivity with the row's index as "position", so
 * TYPE_LIST must keep the order the list shows; the button opens WarrantyCardActivity with "from"
 * set to "myactivity".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Database;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The launcher screen: loads the category tree, lists its top-level categories and leads to the
 * user's warranty cards.
 */
public class HomeActivity extends BaseActivity {
	/** Background colour of every screen's title bar. */
	public static int TITLE_COLOR = 0xffff6600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		findViewById(R.id.title_bar).setBackgroundColor(TITLE_COLOR);

		Scanner scanner = new Scanner(getResources().openRawResource(R.raw.type_list), "UTF-8");
		// The tree is reloaded on every onCreate, which replaces any list that was there before,
		// including one a test has extended.
		Database.TYPE_LIST = (ArrayList) JsonHelper.fromJson(scanner.useDelimiter("\\A").next());
		scanner.close();

		ListView listView = (ListView) findViewById(R.id.home_listview);
		// The raw casts bridge TYPE_LIST's nested generic type to the adapter's list type; the
		// elements are the same maps.
		listView.setAdapter(new TypeAdapter((ArrayList) Database.TYPE_LIST, 2));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(HomeActivity.this, TypeActivity.class);
				it.putExtra("position", position);
				startActivity(it);
			}
		});

		Button warranty = (Button) findViewById(R.id.my_warranty_cards);
		warranty.setText(getString(R.string.warranty_card_title));
		warranty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(HomeActivity.this, WarrantyCardActivity.class);
				it.putExtra("from", "myactivity");
				startActivity(it);
			}
		});
	}
}
