/*
 * Base for end cards that take their material from the ad's uni template. Each constructor
 * inflates the subclass layout. bind stores the ad, the first end card and the listener, runs the
 * subclass initViews, and then makes a tap on the root view report an empty tag.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdCreative;
import com.hs.adx.hella.internal.AdData;

/**
 * 标准尾帧的基础类
 */
public abstract class BaseMultiEndCardView extends FrameLayout {

  protected View rootView;
  protected AdClickListener adClickListener;
  protected AdData ad;
  protected AdCreative.NativeAdData endcardMaterial;

  public BaseMultiEndCardView(@NonNull Context context) {
    super(context);
    inflateLayout(context);
  }

  public BaseMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public BaseMultiEndCardView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    rootView = inflate(context, getLayoutId(), this);
  }

  protected abstract int getLayoutId();

  public void bind(AdData ad, AdClickListener adClickListener) {
    this.ad = ad;
    try {
      // An exception here is swallowed, leaving endcardMaterial unchanged (null on a first bind);
      // initViews still runs with whatever value remains.
      endcardMaterial = ad.getUniTemplate().getFirstEndcard();
    } catch (Exception e) {
    }
    this.adClickListener = adClickListener;
    initViews();
    try {
      // The root click is attached only when the ad, the inflated root and a listener are all
      // present; a null listener leaves the root with no click handler from this class.
      if (ad == null || rootView == null || adClickListener == null) {
        return;
      }
      rootView.setOnClickListener(v -> {
        onCardClick(v);
      });
    } catch (Exception e) {
    }
  }

  protected abstract void initViews();

  private void onCardClick(View view) {
    adClickListener.onAdClick("");
  }

  public interface AdClickListener {

    /**
     * 广告点击回调
     */
    void onAdClick(String tag);
  }
}
