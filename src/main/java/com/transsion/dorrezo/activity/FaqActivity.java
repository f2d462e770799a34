/*
 * Shows a list of frequently asked questions and, when one is tapped, swaps the list for a panel
 * with that question and its HTML answer. Questions and answers are built as two lists whose
 * indexes match, so an adapter position picks both. Links in an answer are replaced by click
 * handlers that check for a connected device before opening. The back key first returns from the
 * answer panel to the list, and only then leaves the screen.
 */
package com.transsion.dorrezo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.transsion.dorrezo.R;
import com.transsion.dorrezo.base.BaseActivity;

import app.adapter.TextAdapter;
import app.common.adapter.OnItemClickListener;
import app.device.helper.DeviceHelper;
import app.ui.widget.DividerItemDecoration;
import app.ui.widget.SingleButtonDialog;
import localconnect.protocol.ProtocolPreferences;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends BaseActivity {

    @BindView(R.id.rv_question)
    public RecyclerView mRvQuestion; //常见问题list


    @BindView(R.id.ll_answer_container)
    public LinearLayout mLlAnswerContainer; //答案布局容器;

    @BindView(R.id.tv_question)
    public TextView mTvQuestion; //问题;

    @BindView(R.id.tv_answer)
    public TextView mTvAnswer; //答案;

    /**
     * Index-aligned with answers; both lists hold seven entries, built in onCreate.
     */
    public List<String> questions; //常见问题list;
    public List<String> answers; //常见问题答案list;
    public TextAdapter questionAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // Must follow setContentView, since binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        showTitleResId(R.string.menu_faq);
        questions = buildQuestions();
        answers = buildAnswers();

        questionAdapter = new TextAdapter(this, questions, R.layout.item_name);
        mRvQuestion.setLayoutManager(new LinearLayoutManager(this));
        mRvQuestion.addItemDecoration(new DividerItemDecoration(this));
        mRvQuestion.setAdapter(questionAdapter);

        questionAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Showing an answer hides the list; onBackPressed relies on the list being GONE to
                // know that an answer is open.
                mLlAnswerContainer.setVisibility(View.VISIBLE);
                mRvQuestion.setVisibility(View.GONE);
                mTvQuestion.setText(questions.get(position));
                Spanned htmlSpanned = Html.fromHtml(answers.get(position));
                mTvAnswer.setText(htmlSpanned);
                mTvAnswer.setMovementMethod(LinkMovementMethod.getInstance());
                // Links are rewritten only when fromHtml returns an editable builder; otherwise
                // the answer keeps its original URL spans.
                if (htmlSpanned instanceof SpannableStringBuilder) {
                    SpannableStringBuilder ssb = (SpannableStringBuilder) htmlSpanned;
                    URLSpan[] urls = ssb.getSpans(0, ssb.length(), URLSpan.class);
                    if (urls != null && urls.length > 0) {
                        for (URLSpan span : urls) {
                            // Start and end are read before the span is removed, because a removed
                            // span no longer reports its range.
                            int start = ssb.getSpanStart(span);
                            int end = ssb.getSpanEnd(span);
                            final String url = span.getURL();
                            ssb.removeSpan(span); // 如果自己去控制点击文字的样式链接，需要把这句话加上
                            // A negative offset means the span had no range in the text, so no
                            // replacement is attached for it.
                            if (start < 0 || end < 0) {
                                continue;
                            }
                            ssb.setSpan(new ClickableSpan() { // 用自定义的点击处理替换原链接
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // 未连接设备时弹出提示，否则打开链接
                                    if (!MbbDeviceInfo.isHasConnected()) {
                                        SingleButtonDialog dialog = new SingleButtonDialog(FaqActivity.this);
                                        dialog.setTitle(R.string.no_connect_device_toast);
                                        dialog.show();
                                    } else {
                                        // The URL captured from the original span is opened by
                                        // whatever app handles ACTION_VIEW for it.
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent();
                                        intent.setData(uri);
                                        intent.setAction(Intent.ACTION_VIEW);
                                        startActivity(intent);
                                    }
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Setting the text again after the spans were edited makes the view show the
                // replacement click handlers.
                mTvAnswer.setText(htmlSpanned);
            }
        });
    }

    /**
     * 构建常见问题list;
     */
    public final List<String> buildQuestions() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.faq_question_1));
        list.add(getString(R.string.faq_question_2));
        list.add(getString(R.string.faq_question_3));
        list.add(getString(R.string.faq_question_4));
        list.add(getString(R.string.faq_question_5));
        list.add(getString(R.string.faq_question_6));
        list.add(getString(R.string.faq_question_7));
        return list;
    }

    /**
     * 构建常见答案list;
     */
    public final List<String> buildAnswers() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.faq_answer_1));
        // The second answer uses the sync variant when the device type equals TUGE_DEVICE or the
        // stored integer for the bound device is 1. A missing value reads as the default 0 and
        // gives the normal answer.
        list.add(
                getString(MbbDeviceInfo.getMBB_DEVICE_TYPE() == MbbDeviceInfo.TUGE_DEVICE
                        || ProtocolPreferences.getInt(
                        this, DeviceHelper.getBindedDevice(this), 0) == 1
                        ? R.string.faq_answer_2_sync : R.string.faq_answer_2));
        list.add(getString(R.string.faq_answer_3));
        list.add(getString(R.string.faq_answer_4));
        list.add(getString(R.string.faq_answer_5));
        list.add(getString(R.string.faq_answer_6));
        list.add(getString(R.string.faq_answer_7));
        return list;
    }

    @Override
    public void onBackPressed() {
        // A GONE list means the answer panel is open, so back restores the list instead of closing
        // the screen.
        if (mRvQuestion.getVisibility() == View.GONE) {
            mLlAnswerContainer.setVisibility(View.GONE);
            mRvQuestion.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

}
