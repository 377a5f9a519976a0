/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which can't be had here. There is no GL
 * thread: runOnGLThread queues on the UI thread's looper. The engine's text dialog hands its text
 * to MainActivity.inputCallBack, as the native game does with the engine's dialog.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;

import com.zalrovex.plane.MainActivity;

public abstract class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** One text field limited to maxLength; inputMode, inputFlag and returnType are not used. */
	public void showEditTextDialog(String title, String message, int inputMode, int inputFlag,
			int returnType, int maxLength) {
		final EditText edit = new EditText(this);
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setView(edit)
				.setPositiveButton("OK", (dialog, which) -> MainActivity.inputCallBack(edit.getText().toString()))
				.show();
	}
}
