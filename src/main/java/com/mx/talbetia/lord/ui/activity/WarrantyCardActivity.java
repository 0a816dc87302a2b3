/*
 * Shows a user's warranty cards, each with a collapsible list of service records. onCreate stores
 * the "from" extra in FROM before initview, which only fetches data when FROM is "myactivity".
 * getWarrantyCardDetails sends a "UFIXS" request carrying uid and token through
 * WarrantyCardDetailTask. On success, code 1001 shows the no-card button and code 1000 shows the
 * list through MyAdapter, and every success or failure ends by passing WARRANTY_CARD to
 * netWork.setNetWorkParameter. MyAdapter fills one row per card, or at most one row when FROM is
 * "qrcode".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WarrantyCardActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	/**
	 * Created lazily on the first fetch and reused by later ones.
	 */
	private UnNetWork netWork;
	private MyAdapter adapter;
	/**
	 * Stays null until a fetch callback copies the task's result into it.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;
	private View top;
	private String FROM; // 判断从哪个页面跳转过来的 从扫描过来 还是我的保修卡列表
	private TextView title_name;
	private TextView the_title;
	private RelativeLayout left_return_btn;
	private Button no_warranty_card;

	private void initview() {

		/** 状态栏颜色 */
		top = findViewById(R.id.title_bar);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store54762.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(this.getResources().getString(
				com.mx.store4247.R.string.warranty_card_title));

		title_name = (TextView) findViewById(com.mx.store54762.R.id.title_name);
		title_name.setVisibility(View.GONE);

		listView = (ListView) findViewById(com.mx.store54762.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById(com.mx.store54762.R.id.no_warranty_card);
		// Any other FROM value, such as "qrcode", sends no request from initview, so the list gets
		// no adapter here.
		if (FROM.equals("myactivity")) {
			// An empty token is sent when USER_MAP is null or holds no non-empty "token".
			String token = "";
			if(Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0){
				token = Database.USER_MAP.get("token");
			}
			getWarrantyCardDetails("", Constant.UID, token, getResources()
					.getString(com.mx.store4247.R.string.warranty_card_content), null);
		}
		left_return_btn.setOnClickListener(this);
	}

	// 获取保修卡详情
	public void getWarrantyCardDetails(String url, String uid, String token,
			String content, ViewGroup goods_number) {
		if (netWork == null) {
			netWork = new UnNetWork();
		}
		// The two maps nest into a body shaped like {"request":"UFIXS","param":{"uid":...,
		// "token":...}}, which is serialized by JsonHelper.toJson and handed to the task together
		// with the warranty_card container.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", uid);
		param.put("token", token);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "UFIXS");
		map.put("param", param);

		String result = JsonHelper.toJson(map);
		final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask(
				"", this, (ViewGroup) findViewById(com.mx.store54762.R.id.warranty_card), result);
		detailTask.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// Taken before the code check, so WARRANTY_CARD follows the task's result whatever
				// code came back.
				WARRANTY_CARD = detailTask.WARRANTY_CARD;
				// Codes other than 1000 and 1001 change neither view's visibility.
				if (detailTask.code == 1001) {// 没有保修信息
					no_warranty_card.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if (detailTask.code == 1000) {
					no_warranty_card.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// The first 1000 response creates the adapter; later ones only ask it to
					// redraw.
					if (adapter == null) {
						adapter = new MyAdapter(WarrantyCardActivity.this,
								WARRANTY_CARD, FROM);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				// Reached on every success path, including codes other than 1000 and 1001.
				netWork.setNetWorkParameter(null,com.mx.store54762.R.id.warranty_card, WARRANTY_CARD, 1);
			}

			@Override
			public void onFailed() {
				// A failed request looks the same as having no cards, plus a network error toast.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				Toast.makeText(WarrantyCardActivity.this,
						WarrantyCardActivity.this.getResources().getString(com.mx.store4247.R.string.network_error),
						Toast.LENGTH_SHORT).show();
				netWork.setNetWorkParameter(null,com.mx.store54762.R.id.warranty_card, WARRANTY_CARD, 1);
				
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);

		// FROM is read before initview because initview compares it, and MyAdapter's row count
		// depends on it.
		FROM = (String) this.getIntent().getExtras().get("from"); // 判断从哪个页面跳转过来的
																	// 从扫描过来
																	// 还是我的保修卡列表
		initview();
	}

	/**
	 * Binds each card map to a warranty_card_children row, reusing recycled rows through
	 * ViewHolder tags; from decides the row count.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<LinkedHashTreeMap<String, Object>> list;
		private String from;

		public MyAdapter(Context context,
				ArrayList<LinkedHashTreeMap<String, Object>> list, String from) {
			mInflater = LayoutInflater.from(context);
			this.list = list;
			this.from = from;
		}

		/**
		 * @param record
		 *            --服务记录
		 * @param warranty_record
		 *            --保修记录
		 * @param warranty_record_lay
		 *            --保修记录占位view
		 * @param have_record
		 *            --保修记录详情占位容器
		 * @param button
		 *            --隐藏按钮
		 */
		public void addRecords(
				final ArrayList<LinkedHashTreeMap<String, Object>> record,
				final TextView warranty_record, final LinearLayout warranty_record_lay,
				final LinearLayout have_record,Button button) {
			// Expanding builds the record rows only when have_record is empty, so repeated taps on
			// an expanded card add nothing. getView empties have_record on every bind, so a reused
			// row is rebuilt on its next expansion.
			warranty_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//布局显示设置 
					warranty_record.setText(WarrantyCardActivity.this.getResources()
							.getString(com.mx.store4247.R.string.service_records));
					warranty_record.setBackgroundColor(Color.LTGRAY);
					warranty_record.setTextColor(Color.WHITE);
					warranty_record_lay.setVisibility(View.VISIBLE);
					//如果有保修记录才添加保修记录
					if(record != null && !record.equals("")){
						// One warranty_card_record row is added per entry, showing its "addtime"
						// and "info"; a card with 3 entries gets 3 rows.
						if (have_record.getChildCount() <= 0) {// 如果保修记录存在的话就使用已经有的保修记录 
						
							View record_lay;
							LayoutInflater layoutInflater = getLayoutInflater();
							for (int j = 0; j < record.size(); j++) {
								record_lay = layoutInflater.inflate(
										com.mx.store4247.R.layout.warranty_card_record, null);
								TextView record_time = (TextView)record_lay.findViewById(com.mx.store54762.R.id.record_warranty_time);
								TextView record_describe = (TextView)record_lay.findViewById(com.mx.store54762.R.id.record_warranty_describe);
								record_time.setText(String.valueOf(record.get(j).get("addtime")));
								record_describe.setText(String.valueOf(record.get(j).get("info")));
								have_record.addView(record_lay);
								}
							}
						}else{
							// A null record, which getView passes for a missing, empty-string or
							// empty "m_log", yields one row showing the no-records text.
							if (have_record.getChildCount() <= 0) {// 如果保修记录存在的话就使用已经有的保修记录 
								View record_lay;
								LayoutInflater layoutInflater = getLayoutInflater();
								record_lay = layoutInflater.inflate(
										com.mx.store4247.R.layout.warranty_card_record, null);
								TextView no_record = (TextView)record_lay.findViewById(com.mx.store54762.R.id.no_record_warranty);
								no_record.setVisibility(View.VISIBLE);
								no_record.setText(WarrantyCardActivity.this.getResources()
										.getString(com.mx.store4247.R.string.no_service_records));
								have_record.addView(record_lay);
								}
						}
				}
			});
			// Collapsing restores the label, background and text color that getView sets on every
			// bind, and hides the section without removing its rows.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					warranty_record.setText(WarrantyCardActivity.this.getResources()
							.getString(com.mx.store4247.R.string.show_service_records));
					warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
					warranty_record.setTextColor(0xff838281);
					warranty_record_lay.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public int getCount() {
			int x = 0;
			// In "qrcode" mode a non-null list yields one row, even if it holds more; otherwise
			// the row count is the list size, and a null list gives 0 either way.
			if (from.equals("qrcode")) {
				if (list != null) {
					x = 1;
				}
			} else {
				if (list != null) {
					x = list.size();
				}
			}
			return x;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up only when a row is first inflated; recycled rows get them back
			// from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						com.mx.store4247.R.layout.warranty_card_children, null);
				holder.image_view = (ImageView) convertView
						.findViewById(com.mx.store54762.R.id.image_view);// 商品缩略图
				holder.product_name = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.product_name);// 商品名称
				holder.product_labeling = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.product_labeling);// 商品标签
				holder.starting_time = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.starting_time);// 生产日期
				holder.warranty_time = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.warranty_time);// 保修时长
				holder.product_description = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.product_description);// 产品描述
				holder.warranty_record = (TextView) convertView
						.findViewById(com.mx.store54762.R.id.warranty_record);// 保修记录
				holder.warranty_record_lay = (LinearLayout) convertView
						.findViewById(com.mx.store54762.R.id.warranty_record_lay); // 保修记录占位
				holder.have_record = (LinearLayout) convertView
						.findViewById(com.mx.store54762.R.id.have_record); // 保修记录占位
				holder.but_hidden = (Button) convertView
						.findViewById(com.mx.store54762.R.id.but_hidden);// 隐藏按钮
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/**页面样式*/
			holder.warranty_record.setText(WarrantyCardActivity.this
					.getResources().getString(com.mx.store4247.R.string.show_service_records));
			// Every bind resets the record section to collapsed, because a recycled row may have
			// been left expanded while showing another card.
			holder.warranty_record
					.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
			holder.warranty_record.setTextColor(0xff838281);
			holder.warranty_record_lay.setVisibility(View.GONE);
			// 页面填值
			if (list.get(position).get("goods_name") != null) {// 商品名字
				holder.product_name.setText(String.valueOf(list.get(position)
						.get("goods_name")));
			}
			if (list.get(position).get("good_unique") != null) {// 商品标签
				holder.product_labeling.setText(String.valueOf(list
						.get(position).get("good_unique")));
			}
			if (list.get(position).get("addtime") != null) {// 生产日期
				holder.starting_time.setText(String.valueOf(list.get(position)
						.get("addtime")));
			}
			if (list.get(position).get("warrant") != null) {// 保修时长
				// The value is parsed as a float and truncated to whole months, e.g. "12.0" gives
				// "12" and "6.9" gives "6", followed by a tab and the months text.
				float warrant = Float
						.parseFloat(String.valueOf(list.get(position).get("warrant")));
				int months = (int) warrant;
				holder.warranty_time.setText(String.valueOf(months) + "\t"
						+ getResources().getString(com.mx.store4247.R.string.months));
			}
			if (list.get(position).get("description") != null) {// 产品描述
				holder.product_description.setText(String.valueOf(list.get(
						position).get("description")));
			}
			// The image is cleared first; a "gid" of 0 then shows the offline drawable, while a
			// missing or non-zero gid shows the online one.
			holder.image_view.setImageResource(0);
			if (list.get(position).get("gid") != null
					&& Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0) {
				holder.image_view
						.setImageResource(com.mx.store4247.R.drawable.offline);
			} else {
				holder.image_view
						.setImageResource(com.mx.store4247.R.drawable.online);
			}
			// 保修记录
			ArrayList<LinkedHashTreeMap<String, Object>> arrayrecord = null;
			// "m_log" must be present and not the empty string. A present but empty list is turned
			// into null below, so addRecords treats both cases alike.
			if (list.get(position).get("m_log") != null && !list.get(position).get("m_log").equals("")) {
				LinkedHashTreeMap<String, Object> listMap = list.get(position);
				if (listMap != null && !listMap.equals("")) {
					arrayrecord = (ArrayList<LinkedHashTreeMap<String, Object>>) listMap
							.get("m_log");
					if (arrayrecord.size() <= 0) {
						arrayrecord = null;
					}
				}
			}
			// Drops the record rows of whichever card this reused view showed before. addRecords
			// refills them on the next expansion.
			holder.have_record.removeAllViews();// 去除之前添加的view
			addRecords(arrayrecord, holder.warranty_record,
					holder.warranty_record_lay, holder.have_record,holder.but_hidden);

			return convertView;
		}

		/**
		 * Filled once per inflated row and stored with setTag, so getView skips the findViewById
		 * calls on reuse.
		 */
		public final class ViewHolder {
			public ImageView image_view;// //缩略图
			public TextView product_name;// 商品名称
			public TextView product_labeling;// 商品标签
			public TextView starting_time;// //生产日期
			public TextView warranty_time;// 保修时长：
			public TextView product_description;// 产品描述
			public TextView warranty_record;
			public LinearLayout warranty_record_lay;
			public LinearLayout have_record;
			public Button but_hidden;// 隐藏按钮
		}
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled; it starts the zoom on the button and finishes right
		// away.
		switch (v.getId()) {
		case R.id.left_return_btn:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn,0.75f);
			WarrantyCardActivity.this.finish();
			break;
		default:
			break;
		}

	}
}
