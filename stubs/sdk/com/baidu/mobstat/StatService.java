// Stand-in for Baidu mobstat: events are only logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        Log.i("StatService", eventId + " " + label + " " + attributes);
    }
}
