/*
 * Forwards JAnalyticsAction lifecycle callbacks to a controller and to the ReportManager
 * singleton's delayed report. A pause queues the delayed report and then calls the controller's b
 * method. A resume cancels it before calling the controller's a method, so a resume that arrives
 * within the delay drops the pending report. Status callbacks always pass true to the controller
 * through d's static accessor and log the status. Statuses other than strings[0] also cancel the
 * delayed report.
 */
package cn.jiguang.analytics.android.a;

import android.content.Context;

import cn.jiguang.api.JAnalyticsAction;

final class ActionDispatcher implements JAnalyticsAction {
    /**
     * Filled once by the static block below, slot 0 first and slot 3 last; dispatchStatus reads
     * all four entries, for log text and for the status it compares against.
     */
    private static final String[] strings;
    final d controller;

    static {
        // Each pass of the outer loop turns str into characters and XORs each one with one of five
        // keys, picked by its position modulo 5. The result is interned and stored. state then
        // moves the slot 0 → 1 → 2 → 3, and the loop breaks after the fourth store, publishing the
        // array.
        String[] strs = new String[4];
        String str = "";
        int state = -1;
        String[] target = strs;
        int index = 0;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos;
            int ready;
            if (length <= 1) {
                pos = 0;
                ready = 0;
            } else {
                pos = 0;
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char c = buffer[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 41;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 108;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        buffer[pos] = (char) (key ^ c);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strs[index] = value;
                            str = "";
                            index = 2;
                            strs = target;
                            state = 1;
                            continue decode;
                        case 1:
                            strs[index] = value;
                            index = 3;
                            strs = target;
                            str = "";
                            state = 2;
                            continue decode;
                        case 2:
                            strs[index] = value;
                            strings = target;
                            break decode;
                        default:
                            strs[index] = value;
                            str = "";
                            index = 1;
                            strs = target;
                            state = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    ActionDispatcher(d controller) {
        this.controller = controller;
    }

    @Override
    public final void dispatchStatus(Context context, String isInitial) {
        // Runs before the status check, so the controller receives true even for statuses that
        // return early.
        d.access$3500(this.controller, true);
        if (cn.jiguang.analytics.android.c.d.c.a(isInitial)) {
            cn.jiguang.analytics.android.c.a.b.a(strings[3], strings[2]);
            return;
        }
        // Appends the status to the log text; a status equal to strings[0] keeps any delayed
        // report queued, and every other status cancels it.
        cn.jiguang.analytics.android.c.a.b.a(strings[3], strings[1] + isInitial);
        if (!isInitial.equals(strings[0])) {
            ReportManager.getInstance().cancelDelayedReport();
        }
    }

    @Override
    public final void dispatchPause(Context context) {
        // Queues the delayed report before the controller handles the pause; scheduleDelayedReport
        // adds nothing when one is already pending, so repeated pauses keep the first deadline.
        ReportManager.getInstance().scheduleDelayedReport();
        this.controller.b(context);
    }

    @Override
    public final void dispatchResume(Context context) {
        // Cancelling first means a pause followed by a resume within the two-second delay leaves
        // nothing pending.
        ReportManager.getInstance().cancelDelayedReport();
        this.controller.a(context);
    }
}
