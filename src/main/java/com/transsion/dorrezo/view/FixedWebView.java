/*
 * WebView whose setOverScrollMode catches exceptions that mention "webview" and shows a short
 * toast instead of letting them propagate.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsion.dorrezo.R;

public class FixedWebView extends WebView {


    public FixedWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception exception) {
            // The match ignores case. An exception with a null message or any other text is
            // rethrown unchanged.
            if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("webview")) {
                exception.printStackTrace();
                Toast.makeText(getContext().getApplicationContext(), R.string.webview_not_installed, Toast.LENGTH_SHORT).show();
            } else {
                throw exception;
            }
        }
    }
}
