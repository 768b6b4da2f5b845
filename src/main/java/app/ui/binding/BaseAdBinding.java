/*
 * Abstract binding for a screen with a banner ad, a RecyclerView and a shimmer placeholder;
 * subclasses apply a ChapterViewModel to these views in setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chapter2.ChapterViewModel;
import app.binding.BindingMapper;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;

public abstract class BaseAdBinding extends BindingMapper
{
    public static final int DEFAULT_FLAGS;
    public ChapterViewModel mViewModel;
    public final AdView mAdView;
    public final RecyclerView mRecyclerView;
    public final ShimmerFrameLayout mShimmerLayout;

    static
    {
        DEFAULT_FLAGS = 0;
    }

    public BaseAdBinding(Object dataBindingComponent, View view, AdView adview, RecyclerView recyclerview, ShimmerFrameLayout shimmerframelayout)
    {
        // The 1 passed up matches FragmentAdListBinding, which registers a single observable slot,
        // 0, for chapterBuffer.
        super(dataBindingComponent, view, 1);
        mAdView = adview;
        mRecyclerView = recyclerview;
        mShimmerLayout = shimmerframelayout;
    }

    public abstract void setViewModel(ChapterViewModel chapterviewmodel);
}
