/*
 * Static helpers shared by the activities. They read and write single int or string values in a
 * named private shared-preferences file, show short and long toasts, and build the no-internet
 * message with a tappable link. Missing keys read as 0 or as the empty string. Writes use apply,
 * so they are queued and return before reaching disk.
 */
package com.daltevia.saleordermanagement.utilities;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public class Utillities {

    public static int getIntSharedPrefernce(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static String getStringSharedPrefernce(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void addIntSharedPrefrences(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void addStringSharedPrefrences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * the no-internet text, whose link opens the network settings
     */
    public static SpannableString getSpannableString(final Context context) {
        String link = "Network Settings";
        SpannableString text = new SpannableString("No internet connection. Check your " + link + " and retry.");
        // The link is located by searching the built text; here it starts at 35 and ends at 35 +
        // 16 = 51.
        int start = text.toString().indexOf(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // NEW_TASK lets the settings screen start from a context that is not an activity,
                // such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
