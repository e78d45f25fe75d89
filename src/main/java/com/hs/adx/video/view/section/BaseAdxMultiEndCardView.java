/*
 * Base for end cards built from an AdData's template. The constructor inflates the subclass
 * layout. bind stores the ad, the first end-card material of the end section and the listener,
 * then calls the subclass initViews, which can read all three.
 */
package com.hs.adx.video.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;

/**
 * 标准尾帧的基础类
 */
public abstract class BaseAdxMultiEndCardView extends FrameLayout {

  protected View rootView;
  protected AdClickListener adClickListener;
  protected AdData ad;
  protected AdxTemplateData.EndcardMaterial endcardMaterial;

  public BaseAdxMultiEndCardView(@NonNull Context context) {
    super(context);
    inflateLayout(context);
  }

  public BaseAdxMultiEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public BaseAdxMultiEndCardView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    // Runs inside the superclass constructor, so a subclass getLayoutId must not read subclass
    // fields, which are still unset at that point.
    rootView = inflate(context, getLayoutId(), this);
  }

  protected abstract int getLayoutId();

  public void bind(AdData ad, AdClickListener adClickListener) {
    this.ad = ad;
    // Any failure along the chain, such as a null link or an empty material list, is swallowed and
    // leaves endcardMaterial as it was, which is null on a first bind.
    try {
      endcardMaterial = ad.getAdxTemplate().getSectionEnd().getMaterials().get(0).getEndcard();
    } catch (Exception e) {
    }
    this.adClickListener = adClickListener;
    initViews();
  }

  protected abstract void initViews();

  public interface AdClickListener {

    /**
     * 广告点击回调
     */
    void onAdClick(String tag);
  }
}
