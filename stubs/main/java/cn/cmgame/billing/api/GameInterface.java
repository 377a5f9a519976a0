/*
 * Stand-in for the China Mobile billing SDK, which can't be had here. Billing answers unpaid
 * (result 2) and no item is activated, unless a test's own call says otherwise; the exit dialog
 * asks and answers through GameExitCallback. Calls are recorded in received.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameInterface {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private static final int UNPAID = 2;
	private static int nextResult = UNPAID;
	private static final Set<String> activated = new HashSet<String>();

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the result of the next doBilling. */
	public static void setNextResult(int resultCode) {
		nextResult = resultCode;
	}

	/** For tests only. */
	public static void setActivateFlag(String billingIndex, boolean flag) {
		if (flag) {
			activated.add(billingIndex);
		} else {
			activated.remove(billingIndex);
		}
	}

	public static void initializeApp(Activity activity) {
		received.add("initializeApp");
	}

	public static void doBilling(Activity activity, int uiMode, int repeat, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		received.add("doBilling " + billingIndex);
		final int result = nextResult;
		nextResult = UNPAID;
		activity.runOnUiThread(() -> callback.onResult(result, billingIndex, null));
	}

	public static boolean getActivateFlag(String billingIndex) {
		return activated.contains(billingIndex);
	}

	public static void viewMoreGames(Context context) {
		received.add("viewMoreGames");
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?").setCancelable(false)
				.setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
				.show();
	}
}
