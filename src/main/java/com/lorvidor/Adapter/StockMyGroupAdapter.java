/*
 * Shows the user's stock groups (DSO401010_LIST items) as a list of group names. When the adapter
 * is built with status true, each row also gets a toggle that opens a panel for renaming or
 * deleting that group. getView reuses row views through a ViewHolder kept in the view tag, and
 * rebinds the text, visibility and click listeners on every call. The click handlers return
 * nothing; they write straight into StockGroupActivity.instant and static fields of
 * StockGroupDetailsActivity, so that activity instance must exist while the list is shown.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO401010_LIST;
import com.lorvidor.activity.StockGroupActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.shs.mts.R;

import java.util.ArrayList;

/**
* File name     : StockMyGroupAdapter.java<br>
* <i><b>Class Adapter StockMyGroupAdapter</b></i>
*/
public class StockMyGroupAdapter extends BaseAdapter{

	/** The check status. */
	private boolean checkStatus = false;
	
	/** The m data. */
	private ArrayList<DSO401010_LIST> mData;
	
	/** The m context. */
	private Context mContext;
	
	/** The inflater. */
	private LayoutInflater inflater;
	
	/**
	 * Keeps the caller's list by reference and fetches the inflater once, for every new row; the
	 * status chosen here stays fixed for the adapter's life.
	 */
	public StockMyGroupAdapter(Context context, ArrayList<DSO401010_LIST> data,boolean status){
		this.mContext = context;
		this.mData = data;
		this.checkStatus = status;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		
		// mData must not be null, since the row count is read straight from its size.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
	
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		// The id is the position itself, so a row's id changes when a group before it is removed.
		return position;
	}
	
	
	/**
	 * Builds or reuses a row, then rebinds the group name, the edit-mode visibility and all four
	 * click listeners for this position.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
	         if (view == null) {
	             view = inflater.inflate(R.layout.stock_my_group_items, null);
	             viewHolder = new ViewHolder();	
	            
	             viewHolder.imgDelete=(ImageButton)view.findViewById(R.id.stock_my_group_items_delete);
	             viewHolder.txtNameStock=(TextView)view.findViewById(R.id.stock_my_group_items_name);
	             viewHolder.txtTemp=(TextView)view.findViewById(R.id.stock_my_group_items_text_temp);
	             viewHolder.linearDelete=(RelativeLayout)view.findViewById(R.id.stock_my_group_items_layout_delete);
	             viewHolder.linearName=(LinearLayout)view.findViewById(R.id.stock_my_group_items_layout_name);
	             viewHolder.linearEdit=(LinearLayout)view.findViewById(R.id.stock_my_group_layout_edit_group);
	             viewHolder.btnDeleteGroup=(Button)view.findViewById(R.id.stock_my_group_items_btn_delete);
	             viewHolder.btnEditName=(Button)view.findViewById(R.id.stock_my_group_items_btn_edit);
	             
	             // Storing the holder in the tag lets a recycled row skip the findViewById lookups
	             // above.
	             view.setTag(viewHolder);
	         } else {
	        	 viewHolder = (ViewHolder) view.getTag();
	         }

         
			viewHolder.txtNameStock.setText(mData.get(position).getGrpnm());
			// A recycled row may arrive with its panel open from another group, so the panel and
			// its icon are both reset together here.
			viewHolder.linearEdit.setVisibility(View.GONE);
			viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);
			// Edit mode applies to every row alike: the temp text and the toggle area show only
			// when status was true at construction.
			if(checkStatus==true){
				viewHolder.txtTemp.setVisibility(View.VISIBLE);
				viewHolder.linearDelete.setVisibility(View.VISIBLE);
			}else {
				viewHolder.txtTemp.setVisibility(View.GONE);
				viewHolder.linearDelete.setVisibility(View.GONE);
			}	
			// A new listener is set on each bind and captures this bind's viewHolder, so it always
			// toggles the panel of the row it belongs to.
			viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Toggles this row's edit panel. Its visibility is kept by the view, not per
					// item, and is reset to closed in getView.
					if(viewHolder.linearEdit.getVisibility()==View.GONE){
						viewHolder.linearEdit.setVisibility(View.VISIBLE);
						viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_subactive);	
					}else{
						viewHolder.linearEdit.setVisibility(View.GONE);
						viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_sub_selected);
					}
				}
			});
		
			
			// Tapping the name copies this group's stock list, name and position into static
			// fields of StockGroupDetailsActivity and raises checkGroupDetail, all before
			// finishing the group screen.
			viewHolder.linearName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockGroupDetailsActivity.checkGroupDetail=true;
					StockGroupDetailsActivity.positionGroupStock=position;
					StockGroupDetailsActivity.Stklist = mData.get(position).getStklist();
					StockGroupDetailsActivity.groupName=mData.get(position).getGrpnm();
	                StockGroupActivity.instant.finish();
				}
			});
			
			// Rename hides the group-name layout, shows the create-group form prefilled with this
			// group's name, and stores position in positionChangeNameGroup; checkGroup is cleared
			// first.
			viewHolder.btnEditName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockGroupActivity.instant.checkGroup=false;
					StockGroupActivity.instant.layoutGroupName.setVisibility(View.GONE);
					StockGroupActivity.instant.layoutCreateGroup.setVisibility(View.VISIBLE);
					StockGroupActivity.instant.edtCreateGroup.setText(mData.get(position).getGrpnm());
					StockGroupActivity.instant.positionChangeNameGroup=position;
					
				}
			});
			
			// Delete clears checkGroup and passes this bind's position to removeGroupStock;
			// position is the row's index in mData at bind time.
			viewHolder.btnDeleteGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockGroupActivity.instant.checkGroup=false;
					StockGroupActivity.instant.removeGroupStock(position);
					
				}
			});
			
			return view;
	}
	
	

		/**
		 * The Class ViewHolder.
		 */
		private class ViewHolder{
	            /**
	             * The toggle icon's background swaps between the selected and active drawables as
	             * the edit panel closes and opens.
	             */
	            private ImageButton imgDelete;

				private TextView txtNameStock; 
	            
	           
	            private TextView txtTemp;
	            
	            private RelativeLayout linearDelete;
	            
	            private LinearLayout  linearName;
	            
	            private  LinearLayout linearEdit;
	            private  Button btnDeleteGroup;
	            private  Button btnEditName;

		}


	
	
	

}
