/*
 * Shows yearly high and low prices from DSO301001_HL_YEAR records as a list twice as long as the
 * data. The first half of the positions shows each record's high price and date, and the second
 * half shows its low price and date. Each row pairs a label from arrayDays with the price,
 * formatted with thousands separators, and the date on a second line. The current time is captured
 * once, when the adapter is built.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO301001_HL_YEAR;
import com.shs.mts.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CurrentPriceHighLowAdapter extends BaseAdapter{
	
	public static final String FORMAT_STR_JUST_DATE = "dd/MM/yyyy";

	private ArrayList<DSO301001_HL_YEAR> data = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private Date current ;
	DateFormat formatter;
	
	/**
	 * Six labels, three maxima then three minima. getView indexes them by the raw position, so
	 * with three records positions 0 to 5 take them in order.
	 */
	private String[] arrayDays;
	
	public CurrentPriceHighLowAdapter(Context mContext, ArrayList<DSO301001_HL_YEAR> data){
		this.data = data;
		this.mContext = mContext;
		
		 current = Calendar.getInstance().getTime();
		 formatter = new SimpleDateFormat(FORMAT_STR_JUST_DATE);
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		arrayDays = new String[]{
				mContext.getResources().getString(R.string.max_5_days),
				mContext.getResources().getString(R.string.max_20_days),
				mContext.getResources().getString(R.string.max_250_days),
				mContext.getResources().getString(R.string.min_5_days),
				mContext.getResources().getString(R.string.min_20_days),
				mContext.getResources().getString(R.string.min_250_days)
		};
	}
	
	public void setData(ArrayList<DSO301001_HL_YEAR> data){
		this.data = data;
	}

	/**
	 * Twice the record count: one high row and one low row per record.
	 */
	public int getCount() {
		return data.size()+data.size();
	}

	/**
	 * The position modulo the size maps both halves back to the same record; with three records,
	 * positions 1 and 4 both return record 1.
	 */
	public Object getItem(int position) {
		return this.data.get(position%this.data.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.current_price_high_low_item, null);
			holder = new ViewHolder();
			holder.txtDay = (TextView)convertView.findViewById(R.id.current_price_high_low_day);
			holder.txtContent = (TextView)convertView.findViewById(R.id.current_price_high_low_content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		DSO301001_HL_YEAR item = this.data.get(position%this.data.size());
		
		// Positions below the size show highs and the rest show lows; with three records, position
		// 4 shows record 1's low under the min_20_days label.
		if(position < this.data.size()){
			try {
				String highday = item.highday;
				// If highday does not parse as dd/MM/yyyy, the ParseException is caught and
				// printed. The row then keeps whatever text it had, because both setText calls
				// come after the parse.
				Date dateHighday = formatter.parse(highday);
				long delta = (current.getTime() - dateHighday.getTime())/1000;
				
				holder.txtDay.setText(arrayDays[position]);
				// %,d inserts the default locale's grouping separator, so 1234567 shows as
				// 1,234,567 in an English locale.
				holder.txtContent.setText(String.format("%,d", item.high)+"\n"+item.highday);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			try {
				String lowday = item.lowday;
				// The low branch follows the same rule: an unparsable lowday leaves the row's text
				// unchanged.
				Date dateHighday = formatter.parse(lowday);
				long delta = (current.getTime() - dateHighday.getTime())/1000;
				
				holder.txtDay.setText(arrayDays[position]);
				holder.txtContent.setText(String.format("%,d", item.low)+"\n"+item.lowday);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView txtDay;
		TextView txtContent;
	}

}
