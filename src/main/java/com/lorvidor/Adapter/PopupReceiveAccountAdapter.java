package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO920009_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Rows of the receiving-account popup, each shown as "bank code-account number", the text the
 * transfer screen writes into its field when the row is picked.
 */
public class PopupReceiveAccountAdapter extends MTSAdapter<DSO920009_LIST> {

	public PopupReceiveAccountAdapter(Context context, ArrayList<DSO920009_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = mInflater.inflate(R.layout.popup_list_item, parent, false);
		}
		DSO920009_LIST item = mData.get(position);
		((TextView) v.findViewById(R.id.popup_list_item_txt)).setText(item.bankcd + "-" + item.bankacntno);
		return v;
	}
}
