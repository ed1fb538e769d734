/*
 * Reads the deep-link data that the LinkedME SDK passes in the "lmLinkProperties" extra. It picks
 * a screen from the "LinkedMe" control parameter, starts that screen with matching extras, and
 * then finishes itself. Only "vote", "coupon" and "sec" lead anywhere. Any other value, a missing
 * parameter or missing link properties closes this activity without starting a screen.
 */
package com.lannotix.egoo.ui.model.linkedme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lannotix.egoo.ui.model.activities.BigSecKillWebViewActivity;
import com.lannotix.egoo.ui.model.activities.ServiceWebViewActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.base.util.LogUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * 待直接跳转的Activity页面
 *
 */
public class MiddleActivity extends FragmentActivity {

	public final static String LINKED_ME = "LinkedMe";
	private MiddleActivity self;
	private static final String TAG = "MiddleActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		if (getIntent() != null) {
			LinkProperties linkProperties = getIntent().getParcelableExtra(
					"lmLinkProperties");
			if (linkProperties != null) {
				LogUtils.d(TAG, "Channel " + linkProperties.getChannel());
				LogUtils.d(TAG, "control params " + linkProperties.getControlParams());
				LogUtils.d(TAG, "link(深度链接) " + linkProperties.getLMLink());
				LogUtils.d(TAG, "是否为新安装 " + linkProperties.isLMNewUser());

				// Each destination and its extras come from string values in this map. A key that
				// is absent gives a null extra on the started screen.
				HashMap<String,String> controlParams = linkProperties.getControlParams();
				String linkedMe = controlParams.get(LINKED_ME);
				String extraData = controlParams.get("extra_data");
				LogUtils.d(TAG,"linkedMe = "+linkedMe+",extraData = "+extraData);

				String attention;
				String seckillId;
				String productItemId;
				String extraCode;
				String extraSrc;
				if(linkedMe != null){
					if(linkedMe.equals("vote")){
						Intent intent = new Intent(self,ServiceWebViewActivity.class);
						intent.putExtra("extra_data",extraData);
						intent.putExtra(LINKED_ME,linkedMe);
						startActivity(intent);
					}
					else if(linkedMe.equals("coupon")){
						Intent intent = new Intent(self,UseCouponActivity.class);
						intent.putExtra("extra_data",extraData);
						// The integer 1 is the same source value that TabExchangeFragment sends as
						// SRC_COUPON_USER_BUY when it opens the coupon use screen.
						intent.putExtra("extra_src", 1);
						intent.putExtra(LINKED_ME,linkedMe);
						startActivity(intent);
					}
					else if(linkedMe.equals("sec")){
						attention = controlParams.get("attention");
						seckillId = controlParams.get("seckill_id");
						productItemId = controlParams.get("product_item_id");
						extraCode = controlParams.get("extra_code");
						extraSrc = controlParams.get("extra_src");
						// When "extra_src" is null or empty, the native seckill detail screen
						// opens with fixed tab id 100 and invite type "CAN_INVITER". When it has a
						// value, the web view version opens and gets that source as a string.
						if(TextUtils.isEmpty(extraSrc)){
							//秒杀详情页
							Intent intent = new Intent(self,SecKillDetailActivity.class);
							intent.putExtra("seckill_tab_id",100);
							intent.putExtra("inviter_type","CAN_INVITER");
							intent.putExtra("attention",attention);
							intent.putExtra("seckill_id",seckillId);
							intent.putExtra("product_item_id",productItemId);
							intent.putExtra("extra_code",extraCode);
							intent.putExtra(LINKED_ME,linkedMe);
							startActivity(intent);
						}else {
							//带来源时进入网页版秒杀详情
							Intent intent = new Intent(self,BigSecKillWebViewActivity.class);
							intent.putExtra("attention",attention);
							intent.putExtra("seckill_id",seckillId);
							intent.putExtra("product_item_id",productItemId);
							intent.putExtra("extra_code",extraCode);
							// Unlike the coupon branch, the source is forwarded here as a string,
							// not as the int 1.
							intent.putExtra("extra_src",extraSrc);
							startActivity(intent);
						}
					}
				}
			}
		}
		// Runs on every path, even when nothing was started, so this activity never stays in the
		// back stack.
		finish();
	}
}
