package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.shs.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Issues found by the stock search: code and name per row. In show mode each row also has a check
 * box telling whether its code is in the list of codes shown on the price board; ticking it adds
 * or removes the code in that list.
 */
public class StockSearchAdapter extends MTSAdapter<HashMap<String, Object>> {

	private boolean mShow = false;
	/** The caller's list of shown codes, changed in place; may be null outside show mode. */
	private ArrayList<String> mListShow;

	public StockSearchAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		super(context, data);
	}

	@Override
	public void setData(ArrayList<HashMap<String, Object>> data) {
		// Does not notify the list, so the caller must call notifyDataSetChanged.
		mData = data;
	}

	public void setShow(boolean show) {
		mShow = show;
	}

	public void setListShow(ArrayList<String> listShow) {
		mListShow = listShow;
	}

	public ArrayList<String> getListShow() {
		return mListShow == null ? new ArrayList<String>() : mListShow;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = mInflater.inflate(R.layout.search_stock_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvCode = (TextView) v.findViewById(R.id.tv_code_search_stock_list_item);
			holder.tvName = (TextView) v.findViewById(R.id.tv_name_search_stock_list_item);
			holder.chkShow = (CheckBox) v.findViewById(R.id.chk_show_search_stock_list_item);
			holder.chkShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String code = (String) view.getTag();
					if (mListShow == null) {
						mListShow = new ArrayList<String>();
					}
					mListShow.remove(code);
					if (((CheckBox) view).isChecked()) {
						mListShow.add(code);
					}
				}
			});
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		String code = String.valueOf(mData.get(position).get("CODE"));
		holder.tvCode.setText(code);
		holder.tvName.setText(String.valueOf(mData.get(position).get("NAME")));
		holder.chkShow.setTag(code);
		holder.chkShow.setVisibility(mShow ? View.VISIBLE : View.GONE);
		holder.chkShow.setChecked(mListShow != null && mListShow.contains(code));
		return v;
	}

	class ViewHolder {
		TextView tvCode;
		TextView tvName;
		CheckBox chkShow;
	}
}
