/*
 * Drops its adapter whenever it leaves the window, so no adapter stays tied to a list that is off
 * screen.
 */
package com.mivorio.dev623845.app676615;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that clears the attached adapter when detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow () {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the current child views as the adapter is swapped out.
        swapAdapter(null, true);
    }
}
