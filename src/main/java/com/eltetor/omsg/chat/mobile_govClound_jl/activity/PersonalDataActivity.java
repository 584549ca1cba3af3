/*
 * Shows the user's real name and ID number on a read-only screen. The name comes from the local
 * database row for userId. The ID number comes from the masked user JSON kept encrypted in
 * preferences, so either field can be filled without the other.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.widget.TextView;

import butterknife.BindView;

import app.share.StatusBarUtil;
import app.share.UserPreferences;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import com.google.gson.Gson;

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
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        showTitleRes(R.string.data);
        setBackButton();

        String userBeanJson = UserPreferences.getDecrypted(this, "mask_user");
        // If the decrypted text is null, Gson returns null rather than throwing, and the userBean
        // check below covers that case.
        UserBean userBean = new Gson().fromJson(userBeanJson, UserBean.class);
        // querySingle returns the first matching row, or null when the table has no row for this
        // user.
        UserBean user = SQLite.select()
            .from(UserBean.class)
            .where(UserBean_Table.userId.eq(userId))
            .querySingle();

        // ローカルのユーザー行やマスク済み情報が無い場合、その項目は空のままにします
        if (user != null) {
            realName.setText(user.getCertName());
        }
        if (userBean != null) {
            idCardNumber.setText(userBean.getCertNo());
        }

    }
}
