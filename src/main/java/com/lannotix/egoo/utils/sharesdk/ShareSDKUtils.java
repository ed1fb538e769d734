/*
 * Opens share panels for app, vote, coupon and seckill content. showShare fills a one-key share
 * panel and shows it. Each linkedMe method first asks the deep-link library for a short link
 * carrying its control parameters. Only when that callback reports success does it compose a share
 * URL with the link appended as a linkedme query parameter and call showShare. On failure the
 * error is only logged and no panel appears.
 */
package com.lannotix.egoo.utils.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import com.lannotix.egoo.utils.sharesdk.onekeyshare.OnekeyShare;
import com.base.util.LogUtils;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

public class ShareSDKUtils {
	private static final String TAG = "ShareSDKUtils";

	/**
	 * Only the image fields are guarded: an empty imageUrl or imagePath is skipped, while title,
	 * titleUrl, text and url are passed on as given, null included.
	 */
	public static void showShare(final Context context, final String title, final String titleUrl,
								 final String text, final String imagePath, final String imageUrl,
								 final String url) {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(titleUrl);
		// text是分享文本
		oks.setText(text);
		// imageUrl是图片的网络路径
		if(!TextUtils.isEmpty(imageUrl)){
			oks.setImageUrl(imageUrl);
		}
		// imagePath是图片的本地路径
		if(!TextUtils.isEmpty(imagePath)){
			oks.setImagePath(imagePath);
		}
		// 分享链接
		oks.setUrl(url);
		// 启动分享GUI
		oks.show(context);
	}

	/** 使用Linked进行分享 应用 */
	public static void linkedMeShareApp(final Context context, final String title, final String titleUrl,
										final String text, final String imagePath, final String imageUrl,
										final String shareCode) {
		// The link carries shareCode as extra_data, and the same shareCode then begins the share
		// URL.
		LinkProperties linkProperties = new LinkProperties()
				.setChannel("WeChat")
				.setFeature("Share")
				.addTag("LinkedME")
				.setStage("Live")
				.setH5Url("https://linkedme.cc/h5/feature")//用于web端分享使用
				.addControlParameter("LinkedMe", "App")
				.addControlParameter("extra_data", shareCode);

		LMUniversalObject universalObject = new LMUniversalObject().setTitle(title);
		// The listener captures the final parameters because it may run after this method has
		// returned.
		universalObject.generateShortUrl(context, linkProperties, new LMLinkCreateListener() {
			@Override
			public void onLinkCreate(String s, LMError error) {
				if (error == null) {
					//创建深度链接成功
					LogUtils.d(TAG, "创建深度链接成功！创建的深度链接为：" + s);
					// With shareCode "p?c=1" and short link "s" the URL is "p?c=1&linkedme=s"; the
					// ampersand only joins a query if shareCode already has one.
					String url = shareCode + "&linkedme=" + s;
					showShare(context, title, titleUrl, text, imagePath, imageUrl, url);
				} else {
					//创建深度链接失败
					LogUtils.d(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
				}
			}
		});
	}

	/**
	 * 使用Linked进行分享 投票
	 */
	public static void linkedMeShareVote(final Context context, final String title, final String text,
							 final String imagePath, final String imageUrl, final String titleUrl,
							 final String userId, final String extraData) {
		// Same link setup as the app share except that the LinkedMe marker is vote and extra_data
		// is extraData.
		LinkProperties linkProperties = new LinkProperties()
				.setChannel("WeChat")
				.setFeature("Share")
				.addTag("LinkedME")
				.setStage("Live")
				.setH5Url("https://linkedme.cc/h5/feature")//用于web端分享使用
				.addControlParameter("LinkedMe","vote")
				.addControlParameter("extra_data",extraData);

		LMUniversalObject universalObject = new LMUniversalObject()
				.setTitle(title);

		universalObject.generateShortUrl(context, linkProperties, new LMLinkCreateListener() {
			@Override
			public void onLinkCreate(String url, LMError error) {
				if (error == null) {
					//创建深度链接成功
					LogUtils.d(TAG, "创建深度链接成功！创建的深度链接为：" + url);
					// titleUrl "v?a=1", userId "u", extraData "e" and link "s" give
					// "v?a=1&userId=u&callback=e&linkedme=s", used as both the title link and the
					// share link.
					String key = titleUrl + "&userId=" + userId + "&callback=" + extraData + "&linkedme=" + url;
					showShare(context, title, key, text, imagePath, imageUrl, key);
				} else {
					//创建深度链接失败
					LogUtils.d(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
				}
			}
		});
	}

	/**
	 * 使用Linked进行分享 优惠券
	 */
	public static void linkedMeShareCoupon(final Context context, final String title, final String text,
										   final String imagePath, final String imageUrl, final String sharePath,
										   final String id, final String extraData) {
		// Same link setup as the vote share with the marker set to coupon.
		LinkProperties linkProperties = new LinkProperties()
				.setChannel("WeChat")
				.setFeature("Share")
				.addTag("LinkedME")
				.setStage("Live")
				.setH5Url("https://linkedme.cc/h5/feature")//用于web端分享使用
				.addControlParameter("LinkedMe","coupon")
				.addControlParameter("extra_data",extraData);

		LMUniversalObject universalObject = new LMUniversalObject()
				.setTitle(title);

		universalObject.generateShortUrl(context, linkProperties, new LMLinkCreateListener() {
			@Override
			public void onLinkCreate(String url, LMError error) {
				if (error == null) {
					//创建深度链接成功
					LogUtils.d(TAG, "创建深度链接成功！创建的深度链接为：" + url);
					// extraData is joined straight onto sharePath before the question mark, so it
					// extends the path: sharePath "c/", extraData "9", id "7" and link "s" give
					// "c/9?referId=7&linkedme=s".
					String key = sharePath + extraData + "?referId=" + id + "&linkedme=" + url;
					showShare(context, title, key, text, imagePath, imageUrl, key);
				} else {
					//创建深度链接失败
					LogUtils.d(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
				}
			}
		});
	}

	/**
	 * 使用Linked进行分享 秒杀
	 */
	public static void linkedMeShareSecKill(final Context context, final String title, final String text,
										 final String imagePath, final String imageUrl, final String url,
										 final String extraData, final String id, final String distribution,
											final String product_item_id, final String location, final String posId) {
		// Besides the sec marker, this link carries distribution, id, product_item_id, location
		// and posId as separate control parameters rather than a single extra_data.
		LinkProperties linkProperties = new LinkProperties()
				.setChannel("WeChat")
				.setFeature("Share")
				.addTag("LinkedME")
				.setStage("Live")
				.setH5Url("https://linkedme.cc/h5/feature")//用于web端分享使用
				.addControlParameter("LinkedMe","sec")
				.addControlParameter("attention",distribution)
				.addControlParameter("seckill_id",id)
				.addControlParameter("product_item_id",product_item_id)
				.addControlParameter("extra_code",location)
				.addControlParameter("extra_src",posId);

		LMUniversalObject universalObject = new LMUniversalObject()
				.setTitle(title);

		universalObject.generateShortUrl(context, linkProperties, new LMLinkCreateListener() {
			@Override
			public void onLinkCreate(String shortUrl, LMError error) {
				if (error == null) {
					//创建深度链接成功
					LogUtils.d(TAG, "创建深度链接成功！创建的深度链接为：" + shortUrl);
					// The short link is appended with an ampersand, so url is expected to carry a
					// query already; the result serves as both the title link and the share link.
					String key = url + "&linkedme=" + shortUrl;
					showShare(context, title, key, text, imagePath, imageUrl, key);
				} else {
					//创建深度链接失败
					LogUtils.d(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
				}
			}
		});
	}
}
