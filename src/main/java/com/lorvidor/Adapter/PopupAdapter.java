package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Rows of the choice popup: one text per row, in list order. A null list shows no rows.
 */
public class PopupAdapter extends MTSAdapter<String> {

	public PopupAdapter(Context context, ArrayList<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = mInflater.inflate(R.layout.popup_list_item, parent, false);
		}
		((TextView) v.findViewById(R.id.popup_list_item_txt)).setText(mData.get(position));
		return v;
	}
}
