/*
 * Gates payment startup behind settings in the payment JSON: a confirm flag, a daily time window,
 * a stored step countdown and a list of blocked channels, then picks the per-channel config block.
 * When a gate fails, onCreate returns false and schedules a RetryTask one second later with a step
 * count. When paymentId is set, checkNormalSteps lowers the stored NORMAL_STEPS counter and calls
 * Facade's initPayment once it reaches zero. The counter and the static defaultStep are shared by
 * every instance.
 */
package com.h.a.z.u.f;

import android.app.Activity;

import com.h.a.z.u.Facade;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

public abstract class AbsDKPaymentAdaptor extends AbsPaymentAdaptor {
    /**
     * Stays 0 until onCreate reads "step"; after that it is at least 1, because a missing or
     * non-positive step becomes Integer.MAX_VALUE.
     */
    private static int defaultStep = 0;
    protected static String paymentId = null;
    protected String channel = "";
    public JSONObject channelConfig;
    protected String[] invalidChannels;
    public boolean confirmRequired = false;

    protected static void saveNormalSteps(int steps) {
        Facade.getDB().edit().putInt("NORMAL_STEPS", steps).commit();
    }

    public static void checkNormalSteps() {
        if (paymentId != null) {
            // Example: a stored count of 3 reaches 0 on the third call, and that call triggers
            // initPayment; with nothing stored, the count starts from defaultStep.
            int steps = getNormalSteps() - 1;
            saveNormalSteps(steps);
            if (steps <= 0) {
                Facade.Instance().initPayment(paymentId);
            }
        }
    }

    protected static int getNormalSteps() {
        return Facade.getDB().getInt("NORMAL_STEPS", defaultStep);
    }

    protected void retryAfterDelay(int retryStep) {
        Facade.Instance().postDelayNoThread(1000L, new RetryTask(this, retryStep));
    }

    // "period" is "start,end" in seconds since local midnight
    protected boolean isWithinPeriod() {
        long now = System.currentTimeMillis() / 1000L;
        String period = this.paymentInfo.optString("period", "0");
        int[] section = new int[2];
        try {
            String[] values = period.split(",");
            if (values.length < 2) {
                section[1] = 86400;
            } else {
                // Integer.valueOf does not trim, so "3600, 7200" throws and the catch below falls
                // back to the whole day.
                section[0] = Integer.valueOf(values[0]);
                section[1] = Integer.valueOf(values[1]);
            }
        } catch (Exception e) {
            section[0] = 0;
            section[1] = 86400;
        }
        // A reversed pair such as "7200,3600" is swapped rather than read as a window that spans
        // midnight.
        if (section[0] > section[1]) {
            int start = section[0];
            section[0] = section[1];
            section[1] = start;
        }
        Calendar cal = new GregorianCalendar();
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        now -= cal.getTimeInMillis() / 1000L;
        // The start second itself is excluded: with "3600,7200", 01:30 gives 5400 and passes, but
        // exactly 01:00 gives 3600 and fails.
        if (now > section[0] && now <= section[1]) {
            return true;
        }
        retryDefault();
        return false;
    }

    public void retryDefault() {
        retryAfterDelay(defaultStep);
    }

    public void retryForever() {
        retryAfterDelay(Integer.MAX_VALUE);
    }

    public boolean onCreate(Activity context, JSONObject payment) {
        boolean z = false;
        // super.onCreate must run first, because getChannel reads the context and isWithinPeriod
        // reads paymentInfo.
        super.onCreate(context, payment);
        this.channel = getChannel();
        try {
            int t;
            defaultStep = payment.optInt("step", 0);
            if (defaultStep > 0) {
                t = defaultStep;
            } else {
                t = Integer.MAX_VALUE;
            }
            defaultStep = t;
            if (payment.optInt("confirm", 0) > 0) {
                t = 1;
            } else {
                t = 0;
            }
            this.confirmRequired = t == 0 ? false : true;
            // With confirm set, the period and step gates are skipped, and only the channel check
            // and config lookup apply.
            if (!this.confirmRequired) {
                if (!isWithinPeriod()) {
                    return false;
                }
                int nsteps = getNormalSteps();
                // stored value out of range, fall back to the configured step
                if (nsteps > 1073741823) {
                    nsteps = defaultStep;
                }
                if (nsteps > 0) {
                    retryAfterDelay(nsteps);
                    return false;
                }
            }
            this.invalidChannels = payment.optString("invalidChannel", "").trim().split(",");
            if (!(this.invalidChannels == null || this.invalidChannels.length <= 0 || this.channel == null)) {
                for (String chn : this.invalidChannels) {
                    if (chn.trim().equals(this.channel)) {
                        retryForever();
                        return false;
                    }
                }
            }
            // A missing "config" object throws here and lands in the catch, which retries with
            // defaultStep. A channel without its own block falls back to "default", and
            // channelConfig stays null if neither exists.
            JSONObject config = payment.getJSONObject("config");
            this.channelConfig = config.optJSONObject(this.channel);
            if (this.channelConfig == null) {
                this.channelConfig = config.optJSONObject("default");
            }
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
            retryAfterDelay(defaultStep);
        }
        return z;
    }
}
