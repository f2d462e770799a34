/*
 * Lets the user pick the app language from a radio list and apply it. initLanguageList loads
 * parallel name and code arrays, remembers the current language and preselects the row whose
 * code's language part matches it. The apply button builds a Locale from the selected code. Only
 * if that locale's language differs does it apply the locale and post EmptyBean, which makes
 * HomeActivity recreate. The screen finishes either way.
 */
package com.transsion.dorrezo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.adapter.RadioListAdapter;
import app.model.bean.EmptyBean;
import app.util.LocaleUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageSettingActivity extends BaseActivity {
    public RadioListAdapter adapter;
    public String[] languageNames;
    public String[] languageCodes;
    public String currentLanguage;

    public final Locale getSelectedLocale() {
        // Assumes languageCodes lines up index for index with languageNames. A code is split on
        // '-', so "pt-BR" gives Locale("pt", "BR") and "en" gives Locale("en").
        int position = adapter.getSelected();
        String code = languageCodes[position];
        String[] codes = code.split("-");
        Locale locale;
        if (codes.length > 1) {
            locale = new Locale(codes[0], codes[1]);
        } else {
            locale = new Locale(codes[0]);
        }
        return locale;
    }

    public final void initLanguageList() {
        languageNames = getResources().getStringArray(R.array.language_names);
        languageCodes = getResources().getStringArray(R.array.language_array);
        ListView listView = findViewById(R.id.language);
        List<String> resStrings = Arrays.asList(languageNames);
        adapter = new RadioListAdapter(this, resStrings, R.layout.item_language);
        listView.setAdapter(adapter);
        currentLanguage = getResources().getConfiguration().locale.getLanguage();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelected(position);
                adapter.notifyDataSetChanged();
            }
        });

        // Defaults to row 0 when no code matches. Only the part before '-' is compared, so among
        // codes that share a language the first one wins.
        int setPosition = 0;
        for (int i = 0; i < languageCodes.length; i++) {
            String code = languageCodes[i];
            String[] codes = code.split("-");
            if (TextUtils.equals(currentLanguage, codes[0])) {
                setPosition = i;
                break;
            }
        }

        adapter.setSelected(setPosition);
        adapter.notifyDataSetChanged();
    }

    public final void applyLanguage() {
        Locale locale = getSelectedLocale();
        // Only the language is compared, so choosing another region of the current language
        // changes nothing.
        if (!TextUtils.equals(currentLanguage, locale.getLanguage())) {
            LocaleUtils.applyLocaleOrDefault(getApplicationContext(), locale);
            EventBus.getDefault().post(new EmptyBean());
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        showTitleResId(R.string.language);
        initLanguageList();
        Button btApply = findViewById(R.id.apply);
        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyLanguage();
            }
        });
    }
}
