/*
 * Fills a one-key share dialog from a share model and then shows it. The listener set first routes
 * the outcome: success goes to the caller's callback, while failure and cancel only log and show a
 * toast.
 */
package com.evtalor.framework.system.components;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.Logger;
import com.evtalor.framework.model.ShareModel;

import java.util.HashMap;

/**
 * 
 * 功能：分享组件
 * 
 * 
 */
public class ShareComponent extends BaseComponent {

	private String TAG = "ShareComponent";


	/**
	 * 
	 * 功能：分享callback
	 * 
	 */
	public interface ShareCallBack {
		/**
		 * Runs only when the share platform reports success; failures and cancels never reach it.
		 */
		public void onComplete();
	}

	/**
	 * 
	 * 功能：分享
	 * 
	 */
	public void share(OnekeyShare oks, final Context context,
			final ShareModel shareModel, final ShareCallBack callBack) {

		//设置分享回调
		oks.setCallback(new  PlatformActionListener() {
			@Override
			public void onError(Platform plat, int action, Throwable t) {
				// The failure toast is posted through runOnUiThread on the context cast to
				// Activity, so share must be given an Activity context or this branch throws
				// ClassCastException.
				Logger.d(TAG, "share,onError...");
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						FrameworkUtils.showToast(context, "分享失败");
					}
				});
			}

			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
				Logger.d(TAG, "share,onComplete...");
				// Success shows no toast of its own; any feedback is left to the caller's
				// callback.
				callBack.onComplete();
			}

			@Override
			public void onCancel(Platform plat, int action) {
				Logger.d(TAG, "share,onCancel...");
				FrameworkUtils.showToast(context, "取消分享");
			}
		});

		// title标题
		oks.setTitle(shareModel.shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareModel.shareUrl);
		// text是分享文本
		oks.setText("示例影音，内容丰富无广告，还有视频抽奖活动.@示例影音" + shareModel.shareUrl);
		// imageUrl是图片的网络路径
		oks.setImageUrl(shareModel.fileImageUrl);
		// The share URL is reused as the title link, the text suffix, the content URL and the site
		// URL; the cache path is passed as the local file to share.
		oks.setUrl(shareModel.shareUrl);
		oks.setFilePath(shareModel.cachePath);
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite("示例影音");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareModel.shareUrl);

		oks.setVenueName("ShareSDK");
		oks.setVenueDescription("This is a beautiful place!");
		// 定位评论的位置
		oks.setLatitude(23.056082f);
		oks.setLongitude(113.38571f);
		// Turns off single sign-on for platform authorization before the dialog is shown.
		oks.disableSSOWhenAuthorize();
		// 启动分享GUI
		oks.show(context);
	}

}
