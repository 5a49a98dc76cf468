/*
 * Static helpers that build implicit intents from string resources and start them on the caller's
 * context. storePage builds this package's store address, which rateApp opens and share puts into
 * its message text.
 */
package com.dornemex.applock.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dornemex.applock.R;

/**
 * Starts the store, share and mail intents that the main screen's menus offer.
 */
public class AppHelper {

    private static String storePage(Context context) {
        // The package name is appended directly, so store_page must end exactly where the package
        // id belongs.
        return context.getString(R.string.store_page) + context.getPackageName();
    }

    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage(context))));
    }

    public static void downloadApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.store_listing))));
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text is a format string that takes the app name and then the store address as its
        // two arguments.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text,
                context.getString(R.string.app_name), storePage(context)));
        context.startActivity(intent);
    }

    public static void feedback(Context context) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps, and the subject travels
        // as an extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        context.startActivity(intent);
    }
}
