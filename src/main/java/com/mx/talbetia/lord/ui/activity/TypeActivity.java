/*
 * Shows a two-pane category browser for one top-level entry of Database.TYPE_LIST, chosen by the
 * "position" extra that onCreate reads before calling initview. The entry's "children" fill the
 * left list, and the first child's own "children" fill the right list at start. Tapping a left row
 * reloads the right list from that row's children, or opens CommonGoodsListActivity directly when
 * it has none. Tapping a right row always opens that goods list with the row's name and id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener{

	private ListView left_listView;
	private ListView right_listView;
	private ArrayList<LinkedHashTreeMap<String, Object>> two;
	private ArrayList<LinkedHashTreeMap<String, Object>> three;
	private TypeAdapter adapter1;
	private TypeAdapter adapter2;
	/**
	 * Index into Database.TYPE_LIST; it must be set from the intent before initview reads it.
	 */
	private int postion;
	private View top;
	private RelativeLayout left_return_btn;
	private TextView title_name;
	private TextView the_title;
	
	private void initview(){
		
		/**状态栏颜色*/
		top = findViewById(R.id.title_bar);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout)findViewById(R.id.left_return_btn);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView)findViewById(com.mx.store54762.R.id.the_title);
		the_title.setVisibility(View.GONE);
		
		title_name = (TextView)findViewById(com.mx.store54762.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(com.mx.store4247.R.string.category_title));
		
		left_return_btn.setOnClickListener(this);
		
		left_listView = (ListView)findViewById(com.mx.store54762.R.id.left_listview);
		right_listView = (ListView)findViewById(com.mx.store54762.R.id.right_listview);
		// Filled and refilled in place, since this same list object is handed to adapter2, so the
		// right pane follows it on notifyDataSetChanged.
		three = new ArrayList<LinkedHashTreeMap<String,Object>>();
		// 商品二级分类
		two = Database.TYPE_LIST.get(postion).get("children");
		adapter1 = new TypeAdapter(two,1);
		left_listView.setAdapter(adapter1);
		// The right list gets its adapter here only when the first left entry has a non-empty
		// "children" list; otherwise adapter2 stays null until the first left tap creates it.
		if((two!=null&&two.size()!=0&&two.get(0).get("children")!=null&&((ArrayList)two.get(0).get("children")).size()!=0)){
			for (int i = 0; i < ((ArrayList)two.get(0).get("children")).size(); i++) {
				three.add(i, (LinkedHashTreeMap<String, Object>) ((ArrayList)two.get(0).get("children")).get(i));
			}
			if(adapter2==null){
				adapter2 = new TypeAdapter(three,2);
				right_listView.setAdapter(adapter2);
			}else{
				adapter2.notifyDataSetChanged();
			}
		}
		
		/** 商品二级分类的点击监听 */
		left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				adapter1.setbiaoshi(postion);
				adapter1.notifyDataSetChanged();
				//商品三级分类
				ArrayList three_category = two.get(postion).get("children")==null ? new ArrayList() : (ArrayList) two.get(postion).get("children");
				// Empties the shared list before copying the new entries in, e.g. switching from a
				// row with 5 children to one with 2 leaves exactly 2.
				three.removeAll(three);
				for (int i = 0; i < three_category.size(); i++) {
					three.add(i, (LinkedHashTreeMap<String, Object>) three_category.get(i));
				}
				if(adapter2==null){
					adapter2 = new TypeAdapter(three,2);
					right_listView.setAdapter(adapter2);
				}else{
					adapter2.notifyDataSetChanged();
				}
				// With no third level, the right pane is left empty and the goods list opens for
				// the tapped second-level entry, passing from=0 and its "id" as cid.
				if(three_category.size()==0){ //如果没有三级分类进展示页面
					Intent it = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
					it.putExtra("name", two.get(postion).get("name").toString());
					it.putExtra("from", 0);
					it.putExtra("cid", two.get(postion).get("id").toString());
					startActivity(it);
				}
			}
		});
		
		/** 商品三级分类的点击监听 */
		right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				Intent it = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
				it.putExtra("name", three.get(postion).get("name").toString());
				it.putExtra("from", 0);
				it.putExtra("cid", three.get(postion).get("id").toString());
				startActivity(it);
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.type_layout);
		// Defaults to 0, so the first top-level category is shown when the extra is absent.
		postion = getIntent().getIntExtra("position", 0);
		initview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			// The activity finishes right after starting the zoom on the button, without waiting
			// for it.
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn,0.75f);
			TypeActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
