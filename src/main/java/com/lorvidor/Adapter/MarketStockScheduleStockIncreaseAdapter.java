/*
 * Binds DSO330030_LIST records to rows of eight auto-fitting text fields: stock code, last price,
 * change, change rate, allocation rate, a classification name, base date and issue price. Numbers
 * are shown as plain Integer or Float strings, and a position outside the data leaves the row
 * unfilled.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.Protocol.DSO.DSO330030_LIST;
import com.lorvidor.Util.AutofitTextView;
import com.shs.mts.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MarketStockScheduleStockIncreaseAdapter extends BaseAdapter {
	private Context mContext;
	private NumberFormat number = NumberFormat.getInstance();

	private LayoutInflater mInflater = null;
	/**
	 * The constructor and setData replace this list, possibly with null, which getCount and
	 * getView both allow.
	 */
	private ArrayList<DSO330030_LIST> mData = new ArrayList<DSO330030_LIST>();
	
	private class ViewHolder
	{
		private AutofitTextView txtCode;
		private AutofitTextView txtUpDown;
		private AutofitTextView txtPrice;
		private AutofitTextView txtClassification;
		private AutofitTextView txtIssueValue;
		private AutofitTextView txtBaseDate;
		private AutofitTextView txtAllocationRate;
		private AutofitTextView txtChangeRate;
	}

	public MarketStockScheduleStockIncreaseAdapter(Context c, ArrayList<DSO330030_LIST> data )
	{
		mContext = c;
		mData = data;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(ArrayList<DSO330030_LIST> data)
	{
		mData = data;
	}
	
	@Override
	public int getCount()
	{
		if(mData==null)
			return 0;
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position as an Integer, not the record.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		ViewHolder viewHolder = null;
		if(v == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the root's layout_ attributes from the layout file are
			// not applied.
			v = mInflater.inflate(R.layout.schedule_stock_increase_item, null);
			viewHolder.txtCode			 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_code);
			viewHolder.txtPrice 		 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_price);
			viewHolder.txtUpDown 		 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_code_updown);
			viewHolder.txtChangeRate 	 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_changerate);
			viewHolder.txtAllocationRate 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_allocation_rate);
			viewHolder.txtClassification 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_classification);
			viewHolder.txtBaseDate 		 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_base_date);
			viewHolder.txtIssueValue 	 	= (AutofitTextView)v.findViewById(R.id.schedule_stock_increase_item_issue_value);
			v.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) v.getTag();
		}
		if (mData != null) {
			// If the position is past the data, the fields are left as they are, so a recycled row
			// keeps its previous record's text.
			if (mData.size() > 0 && mData.size() > position) {
				// Stock symbol
				String txtCode = mData.get(position).stkCode;
				// Only the code is trimmed; the other text fields are shown as received.
				viewHolder.txtCode.setText(txtCode.trim());
				// last price

				String txtPrice = Integer.toString(mData.get(position).last.getValue());
				viewHolder.txtPrice.setText(txtPrice);

				String txtUpDown = Integer.toString(mData.get(position).change.getValue());
				viewHolder.txtUpDown.setText(txtUpDown);

				// change rate
				String txtChangeRate = Float.toString(mData.get(position).changerate.floatValue());
				viewHolder.txtChangeRate.setText(txtChangeRate);

				String direct = Float.toString(mData.get(position).allocrate.floatValue());
				viewHolder.txtAllocationRate.setText(direct);

				String makerid = mData.get(position).increasename;
				viewHolder.txtClassification.setText(makerid);

				String quentity = mData.get(position).baseDate;
				viewHolder.txtBaseDate.setText(quentity);

				String price = Integer.toString(mData.get(position).issueprice);
				viewHolder.txtIssueValue.setText(price);
			}
		}
		return v;
	}
	
	
}
