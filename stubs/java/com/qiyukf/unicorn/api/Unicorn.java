// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): its entry point. The chat is a
// sign-in/cloud service; this stand-in keeps the options and, asked to open the chat, only shows
// a toast with the entry's title.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    private static YSFOptions options;

    public static void updateOptions(YSFOptions newOptions) {
        options = newOptions;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }
}
