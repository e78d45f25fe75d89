/*
 * A second end card showing an icon, a title and a call-to-action button from DoubleEndCardData,
 * with clicks forwarded to an AdClickListener. Views are found once at construction. bindData
 * fills only fields that have both a view and a non-empty value, and it wires the button, plus the
 * whole card when full-screen click is on.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.DoubleEndCardData;

import com.hs.adx.helper.HsImageLoader;

import app.log.AdxLogger;

/**
 * 双尾帧
 */
public class DoubleEndCardView extends FrameLayout {
	private ImageView iconImage;
	private TextView titleText;
	private Button actionButton;
	private Context context;
	private FrameLayout root;

	public DoubleEndCardView(@NonNull Context context) {
		super(context);
		initViews(context);
	}

	public DoubleEndCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public DoubleEndCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// With this view as root, inflate returns this view, so root is the card itself.
		this.root = (FrameLayout) inflate(context, R.layout.hs_full_double_endcard_layout, this);
		iconImage = root.findViewById(R.id.double_end_icon);
		titleText = root.findViewById(R.id.double_end_title);
		actionButton = root.findViewById(R.id.double_end_btn);
	}

	/**
	 * Null data leaves the card unchanged, and a button with empty text gets neither text nor a
	 * click listener.
	 */
	public void bindData(boolean isFullClick, DoubleEndCardData doubleEndCardData, final AdClickListener listener) {
		if (doubleEndCardData != null) {
			if (iconImage != null && !TextUtils.isEmpty(doubleEndCardData.getIcon())) {
				HsImageLoader.getInstance().loadRoundCornerImageUrl(context, doubleEndCardData.getIcon(), iconImage, 26);
			}
			if (titleText != null && !TextUtils.isEmpty(doubleEndCardData.getTitle())) {
				titleText.setText(doubleEndCardData.getTitle());
			}
			if (actionButton != null && !TextUtils.isEmpty(doubleEndCardData.getButtonText())) {
				actionButton.setText(doubleEndCardData.getButtonText());
				actionButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAdClick();
						}
					}
				});
			}
			if (AdxLogger.isDebugEnabled()) {
				AdxLogger.logDebug("DoubleEndCardView", "double end card isFullClick =" + isFullClick);
			}
			if (isFullClick && root != null) {
				root.setOnClickListener(view -> notifyAdClick(listener, view));
			}

		}
	}

	/**
	 * Static helper so the root click null-checks the listener the same way the button does.
	 */
	private static void notifyAdClick(AdClickListener listener, View view) {
		if (listener != null) {
			listener.onAdClick();
		}
	}

	public interface AdClickListener {
		void onAdClick();
	}
}
