/*
 * Gathers JSON data from registered providers into one array and hands it to
 * JCoreInterface.reportHttpData, driven by messages on a private background handler thread.
 * Callers get the lazily created singleton, call initContext once, and register providers with
 * addProvider, one per class. requestReport sends message 1 only while reportReady is true, and
 * scheduleDelayedReport and cancelDelayedReport add and remove a single message 2 due two seconds
 * later. sendReport is static and reads the given manager's context and providers. It reports only
 * when a network is available and JCore registration is valid.
 */
package cn.jiguang.analytics.android.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportManager extends a {
    private static ReportManager instance;
    /**
     * Built once in the static block with thirteen entries; read for log text, the handler thread
     * name, the system service lookup and the context check.
     */
    static final String[] strings;
    /**
     * Application context stored by initContext; sendReport logs and returns while it is still
     * null.
     */
    Context context;
    /**
     * Keyed by provider class name, so each class contributes at most one provider and the first
     * one added stays.
     */
    HashMap<String, a> providers = new HashMap();
    /**
     * Starts true; requestReport flips it to false, so only one message 1 is sent until it is set
     * true again.
     */
    AtomicBoolean reportReady = new AtomicBoolean(true);
    private i handler;
    /**
     * Guards initContext so only the first non-null context is stored.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        // Uses the same scheme as the other table: each string is XORed with five keys cycled by
        // character position, interned and stored. The state machine advances the slot from 0 up
        // to 12 and publishes the array after the thirteenth store.
        String[] strs = new String[13];
        int index = 0;
        String str = "";
        int state = -1;
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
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
                                key = 65;
                                break;
                            case 1:
                                key = 94;
                                break;
                            case 2:
                                key = 76;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 29;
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
                            index = 2;
                            str = "";
                            state = 1;
                            continue decode;
                        case 1:
                            strs[index] = value;
                            index = 3;
                            str = "";
                            state = 2;
                            continue decode;
                        case 2:
                            strs[index] = value;
                            index = 4;
                            str = "";
                            state = 3;
                            continue decode;
                        case 3:
                            strs[index] = value;
                            index = 5;
                            str = "";
                            state = 4;
                            continue decode;
                        case 4:
                            strs[index] = value;
                            index = 6;
                            str = "";
                            state = 5;
                            continue decode;
                        case 5:
                            strs[index] = value;
                            index = 7;
                            str = "";
                            state = 6;
                            continue decode;
                        case 6:
                            strs[index] = value;
                            index = 8;
                            str = "";
                            state = 7;
                            continue decode;
                        case 7:
                            strs[index] = value;
                            index = 9;
                            str = "";
                            state = 8;
                            continue decode;
                        case 8:
                            strs[index] = value;
                            index = 10;
                            str = "";
                            state = 9;
                            continue decode;
                        case 9:
                            strs[index] = value;
                            index = 11;
                            str = "";
                            state = 10;
                            continue decode;
                        case 10:
                            strs[index] = value;
                            index = 12;
                            str = "";
                            state = 11;
                            continue decode;
                        case 11:
                            strs[index] = value;
                            strings = strs;
                            break decode;
                        default:
                            strs[index] = value;
                            index = 1;
                            str = "";
                            state = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    private ReportManager() {
        // A dedicated HandlerThread gives the handler its own looper, so queued messages are
        // processed off the caller's thread.
        HandlerThread thread = new HandlerThread(strings[3]);
        thread.start();
        this.handler = new i(this, thread.getLooper());
    }

    // Collects the data of all registered providers and reports it when the network is usable
    static void sendReport(ReportManager manager) {
        // Without initContext there is no Context to query connectivity with, so this report
        // attempt is skipped.
        if (manager.context == null) {
            cn.jiguang.analytics.android.c.a.b.f(strings[2], strings[5]);
            return;
        }
        Context context = manager.context;
        boolean available;
        // When this check on the context fails, connectivity is never queried and the attempt ends
        // with an error log.
        if (cn.jiguang.analytics.android.c.d.a.b(context, strings[10])) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(strings[9])).getActiveNetworkInfo();
            // No active network counts as unavailable, the same as a network that is not
            // available.
            if (info != null && info.isAvailable()) {
                available = true;
            } else {
                cn.jiguang.analytics.android.c.a.b.a(strings[7], strings[6]);
                available = false;
            }
        } else {
            cn.jiguang.analytics.android.c.a.b.e(strings[7], strings[11]);
            available = false;
        }
        if (!available || !JCoreInterface.isValidRegistered()) {
            cn.jiguang.analytics.android.c.a.b.e(strings[2], strings[4]);
            return;
        }
        JSONArray array = new JSONArray();
        // Each provider is handled inside its own try, so an exception in one is logged and the
        // loop moves on to the next provider.
        for (Map.Entry<String, a> entry : manager.providers.entrySet()) {
            a provider = entry.getValue();
            if (provider == null) {
                continue;
            }
            try {
                Object data = provider.a();
                // A JSONArray result is flattened into its objects; any other non-null result is
                // added whole.
                if (data != null && !cn.jiguang.analytics.android.c.d.b.a(data)) {
                    if (data instanceof JSONArray) {
                        JSONArray items = (JSONArray) data;
                        for (int k = 0; k < items.length(); k++) {
                            // The cast throws for a non-object element, and the catch below ends
                            // this provider there while keeping the items already added. Example:
                            // a result of [obj1, "x", obj2] adds only obj1.
                            JSONObject item = (JSONObject) items.get(k);
                            if (!cn.jiguang.analytics.android.c.d.b.a(item)) {
                                array.put(item);
                            }
                        }
                        continue;
                    }
                    array.put(data);
                }
            } catch (Exception e) {
                cn.jiguang.analytics.android.c.a.b.e(strings[2], strings[12] + e.getMessage());
            }
        }
        cn.jiguang.analytics.android.c.a.b.b(strings[2], strings[8] + array.toString());
        // Logs the full combined array first, then sends it only when it passes this check.
        if (!cn.jiguang.analytics.android.c.d.b.a(array)) {
            JCoreInterface.reportHttpData(manager.context, array, SdkType.JANALYTICS.name());
        }
    }

    public final void addProvider(a provider) {
        // Class name is the key, so a second instance of the same class is ignored rather than
        // replacing the first; null is ignored too.
        if (provider != null && this.providers.get(provider.getClass().getName()) == null) {
            this.providers.put(provider.getClass().getName(), provider);
        }
    }

    public final void cancelDelayedReport() {
        // Removes a message 2 left pending by scheduleDelayedReport; does nothing when none is
        // queued.
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
        }
    }

    @Override
    public final Object a() {
        return null;
    }

    public final void initContext(Context context) {
        // Null is only logged, and a call after a successful one is logged and ignored, so the
        // first context stays.
        if (context == null) {
            cn.jiguang.analytics.android.c.a.b.b(strings[2], strings[0]);
        } else if (this.initialized.get()) {
            cn.jiguang.analytics.android.c.a.b.b(strings[2], strings[1]);
        } else {
            // Keeping the application context means the long-lived singleton holds no Activity.
            this.context = context.getApplicationContext();
            this.initialized.set(true);
        }
    }

    public static ReportManager getInstance() {
        // Created on first use; the constructor starts the background thread, so no thread exists
        // before the first getInstance call.
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public final void requestReport() {
        // Example: two calls in a row send one message 1, because the second call sees false and
        // does nothing.
        if (this.reportReady.get()) {
            this.reportReady.set(false);
            this.handler.obtainMessage(1).sendToTarget();
        }
    }

    public final void scheduleDelayedReport() {
        // Only one message 2 is kept pending; a call while one is waiting leaves its original 2000
        // ms deadline unchanged.
        if (!this.handler.hasMessages(2)) {
            this.handler.sendEmptyMessageDelayed(2, 2000);
        }
    }
}
