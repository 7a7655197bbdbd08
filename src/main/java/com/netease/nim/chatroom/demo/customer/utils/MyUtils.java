/*
 * Stateless static helpers the screens share. They drop toasts when the context is null, turn
 * backend paths into full URLs on DemoCache.host, print unix seconds as dates, and build the day's
 * lesson slot labels from 08:00.
 */
package com.netease.nim.chatroom.demo.customer.utils;

import android.content.Context;
import android.widget.Toast;

import com.netease.nim.chatroom.demo.DemoCache;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers the screens share: toasts, backend URLs, dates and the lesson slots of a day.
 */
public class MyUtils {

    /**
     * An answer that arrives after its fragment has left the screen brings a null context: its
     * message has no screen left to show on.
     */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * An http(s) URL stays as it is; a path on the backend gets DemoCache.host in front.
     */
    public static String formatUrl(String url) {
        if (url == null || url.startsWith("http")) {
            return url;
        }
        // A leading slash is dropped because ApiUtils also appends paths straight to
        // DemoCache.host. So "/upload/a.png" and "upload/a.png" both become host + "upload/a.png".
        return DemoCache.host + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * Formats unix seconds; a null format means "yyyy-MM-dd HH:mm:ss".
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Seconds become milliseconds for Date. A null or non-numeric seconds value throws
        // NumberFormatException. The text uses the device's default locale and time zone.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * The n slot labels of a day ("HH:mm-HH:mm") from 08:00: 27 gives 25-minute lessons every
     * 30 minutes, any other count 50-minute lessons every hour.
     */
    public static String[] getLables(int n) {
        // With 27 slots the last starts at 480 + 26 × 30 = 1260 minutes, giving "21:00-21:25".
        // With 14 hourly slots the last is also "21:00-21:50".
        int step = n == 27 ? 30 : 60;
        int length = n == 27 ? 25 : 50;
        String[] lables = new String[n];
        for (int i = 0; i < n; i++) {
            int start = 8 * 60 + i * step;
            lables[i] = clock(start) + "-" + clock(start + length);
        }
        return lables;
    }

    private static String clock(int minutes) {
        // Hours do not wrap at 24, so 1500 minutes prints "25:00".
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
