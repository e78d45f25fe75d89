/*
 * Callbacks a full-screen ad view sends its host for show, click, close, skip, end card and
 * video-end events, and for load and display errors.
 */
package ad.view;

import com.hs.adx.ad.core.AdError;

import com.hs.adx.hella.internal.AdData;

public interface AdEventListener {

  /** 广告显示时的回调 */
  void onAdShow(AdData data);

  /** 广告点击 */
  void onAdClick(AdData data);

  /** 关闭广告 */
  void onAdClose(AdData data);

  /** 广告加载失败 */
  void onAdLoadError(AdError error);

  /** 广告显示失败 */
  void onAdShowError(AdError error);

  void onEndCardShow(AdData data);

  /** 视频播放结束 */
  void onVideoEnd();

  void onAdSkip(AdData data);
}
