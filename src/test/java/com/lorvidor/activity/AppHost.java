package com.lorvidor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the start command (`mvn -q test-compile exec:exec`, see README) runs it with JUnitCore.
 * It starts the stand-in trading server and the app's launcher GateViewActivity under Robolectric,
 * lets it download and parse the master files, and prints what the login screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() {
		AppDriver app = new AppDriver().launch();
		System.out.println("started " + app.current().getClass().getSimpleName());
		LoginActivity login = app.waitFor(LoginActivity.class, 60000);
		if (login == null) {
			throw new AssertionError("the login screen did not open; in front: " + app.current().getClass().getSimpleName());
		}
		System.out.println("downloaded master files: " + JStatus.shared().issues.size() + " stocks, "
				+ JStatus.shared().business.size() + " sector indices");
		System.out.println("login screen (" + login.getTitle() + ") shows:");
		print(login.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (!shown.isEmpty()) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
