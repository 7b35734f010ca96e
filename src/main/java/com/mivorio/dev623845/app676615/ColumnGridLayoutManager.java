/*
 * Grid layout manager that, on tablets, raises its column count so each column stays near the
 * width it would have across the full screen. The count given to setSpanCount is kept as the base.
 * Attaching to a RecyclerView stores a weak reference to it and recomputes the count. If the view
 * has no width yet, a one-shot layout listener repeats the computation once it does. Detaching
 * clears the reference, so later computations return the base count unchanged.
 */
package com.mivorio.dev623845.app676615;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Last count passed to setSpanCount, used as the starting point for every recomputation.
     */
    protected int spanCount;
    /**
     * Weak so the manager does not keep a detached RecyclerView alive; it is empty while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the given count when no view is attached, when the view is unmeasured (after queuing
     * a listener), or on non-tablets. Ties keep the smaller count. Example: screen 1000 px and
     * default 2 give a target of 500; a 2000 px view gives column widths 1000, 666, 500, 400 with
     * diffs 500, 166, 0, 100, so the rise stops the loop and 4 is chosen.
     */
    protected final int computeSpanCount(int defaultSpanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if(recyclerView == null) {
            return defaultSpanCount;
        } else if(recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnGridLayoutManager.SpanCountListener(recyclerView));
            return defaultSpanCount;
        } else {
            Context context = recyclerView.getContext();
            if(ScreenUtils.isTablet(context)) {
                int bestDiff = Integer.MAX_VALUE;
                int previousDiff = Integer.MAX_VALUE;
                int width = recyclerView.getWidth();
                int targetColumnWidth = ScreenUtils.getScreenWidth(context) / defaultSpanCount;
                int bestSpanCount = defaultSpanCount;

                // Try up to 9 extra columns and keep the count whose column width is closest to the target
                for(int step = 0; step < 9; ++step) {
                    int columnWidth = width / (defaultSpanCount + step);
                    int diff = Math.abs(columnWidth - targetColumnWidth);
                    if(diff < bestDiff) {
                        bestSpanCount = defaultSpanCount + step;
                        bestDiff = diff;
                    } else if(diff > previousDiff) {
                        // Once the diff starts rising, wider counts only move further from the
                        // target.
                        break;
                    }

                    previousDiff = diff;
                }

                defaultSpanCount = bestSpanCount;
            }

            return defaultSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        this.setSpanCount(this.computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
