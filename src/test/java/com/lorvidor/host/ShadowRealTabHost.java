package com.lorvidor.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shadow: lets the real TabHost run, so its Intent tabs start their activities. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	/** Lets the real TabSpec run. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
