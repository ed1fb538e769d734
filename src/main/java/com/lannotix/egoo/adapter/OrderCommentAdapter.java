/*
 * Binds a list of strings into rows of the given layout for submitting order comments; convert is
 * empty, so each row shows only what the layout itself defines.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;

import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

/**
 * 提交评论的列表
 */

public class OrderCommentAdapter extends CommonAdapter<String> {


    public OrderCommentAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {

    }
}
