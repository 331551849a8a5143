/*
 * Shows DSO710010_LIST news items in the same row layout and view ids as NewsNoticeAdapter, with
 * the title as received and a details line of date, time and writer.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.shs.mts.R;

import java.util.ArrayList;

public class NewsViewAdapter extends BaseAdapter{
	private ArrayList<DSO710010_LIST> mData;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	public NewsViewAdapter(Context context, ArrayList<DSO710010_LIST> data) {
		mData = data;
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<DSO710010_LIST> data){
		this.mData = data;
	}
	@Override
	public int getCount() {
		// Needs a non-null mData, since there is no null check here.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder{
		private TextView txtTitle;
		private TextView txtDetails;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		View view = convertView;
		if(view == null){
			viewHolder = new ViewHolder();
			view = this.mLayoutInflater.inflate(R.layout.news_notice_items, null);
			viewHolder.txtTitle = (TextView)view.findViewById(R.id.news_notice_items_txt_title);
			viewHolder.txtDetails = (TextView)view.findViewById(R.id.news_notice_items_txt_details);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)view.getTag();
		}
		// The order differs from NewsNoticeAdapter: date and itime come first, then the writer
		// after the colon.
		String details = mData.get(position).date + " " + mData.get(position).itime + " : " +
							mData.get(position).writer;
		// Unlike NewsNoticeAdapter, the title is not cut at a closing brace.
		viewHolder.txtTitle.setText(mData.get(position).title);
		viewHolder.txtDetails.setText(details);
		return view;
	}

}
