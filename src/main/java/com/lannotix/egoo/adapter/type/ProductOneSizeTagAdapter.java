/*
 * Builds size tags for a product with one spec: each SpecValueZh from clearAndAddAll or onlyAddAll
 * becomes a tag showing its value. The constructor's SKU list is scanned in each getView. A tag is
 * disabled when a SKU's spec equals the tag's specId:no key and its num is below 1. The tag layout
 * calls isSelectedPosition to read each item's select flag for the initial selection.
 */
package com.lannotix.egoo.adapter.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.ProductDetailBean.Data.SkuList;
import com.lannotix.egoo.bean.type.ProductDetailBean.Data.SpecValueZh;
import com.lannotix.egoo.view.flowtag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class ProductOneSizeTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context context;
    private final List<SpecValueZh> tagItems;
    /**
     * Null or empty leaves every tag enabled.
     */
    private List<SkuList> skus;

    public ProductOneSizeTagAdapter(Context context, List<SkuList> skus) {
        this.context = context;
        tagItems = new ArrayList<>();
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return tagItems.size();
    }

    @Override
    public Object getItem(int position) {
        return tagItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_product_size, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tvTag);
        SpecValueZh data = tagItems.get(position);
        textView.setText(data.value);

        // Reset to enabled first so only the stock check below can disable the tag.
        convertView.setEnabled(true);
        textView.setEnabled(true);

        // e.g. specId 5 and no 2 give "5:2", matched against SkuList.spec.
        String skuSpec = data.specId + ":" + data.no;
        // 添加的属性是否在可用
        if (skus != null && skus.size() > 0) {
            // No break, so any matching SKU with num under 1 disables the tag, even if another
            // match has stock.
            for (int i = 0; i < skus.size(); i++) {
                if (skus.get(i).spec.equals(skuSpec)) {
                    if (skus.get(i).num < 1) {
                        convertView.setEnabled(false);
                        textView.setEnabled(false);
                    }
                }
            }
        }

        return convertView;
    }

    public void onlyAddAll(List<SpecValueZh> items) {
        tagItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears first so items are not duplicated, then onlyAddAll notifies the layout.
     */
    public void clearAndAddAll(List<SpecValueZh> items) {
        tagItems.clear();
        onlyAddAll(items);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Empty list gives false; otherwise the item's own select flag is returned.
        if (tagItems != null && tagItems.size() > 0) {
            return tagItems.get(position).select;
        }
        return false;
    }
}
