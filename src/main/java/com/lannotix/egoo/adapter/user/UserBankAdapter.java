/*
 * Binds one saved bank card per row: bank name, card number and holder name as text, a background
 * chosen from the card's color name, and the bank logo loaded as a circle. The host is the bank
 * manager Activity, which serves as the Glide context for the logo.
 */
package com.lannotix.egoo.adapter.user;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserBankBean;
import com.lannotix.egoo.ui.model.user.bank.UserBankManagerActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserBankAdapter extends CommonAdapter<UserBankBean.Data> {

    private UserBankManagerActivity activity;

    /**
     * The base adapter gets the application context, while the manager Activity is kept for the
     * image loads in loadCardLogo.
     */
    public UserBankAdapter(UserBankManagerActivity activity, int layoutId, List<UserBankBean.Data> data) {
        super(activity.getApplicationContext(), layoutId, data);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, UserBankBean.Data item, int position) {
        viewHolder.setText(R.id.tvBankName, item.bankName);
        viewHolder.setText(R.id.tvCardNo, item.card);
        viewHolder.setText(R.id.tvRealName, item.cardHold);
        LinearLayout llBackgroundBank = (LinearLayout) viewHolder.getView(R.id.llBankBg);
        // Only green, red and blue are matched; any other value, null included, falls through to
        // the blue background, so blue also serves as the default.
        String bankColor = item.bankColour; // 背景颜色
        if ("green".equals(bankColor)) {
            llBackgroundBank.setBackgroundResource(R.drawable.bg_bank_green);
        } else if ("red".equals(bankColor)) {
            llBackgroundBank.setBackgroundResource(R.drawable.bg_bank_red);
        } else if ("blue".equals(bankColor)) {
            llBackgroundBank.setBackgroundResource(R.drawable.bg_bank_blue);
        } else {
            llBackgroundBank.setBackgroundResource(R.drawable.bg_bank_blue);
        }

        // load bank logo
        String bankLog = item.cardLogo;
        // The logo URL is passed on unchanged; what GlideUtils does with a null or empty URL is up
        // to that helper.
        loadCardLogo((ImageView) viewHolder.getView(R.id.ivBankIcon), bankLog);
    }

    /**
     * Circle-crops the logo and shows the bg_circle drawable both while loading and when the load
     * fails, so the icon slot is never left empty in the meantime.
     */
    private void loadCardLogo(ImageView view, String url) {
        // card logo
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.bg_circle)
                .error(R.drawable.bg_circle);
        // 加载图片
        GlideUtils.load(activity, url, view, options);
    }
}
