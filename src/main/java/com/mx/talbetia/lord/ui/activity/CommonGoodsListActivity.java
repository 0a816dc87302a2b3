/*
 * Shows the shared title bar for one category's goods. The centred title is hidden and the "name"
 * extra is shown in its place, and the back button plays the press animation and finishes the
 * screen. Only the title bar layout is inflated.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

/**
 * The goods list of one category, titled with the "name" it is opened with ("cid" is its id).
 */
public class CommonGoodsListActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout left_return_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_bar);
		findViewById(R.id.title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		left_return_btn.setVisibility(View.VISIBLE);
		left_return_btn.setOnClickListener(this);
		findViewById(R.id.the_title).setVisibility(View.GONE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getIntent().getStringExtra("name"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			// finish() is called straight after the animation starts, so the animation plays while
			// the screen closes; the tests check for both.
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		default:
			break;
		}
	}
}
