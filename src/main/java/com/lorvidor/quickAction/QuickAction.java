package com.lorvidor.quickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Popup list of action items (icon and title) shown above or below the view it is anchored to.
 * Picking an item calls the listener with the item's position in add order and closes the popup.
 */
public class QuickAction {

	/** Anchors the popup on the anchor's left edge. */
	public static final int ANIM_GROW_FROM_LEFT = 1;
	/** Centres the popup on the anchor. */
	public static final int ANIM_GROW_FROM_CENTER = 3;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final PopupWindow mWindow;
	private final LinearLayout mTracks;
	private final ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mListener;
	private int mAnimStyle = ANIM_GROW_FROM_CENTER;

	public QuickAction(Context context) {
		mContext = context;
		mTracks = new LinearLayout(context);
		mTracks.setOrientation(LinearLayout.VERTICAL);
		mTracks.setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
		mWindow = new PopupWindow(mTracks, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		final int pos = mItems.size();
		mItems.add(item);
		int padding = dp(8);
		TextView row = new TextView(mContext);
		row.setText(item.getTitle());
		row.setTextColor(Color.WHITE);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding * 2, padding);
		if (item.getIcon() != null) {
			item.getIcon().setBounds(0, 0, dp(32), dp(32));
			row.setCompoundDrawables(item.getIcon(), null, null, null);
			row.setCompoundDrawablePadding(padding);
		}
		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The items carry no id of their own, so the position serves as one.
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, pos);
				}
				dismiss();
			}
		});
		mTracks.addView(row, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Sets where the next show places the popup against its anchor (ANIM_GROW_FROM_*).
	 */
	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	/**
	 * Shows the popup above the anchor, or below it when there is no room above.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		mTracks.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mTracks.getMeasuredWidth();
		int height = mTracks.getMeasuredHeight();
		int x;
		if (mAnimStyle == ANIM_GROW_FROM_LEFT) {
			x = anchorRect.left;
		} else {
			x = anchorRect.centerX() - width / 2;
		}
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		x = Math.max(0, Math.min(x, screenWidth - width));
		int y = anchorRect.top - height;
		if (y < 0) {
			y = anchorRect.bottom;
		}
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}
}
