package com.h.a.z.u;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the cached sales image in a dialog unless limit (seconds since the epoch) has passed.
 * Tapping the image dismisses the dialog and runs ShowSalesRunnable for the type and id.
 */
class PopupRunnable implements Runnable {
	final IvyCloud cloud;
	private final int id;
	private final Activity activity;
	private final int requestCode;
	private final int limit;
	private final String localFile;
	private final int type;

	PopupRunnable(final IvyCloud cloud, int id, Activity activity,
			int requestCode, int limit, String localFile, int type) {
		this.cloud = cloud;
		this.id = id;
		this.activity = activity;
		this.requestCode = requestCode;
		this.limit = limit;
		this.localFile = localFile;
		this.type = type;
	}

	@Override
	public void run() {
		if (System.currentTimeMillis() / 1000 > limit) {
			// the sales has ended, show nothing.
			return;
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(BitmapFactory.decodeFile(localFile));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShowSalesRunnable(cloud, type, id).run();
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}
}
