/*
 * Reads each layout id from the public fields of R.layout by reflection and inflates it into a new
 * FrameLayout inside a themed Activity. Failures are collected with their root cause rather than
 * thrown, so one run reports every broken layout at once.
 */
package com.lorvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.shs.mts.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Every layout of the app inflates, in an Activity that has the app's theme, so none
 * names a view class (or a style attribute) that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws IllegalAccessException {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		Activity activity = controller.get();
		// The theme is set before setup() runs onCreate, so themed attributes in the layouts
		// resolve against the app's theme.
		activity.setTheme(activity.getApplicationInfo().theme);
		controller.setup();
		LayoutInflater inflater = LayoutInflater.from(activity);
		Field[] layouts = R.layout.class.getFields();
		// Without this check, an empty R.layout would let the test pass having inflated nothing.
		assertTrue(layouts.length > 0);
		List<String> failed = new ArrayList<>();
		for (Field f : layouts) {
			try {
				// Each layout gets a fresh parent, and attaching to it lets root layout_*
				// attributes resolve.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				// The deepest cause is usually the missing class or attribute, which the outer
				// inflate message hides.
				Throwable cause = e;
				while (cause.getCause() != null)
					cause = cause.getCause();
				failed.add(f.getName() + ": " + e.getMessage() + " <- " + cause);
			}
		}
		// Comparing against "" puts every failure, one per line, into the assertion message.
		assertEquals("", String.join("\n", failed));
	}
}
