/*
 * Shows a fixed list of seven drawable images in a ListView, with a back button that finishes the
 * activity. initView fills imageIds and finds the views, and initData then wraps the ids in an
 * ImageListAdapter. That order matters because the adapter is built from the filled list.
 */
package com.eldero.android.product.base.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.ImageListAdapter;

import java.util.ArrayList;

public class ZhengjianActivity extends BaseActivity {
    private ImageView backImg;
    private ListView listView;
    @Override
    public void initPresenter() {

    }
    /**
     * Drawable resource ids shown one per row, in the order they are added in initView.
     */
    private ArrayList<Integer> imageIds = new ArrayList<Integer>();

    @Override
    protected int getLayoutId() {
        return R.layout.zhengjianlayout;
    }

    @Override
    protected void initView() {
        imageIds.add(R.drawable.jiashizheng);
        imageIds.add(R.drawable.taiwan);
        imageIds.add(R.drawable.xingshizheng);
        imageIds.add(R.drawable.huzhao);
        imageIds.add(R.drawable.shenfenzheng);
        imageIds.add(R.drawable.junguanzheng);
        imageIds.add(R.drawable.gangao);
        // The views are found by hand with findViewById here, without @ViewInject.
        backImg = (ImageView) findViewById(R.id.im_top_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.zhengjainlist);
    }

    @Override
    protected void initData() {
        // Built after initView has added all seven ids, so every image appears from the start.
        ImageListAdapter imageListAdapter = new ImageListAdapter(ZhengjianActivity.this, imageIds);
        listView.setAdapter(imageListAdapter);
    }
}
