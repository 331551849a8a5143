package com.lorvidor.Adapter;

import android.content.Context;

import com.lorvidor.Protocol.DSO.DSO30200x_LIST;

import java.util.ArrayList;

/**
 * Daily or weekly bars of one stock, in the same row as the index bars of MarketInfoDailyAdapter.
 */
public class StockCurrentPriceDailyAdapter extends MarketInfoDailyAdapter {

    public StockCurrentPriceDailyAdapter(Context context, ArrayList<DSO30200x_LIST> data) {
        super(context, data);
    }
}
