/*
 * Stand-in for the smarttop address selector (com.smartTop:jd-address), which no registry serves
 * here. Only what BottomDialog and the app's listeners need; the views are built in code.
 */
package com.smarttop.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import java.util.Collections;
import java.util.List;

/**
 * 省、市、区县、街道依次选择：上面一排是各级的标签（点一下回到那一级），下面是当前级别的列表。
 * 选到街道（或下一级没有数据）时回调 OnAddressSelectedListener。
 */
public class AddressSelector {

    public interface OnDialogCloseListener {
        void dialogclose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition, int streetPosition);
    }

    private static final int LEVEL_COUNT = 4;

    private final Context context;
    private final AddressData.Node root = AddressData.load();
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[LEVEL_COUNT];
    private final View[] indicators = new View[LEVEL_COUNT];
    private final ListView listView;
    private final ItemAdapter adapter = new ItemAdapter();

    // 每一级选中的位置，-1 表示还没选
    private final int[] picked = {-1, -1, -1, -1};
    private int level;

    private int textSize = 14;
    private int indicatorColor = Color.RED;
    private int textSelectedColor = Color.RED;
    private int textUnSelectedColor = Color.DKGRAY;

    private OnAddressSelectedListener onAddressSelectedListener;
    private OnDialogCloseListener onDialogCloseListener;
    private onSelectorAreaPositionListener selectorAreaPositionListener;

    public AddressSelector(Context context) {
        this.context = context;

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogCloseListener != null) {
                    onDialogCloseListener.dialogclose();
                }
            }
        });
        titleBar.addView(close, new LinearLayout.LayoutParams(dp(48), dp(48)));
        view.addView(titleBar);

        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setPadding(dp(8), 0, dp(8), 0);
        for (int i = 0; i < LEVEL_COUNT; i++) {
            final int tabLevel = i;
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            tabs[i] = new TextView(context);
            tabs[i].setPadding(dp(8), dp(8), dp(8), dp(8));
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
            cell.addView(tabs[i]);
            indicators[i] = new View(context);
            cell.addView(indicators[i], new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(2)));
            tabBar.addView(cell);
        }
        view.addView(tabBar);

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        view.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pick(position);
            }
        });
        view.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));

        showLevel(0);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public View getView() {
        return view;
    }

    /**
     * 某一级可选的地址：上一级选中的那个的下级。
     */
    private List<AddressData.Node> itemsOf(int itemLevel) {
        AddressData.Node parent = root;
        for (int i = 0; i < itemLevel; i++) {
            if (picked[i] < 0) {
                return Collections.emptyList();
            }
            parent = parent.children.get(picked[i]);
        }
        return parent.children;
    }

    private void showLevel(int showLevel) {
        level = showLevel;
        adapter.items = itemsOf(showLevel);
        adapter.notifyDataSetChanged();
        updateTabs();
    }

    private void pick(int position) {
        picked[level] = position;
        for (int i = level + 1; i < LEVEL_COUNT; i++) {
            picked[i] = -1;
        }
        if (level + 1 < LEVEL_COUNT && !itemsOf(level + 1).isEmpty()) {
            showLevel(level + 1);
        } else {
            adapter.notifyDataSetChanged();
            updateTabs();
            notifySelected();
        }
    }

    private void notifySelected() {
        String[] names = new String[LEVEL_COUNT];
        for (int i = 0; i < LEVEL_COUNT; i++) {
            names[i] = picked[i] < 0 ? null : itemsOf(i).get(picked[i]).name;
        }
        if (onAddressSelectedListener != null) {
            onAddressSelectedListener.onAddressSelected(
                    names[0] == null ? null : new Province(names[0]),
                    names[1] == null ? null : new City(names[1]),
                    names[2] == null ? null : new County(names[2]),
                    names[3] == null ? null : new Street(names[3]));
        }
        if (selectorAreaPositionListener != null) {
            selectorAreaPositionListener.selectorAreaPosition(picked[0], picked[1], picked[2], picked[3]);
        }
    }

    /**
     * 已选的级别显示选中的名字，当前级别没选时显示“请选择”，更深的级别不显示。
     */
    private void updateTabs() {
        for (int i = 0; i < LEVEL_COUNT; i++) {
            TextView tab = tabs[i];
            if (picked[i] >= 0) {
                tab.setText(itemsOf(i).get(picked[i]).name);
                tab.setVisibility(View.VISIBLE);
            } else if (i == level) {
                tab.setText("请选择");
                tab.setVisibility(View.VISIBLE);
            } else {
                tab.setVisibility(View.GONE);
            }
            tab.setTextSize(textSize);
            tab.setTextColor(i == level ? textSelectedColor : textUnSelectedColor);
            indicators[i].setVisibility(tab.getVisibility());
            indicators[i].setBackgroundColor(i == level ? indicatorColor : Color.TRANSPARENT);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        onAddressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        onDialogCloseListener = listener;
    }

    public void setSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        selectorAreaPositionListener = listener;
    }

    /**
     * 文字大小，单位 sp。
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    /**
     * 下划线颜色，传颜色资源 id。
     */
    public void setIndicatorBackgroundColor(int colorRes) {
        indicatorColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
    }

    /**
     * 选中文字的颜色，传颜色资源 id。
     */
    public void setTextSelectedColor(int colorRes) {
        textSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    /**
     * 未选中文字的颜色，传颜色资源 id。
     */
    public void setTextUnSelectedColor(int colorRes) {
        textUnSelectedColor = ContextCompat.getColor(context, colorRes);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {
        List<AddressData.Node> items = Collections.emptyList();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item = (TextView) convertView;
            if (item == null) {
                item = new TextView(context);
                item.setPadding(dp(16), dp(12), dp(16), dp(12));
            }
            item.setText(items.get(position).name);
            item.setTextSize(textSize);
            item.setTextColor(position == picked[level] ? textSelectedColor : textUnSelectedColor);
            return item;
        }
    }
}
