/*
 * Shows DSO700010_LIST notices as rows with a title and a details line of writer, date and time,
 * cutting any leading brace-tagged part from the title.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

public class NewsNoticeAdapter extends BaseAdapter {
	private ArrayList<DSO700010_LIST> mData;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	public NewsNoticeAdapter(Context context, ArrayList<DSO700010_LIST> data) {
		mContext = context;
		mData = data;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<DSO700010_LIST> data) {
        mData = data;
    }
	
	@Override
	public int getCount() {
		// Needs a non-null mData, since there is no null check here.
		return mData.size();
	}

	@Override
	public Object getItem(int item) {
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	private class ViewHolder {
		private TextView txtTitle;
		private TextView txtDetails;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = this.mLayoutInflater.inflate(R.layout.news_notice_items, null);
			viewHolder.txtTitle = (TextView) view.findViewById(R.id.news_notice_items_txt_title);
			viewHolder.txtDetails = (TextView) view.findViewById(R.id.news_notice_items_txt_details);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The details line reads writer : date time.
		String details = mData.get(position).writer + " : " + mData.get(position).date + " " + mData.get(position).time;
		// Text up to and including the last closing brace is dropped: in "{x}Hello" the last brace
		// is at index 2, so the title shown is "Hello"; a title with no brace is shown whole.
		int index = mData.get(position).title.lastIndexOf("}");
		String title = mData.get(position).title.substring(index != -1 ? index + 1 : 0);
		viewHolder.txtTitle.setText(title);
		viewHolder.txtDetails.setText(details);
		return view;
	}

}
