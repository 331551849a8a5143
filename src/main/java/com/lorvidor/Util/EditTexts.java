/*
 * Numeric entry field that never stays empty: Done, Back and loss of focus turn an empty text into
 * "0". Done and Back also report the text to the registered listener and hide the keyboard. A
 * touch release clears a lone "0" and reformats long entries. Every write goes through the
 * overridden setText, which drops it while the view is disabled unless setChange(true) allows it.
 */
package com.lorvidor.Util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.shs.mts.R;

public class EditTexts extends EditText{
    private Context mContext;
    /**
     * When this is true, setText applies its text even while the view is disabled. It is set
     * through setChange.
     */
    private boolean ischange = false;

    public EditTexts(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Only this constructor adds the cursor watcher and the Done handler. The focus, touch, Back
	 * and enable handling below apply to views built with either constructor.
	 */
	public EditTexts(final Context context, AttributeSet attrs) {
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
						String str = s.toString();
						if (str != null && str.length() > 0) {
							// Every non-empty change, including those made by the setText calls
							// below, puts the cursor at the end of the text.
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
		    					if (str != null && str.length() > 0) {						
		    						setText(str);
		    						
		    						if(mOnTextChangeListener != null){
		    							mOnTextChangeListener.onTextChange(str);
		    						}
		    					}
		            		}else{
		            			v.getText().toString();
		            			
		            			// The listener receives "0" here, not an empty string, even when
		            			// the guarded setText leaves the text unchanged.
		            			setText("0");
		            			
		            			if(mOnTextChangeListener != null){ mOnTextChangeListener.onTextChange("0"); }
		            		}
	    				}
		            	
		            	InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		                
		                imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            
		                return true; 
		            default: return false; 
	            }
	        } 
	    });
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	    super.onFocusChanged(focused, direction, previouslyFocusedRect);
	    // Losing focus fills an empty field with "0". Unlike Done and Back, it sends nothing to
	    // the listener.
	    if (!focused) {
	       String str = getText().toString();
	       
	       if (str != null && str.length() > 0) {
				
			setText(str);
			
		}else{
			setText("0");
		}
	    } 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
	    if (e.getAction() == MotionEvent.ACTION_UP && this.isEnabled()) {
	    	String str = getText().toString();
	    	// str holds the text read before any clearing. A lone "0" is emptied for fresh typing
	    	// and, at length 1, skips the reformat. Entries longer than four characters are
	    	// replaced by what Utils.ConverstoString returns for them.
	    	if(str.equalsIgnoreCase("0")){
	    		setText("");
	    	}
	    	if(str.length()>4){
	    		str = Utils.ConverstoString(str);
	    		setText(str);
	    	}
	    }
	    return super.onTouchEvent(e);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // The release of Back works like Done: an empty entry becomes "0", the listener is told,
	    // the keyboard hides and the key is consumed.
	    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			String str = getText().toString();
			if (str != null && str.length() > 0) {			
				setText(str);
				
				if(mOnTextChangeListener != null){ mOnTextChangeListener.onTextChange(str); }
			} else {
				setText("0");
				
				if(mOnTextChangeListener != null){ mOnTextChangeListener.onTextChange("0"); }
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
	
	@Override
	 public void setEnabled(boolean enabled) {
		 super.setEnabled(enabled);
		 // super.setEnabled runs first, so isEnabled() is already false when setText("0") runs.
		 // The reset takes effect only while setChange(true) is in force.
		 if(!enabled){
			 setText("0");
			 this.setBackgroundColor(getResources().getColor(R.color.enable));
		 }else{
			 this.setBackgroundColor(getResources().getColor(R.color.white));
		 }
	 }
	
	public void setChange(boolean bo){
		ischange = bo;
	}
	
	// Text only changes while enabled, or when a change has been explicitly allowed
	@Override
	 public void setText(CharSequence text, BufferType type) {
		 // TextView's setText(CharSequence) passes through this overload. Every setText call in
		 // this class is therefore dropped while the view is disabled, unless setChange(true) was
		 // called.
		 if(this.isEnabled()||ischange){
			 super.setText(text, type);
		 }
	 }
}
