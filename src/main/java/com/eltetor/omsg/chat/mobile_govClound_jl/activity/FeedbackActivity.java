/*
 * Collects free-text feedback and submits it with the current user's id. A text watcher keeps a
 * character counter in step with the input. On submit, empty input shows a prompt and stops.
 * Otherwise a progress indicator is shown and the trimmed text is posted on an IO thread, with
 * success or failure handled back on the main thread.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CustomDialogFragment;

import java.util.HashMap;
import java.util.Map;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

import io.reactivex.schedulers.Schedulers;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

//意见反馈界面
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.content)
    public EditText content;

    @BindView(R.id.input_length)
    public TextView inputLength;

    @BindView(R.id.ok)
    public Button ok;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_layout;
    }

    @Override
    public void initViews() {
        //埋点统计
        Map<String, Object> properties = new AnalyticsEventBuilder()
                .setPageName(FeedbackActivity.class.getSimpleName())
                .build();
        // Records the page view under a fixed event code, with the class's simple name as the page
        // name.
        Analytics.getListener().onTrack("C0021", properties);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);

        setBackButton();
        showTitleRes(R.string.feedback);
        setupListeners();
    }

    private void setupListeners() {
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Only afterTextChanged does any work: the counter shows the full length of the
                // text, including spaces, so typing "a b" shows 3.
                if (text == null) {
                    inputLength.setText("0");
                } else {
                    inputLength.setText(text.toString().length() + "");
                }
            }
        });

        ok.setOnClickListener(v -> {
            final String inputContent = content.getText().toString();
            // The emptiness check looks at the untrimmed text, so input made only of spaces passes
            // it and is sent as an empty string after trimming.
            if (TextUtils.isEmpty(inputContent)) {
                showMessageDialogRes(R.string.input_feedback);
                return;
            }

            showProgress();

            HashMap<String, String> params = new HashMap<>();
            // userId is the value inherited from the base activity, and the content is trimmed at
            // both ends before it is sent.
            params.put("userId", userId);
            params.put("content", inputContent.trim());
            RetrofitManager.getInstance().getService()
                    .submitFeedback(params)
                    .map(new BaseResultFunc<>(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        dismissProgress();
                        showDialog("意见反馈提交成功", CustomDialogFragment.TYPE_CALLBACK);
                    }, (e) -> {
                        dismissProgress();
                        // Unlike the password screen, a failure here shows only the throwable's
                        // message text in a dialog.
                        showMessageDialog(e.getMessage());
                    });
        });
    }
}
