/*
 * Supplies size tags for the second spec of a product, each showing a SpecValueZh value from the
 * list filled by clearAndAddAll or onlyAddAll. A tag is disabled when a SKU has num below 1 and
 * its spec equals the first-spec key, a semicolon and the tag's own specId:no. Availability
 * therefore depends on what setSpec1Text last stored. isSelectedPosition exposes each item's
 * select flag for the initial selection.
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

public class ProductMul2SizeTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {

    private final Context context;
    private final List<SpecValueZh> tagItems;
    private List<SkuList> skus;
    /**
     * Key of the chosen first spec; it stays null until setSpec1Text is called.
     */
    private String spec1Text;

    public ProductMul2SizeTagAdapter(Context context, List<SkuList> skus) {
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

        // Enabled first so only the combined-key check below can turn a tag off.
        convertView.setEnabled(true);
        textView.setEnabled(true);

        String skuSpec = data.specId + ":" + data.no;
        // Combined key, e.g. spec1Text "1:2" with specId 3 and no 7 gives "1:2;3:7"; while
        // spec1Text is null, string concatenation makes it start with "null;".
        final String spec2Value = spec1Text + ";" + skuSpec;

        // 添加的属性是否在可用
        if (skus != null && skus.size() > 0) {
            // Every SKU is scanned without breaking, so any matching entry with num under 1
            // disables the tag.
            for (int i = 0; i < skus.size(); i++) {
                if (skus.get(i).spec.equals(spec2Value)) {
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
     * Replaces the contents; onlyAddAll then triggers the redraw.
     */
    public void clearAndAddAll(List<SpecValueZh> items) {
        tagItems.clear();
        onlyAddAll(items);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // An empty list returns false before indexing into it.
        if (tagItems != null && tagItems.size() > 0) {
            return tagItems.get(position).select;
        }
        return false;
    }

    /**
     * Changing the first spec redraws all tags via notifyDataSetChanged, so their enabled state
     * follows the new combination.
     */
    public void setSpec1Text(String spec1Text) {
        this.spec1Text = spec1Text;
        notifyDataSetChanged();
    }
}
