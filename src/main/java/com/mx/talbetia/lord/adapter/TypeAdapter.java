package com.mx.talbetia.lord.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * A row per category entry showing its "name". Type 1 (the left list of the category browser)
 * draws the marked row in a highlight colour; type 2 rows are plain.
 */
public class TypeAdapter extends BaseAdapter {
	private ArrayList<LinkedHashTreeMap<String, Object>> list;
	private int type;
	/** The marked row; the first one until a tap marks another. */
	private int biaoshi = 0;

	public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int type) {
		this.list = list;
		this.type = type;
	}

	public void setbiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		name.setText(String.valueOf(list.get(position).get("name")));
		if (type == 1 && position == biaoshi) {
			convertView.setBackgroundColor(0xffffe0b2);
			name.setTextColor(0xffe65100);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
			name.setTextColor(Color.DKGRAY);
		}
		return convertView;
	}
}
