/*
 * Offsets only, nothing drawn. Each cell's left and right insets are computed from its column
 * alone, so every column keeps the same width.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of space pixels between the cells of a grid with spanCount columns: between columns
 * and between rows, none along the outer edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    public SpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position decides both the column and whether the cell is in the first row.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With space 30 and spanCount 3, columns 0, 1 and 2 get left 0, 10 and 20 and right 20, 10
        // and 0. Each column loses 20, and every inner gap is 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first spanCount positions form the top row and get no top gap.
        outRect.top = position >= spanCount ? space : 0;
    }
}
