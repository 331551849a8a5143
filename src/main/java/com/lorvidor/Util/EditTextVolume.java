/*
 * Keeps a volume entry at or below a cap set through updatePosibleBuy. When the user presses Done
 * or releases Back, volumeOf reads the text without its commas. A value above the cap is replaced
 * by the cap and sent to the registered listener, and then the keyboard is hidden. While the user
 * types, the watcher only moves the cursor.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

public class EditTextVolume extends EditText{
    private Context mContext;
    /**
     * This is the upper limit for the entry. It stays 0 until updatePosibleBuy is called, so
     * before then any positive entry is cut to "0" on Done or Back.
     */
    private int mPossibleBuy = 0;

    public EditTextVolume(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor, used when the view is inflated with attributes, installs the watcher
	 * and the Done handler. The Back handling in onKeyPreIme applies to views built with either
	 * constructor.
	 */
	public EditTextVolume(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null){
					if (s.length() > 0) {
						String str = s.toString().substring(0, s.length());
						// The thousands separators that the screens write are dropped before
						// parsing. This watcher never rewrites the text; it only places the cursor.
						if (str != null && str.length() > 0 && volumeOf(str) > mPossibleBuy) {
							// With a cap of 500 and the text "1,200", volumeOf gives 1200. The
							// cursor goes to position 3, which is the length of "500", not the end
							// of the text.
							str = mPossibleBuy + "";
							setSelection(str.length());
						} else {
							setSelection(s.length());
						}
					}
				}
			}
		});
		
		setOnEditorActionListener(new TextView.OnEditorActionListener() {   
		    @Override 
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
		        switch (actionId) {
		            case EditorInfo.IME_ACTION_DONE: 
		            	if (v != null){
		            		if ( v.getText().length() > 0 ){
		    					String str = v.getText().toString();
		    					// The listener is told only when the entry is cut to the cap. An
		    					// entry within the cap stays as typed, and no event is sent.
		    					if (str != null && str.length() > 0 && volumeOf(str) > mPossibleBuy) {
		    						str = mPossibleBuy + "";
		    						
		    						setText(str);
		    						
		    						if(mOnTextChangeListener != null){
		    							mOnTextChangeListener.onTextChange(str);
		    						}
		    					}
		            		}
	    				}
		            	
		            	InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		                
		                imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            
		                // Done is consumed after the keyboard hides. Any other editor action
		                // returns false, so the default handling runs.
		                return true; 
		            default: return false; 
	            }
	        } 
	    });
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // Only the release of Back is handled here, and the press goes on to super. Leaving the
	    // keyboard this way applies the same cap as Done.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
	    	String str = getText().toString();
			if (str != null && str.length() > 0 && volumeOf(str) > mPossibleBuy) {
				str = mPossibleBuy + "";
				
				setText(str);
				
				if(mOnTextChangeListener != null){
					mOnTextChangeListener.onTextChange(str);
				}
			}
			
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
            
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            
            return true;
	    }
	    return super.onKeyPreIme(keyCode, event);
	}
	
	public interface EditTextChangeTextListener {
		public void onTextChange(String strStock);
	}
	private EditTextChangeTextListener mOnTextChangeListener;
	public void setOnEditTextChangeTextListener(EditTextChangeTextListener onTextChangeListener) {
		mOnTextChangeListener = onTextChangeListener;
	}
	
	public void updatePosibleBuy(int mPosibleBuy){
		this.mPossibleBuy = mPosibleBuy;
	}

	/**
	 * The volume in the text, without its thousands separators. An entry too long for an int gives
	 * Integer.MAX_VALUE, so it is cut to the cap like any other entry above it.
	 */
	public static int volumeOf(String text) {
		return new BigInteger(text.replace(",", "")).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
	}
}
