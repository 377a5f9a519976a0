/*
 * Acts on a sales offer. Type 1 shows a Yes/No dialog whose Yes reports the offer id to the
 * listener set through IvyCloud.setOnSalesClick. Any other type starts billing for the id through
 * the Facade.
 */
package com.h.a.z.u;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.h.a.z.u.u.CommonUtil;

class ShowSalesRunnable implements Runnable {
	final IvyCloud cloud;
    private final int type;
    private final int id;

	ShowSalesRunnable(final IvyCloud cloud, final int type, final int id) {
		this.cloud = cloud;
		this.type = type;
		this.id = id;
	}

	@Override
	public void run() {
		try {
			// The dialog is not cancelable, so back or outside taps do not dismiss it. No does
			// nothing else.
			if (type == 1) {
				new AlertDialog.Builder(cloud.activity)
						.setTitle("Sales")
						.setMessage("This is a sales test ")
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										CommonUtil
												.Toast("On sales click.");
										// The id is passed as a decimal string; with no listener
										// set, only the toast appears.
										if (cloud.salesClickListener != null) {
											cloud.salesClickListener
													.callback(id + "");
										}
									}
								})
						.setCancelable(false)
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			} else {
				Facade.Instance().doBilling(id);
			}
		} catch (Exception ex) {
			// Any exception while building or showing the dialog, or while billing, is printed and
			// dropped.
			ex.printStackTrace();
		}
	}
}
