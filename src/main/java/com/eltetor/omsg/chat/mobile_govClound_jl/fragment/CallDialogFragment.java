/*
 * Dialog that shows a phone number and a message, and dials the number when the call button is
 * tapped. newInstance puts four strings into the argument bundle. onActivityCreated copies them
 * into fields, trims the number, fills the bound text views and resizes the window. The views are
 * bound in onCreateView, which runs before onActivityCreated reads them. A tap on call sends a
 * tracking event with the title, url and number, and only then starts the call.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import java.util.Map;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话问询对话框
 */

public class CallDialogFragment extends DialogFragment {
    /**
     * Number to dial. After onActivityCreated it holds only the text before the first '/'.
     */
    public String tel;
    public String msg;
    public String title;
    /**
     * Not displayed; it is sent together with tel in the se_ex JSON of the tracking event.
     */
    public String url;
    public Unbinder unbinder;

    @BindView(R.id.cancel)
    public TextView cancel;
    @BindView(R.id.call)
    public TextView call;
    @BindView(R.id.tel)
    public TextView telTxt;
    @BindView(R.id.msg)
    public TextView msgTxt;

    /**
     * The values go into the argument bundle, which the framework restores when it recreates the
     * fragment. onActivityCreated reloads the public fields from that bundle.
     */
    public static CallDialogFragment newInstance(String tel, String msg, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("tel", tel);
        bundle.putString("msg", msg);
        bundle.putString("title", title);
        bundle.putString("url", url);

        CallDialogFragment dialog = new CallDialogFragment();
        dialog.setArguments(bundle);

        return dialog;

    }

    @OnClick({R.id.call, R.id.cancel})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.call:
                // The event properties carry the title from the arguments. The map returned by
                // build is then extended with se_ex.
                Map<String, Object> properties = new AnalyticsEventBuilder()
                        .setPageName("政策详情")
                        .setCode("C01")
                        .setTitle(this.title)
                        .setEventName("政策咨询")
                        .setEventDesc("点击政策咨询")
                        .setFlag(true)
                        .build();
                // A JSONException is only printed, and the object is still sent with whatever keys
                // were added before the failure.
                JSONObject object = new JSONObject();
                try {
                    object.put("url", this.url);
                    object.put("tel", this.tel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                properties.put("se_ex", object.toString());
                // Sent under event code C0032 before the call intent starts, so the tap is
                // recorded even if the call cannot be placed.
                Analytics.getListener().onTrack("C0032", properties);

                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
                dismiss();
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tel = getArguments().getString("tel");
        msg = getArguments().getString("msg");
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        // Keeps the part before the first slash. For example, "12345/67890" becomes "12345", while
        // a number without '/' stays whole. A null or empty number skips this step.
        if (!TextUtils.isEmpty(tel) && tel.contains("/")) {
            tel = tel.substring(0, tel.indexOf("/"));
        }
        telTxt.setText(tel);
        msgTxt.setText(msg);

        // Width is first set to MATCH_PARENT and the background is removed. Below, the width is
        // replaced with 90% of the display width, for example 972 px on a 1080 px display.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(null);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. The final window size comes from the attributes set in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.call_dialog_layout, null, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
