package com.lorvidor.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host shadow: an activity started by an ActivityGroup sees the group as its parent, and its
 * finish goes to the group, as on a device.
 */
@Implements(Activity.class)
public class ShadowParentActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = getParent();
		if (parent != null) {
			parent.finishFromChild(realActivity);
		} else {
			super.finish();
		}
	}

	/** The same for ActivityGroup. */
	@Implements(android.app.ActivityGroup.class)
	public static class ShadowParentActivityGroup extends ShadowParentActivity {
	}

	/** The same for TabActivity. */
	@Implements(android.app.TabActivity.class)
	public static class ShadowParentTabActivity extends ShadowParentActivityGroup {
	}
}
