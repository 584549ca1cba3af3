package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.widget.TextView;

import butterknife.BindView;

import utils.StatusBarUtils;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean_Table;

import dbquery.SqlSelect;

import json.JsonConverter;

/**
 * 個人データ表示アクティビティ
 */
public class PersonalDataActivity extends BaseActivity {

    /**
     * レイアウトIDを取得します
     *
     * @return レイアウトID
     */
    @Override
    public int getLayoutId() {
        return R.layout.personal_data_layout;
    }

    @BindView(R.id.real_name)
    public TextView realName;
    @BindView(R.id.id_card_number)
    public TextView idCardNumber;

    /**
     * View部品の初期化
     */
    @Override
    public void initViews() {
        StatusBarUtils.setupStatusBar(this);
        StatusBarUtils.setStatusBarDarkText(this, true);
        showTitleRes(R.string.data);
        setBackButton();

        String userBeanJson = UserPreferences.getDecrypted(this, "mask_user");
        UserBean userBean = new JsonConverter().fromJson(userBeanJson, UserBean.class);
        UserBean user = SqlSelect.select()
            .from(UserBean.class)
            .where(UserBean_Table.userId.eq(userId))
            .querySingle();

        realName.setText(user.getCertName());
        idCardNumber.setText(userBean.getCertNo());

    }
}
