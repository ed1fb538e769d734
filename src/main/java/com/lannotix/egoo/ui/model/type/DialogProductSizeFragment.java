/*
 * Shows a bottom-anchored sheet where the user picks one or two spec values for a product, then
 * hands the choice back to the product detail screen that hosts it. The product arrives as a
 * serialized Data bean. onCreateDialog reads the bean, branches on whether specZh holds one or two
 * spec groups, and wires one or two FlowTagLayouts through setupSingleSizeLayout or
 * setupMulSizeLayouts. The selection lives in singleSpec, firstMulSpec and secondMulSpec:
 * preselected values set them first, and tag clicks overwrite them. Each change rebuilds a
 * "specId:no" key, joined by ";" for two groups, and looks it up in skuList to swap the product
 * image. Build the fragment through newInstance so the bean sits under the argument key that
 * onCreateDialog reads.
 */
package com.lannotix.egoo.ui.model.type;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.ProductMul1SizeTagAdapter;
import com.lannotix.egoo.adapter.type.ProductMul2SizeTagAdapter;
import com.lannotix.egoo.adapter.type.ProductOneSizeTagAdapter;
import com.lannotix.egoo.bean.type.ProductDetailBean.Data;
import com.lannotix.egoo.bean.type.ProductDetailBean.Data.SpecValueZh;
import com.lannotix.egoo.bean.type.ProductDetailBean.Data.SpecZh;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.flowtag.FlowTagLayout;
import com.lannotix.egoo.view.flowtag.OnTagSelectListener;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 产品分类弹框
 */

public class DialogProductSizeFragment extends DialogFragment {
    private static final String TAG = "DialogProductSizeFragment";

    /**
     * Kept as a field because the tag listeners run long after onCreateDialog returns and still
     * need to swap the image for the matching SKU.
     */
    private ImageView productImage;
    /**
     * Current choice when the product has one spec group. It stays null until a preselected value
     * or a tag click sets it, and Confirm refuses to proceed while it is null.
     */
    private SpecValueZh singleSpec;
    /**
     * Choice from the first of two spec groups. Both this and secondMulSpec must be non-null
     * before an SKU image lookup or Confirm can go through.
     */
    private SpecValueZh firstMulSpec;
    /**
     * Choice from the second of two spec groups. During preselection a value with mul above zero
     * lands here, and any other selected value lands in firstMulSpec.
     */
    private SpecValueZh secondMulSpec;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not showing a dialog, hence the check.
        // Otherwise the window is stretched to full screen width while its height follows the
        // content.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The returned AlertDialog sits at the bottom of the screen with a slide animation and a
        // transparent background. If the arguments are missing or are not a Data bean, only the
        // close button is wired, and the sheet opens with no price, tags or Confirm action.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_product_size, null);

        DotTextView productPrice = (DotTextView) view.findViewById(R.id.tvProductPrice);
        TextView productSize = (TextView) view.findViewById(R.id.tvProductSize);
        productImage = (ImageView) view.findViewById(R.id.ivProductImage);
        TextView tvTagName1 = (TextView) view.findViewById(R.id.tvTagName1);
        TextView tvTagName2 = (TextView) view.findViewById(R.id.tvTagName2);
        FlowTagLayout ftLayout1 = (FlowTagLayout) view.findViewById(R.id.ftLayout1);
        FlowTagLayout ftLayout2 = (FlowTagLayout) view.findViewById(R.id.ftLayout2);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);

        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("argument_bundle_data");
            if (serializable != null && serializable instanceof Data) {
                final Data dataItems = (Data) serializable;
                if (dataItems != null) {
                    final List<SpecZh> specZhes = dataItems.specZh;
                    if (dataItems.item != null) {
                        final String mainImage = dataItems.item.mainImage;
                        loadProductImage(productImage, mainImage);
                        // The R.string.yuan text is prefixed to the raw price, so a price of 9.9
                        // shows as that text followed by 9.9, drawn at size 14.
                        productPrice.setTextSize(getString(R.string.yuan) + dataItems.item.price, 14);
                    }
                    if (specZhes != null) {
                        // Only one and two spec groups are handled. With zero, or three or more,
                        // the tag rows keep their layout defaults and Confirm gets no listener.
                        if (specZhes.size() == 1) {
                            tvTagName1.setVisibility(View.VISIBLE);
                            tvTagName2.setVisibility(View.GONE);
                            ftLayout1.setVisibility(View.VISIBLE);
                            ftLayout2.setVisibility(View.GONE);

                            final String name = dataItems.specZh.get(0).name;
                            tvTagName1.setText(name);
                            // s_select_type has one %s slot, and here it receives the single
                            // group's name.
                            productSize.setText(String.format(getString(R.string.s_select_type), name));

                            ProductOneSizeTagAdapter<SpecValueZh> tagAdapter = new ProductOneSizeTagAdapter<>(getActivity(), dataItems.skuList);
                            setupSingleSizeLayout(ftLayout1, tagAdapter, dataItems);

                            final List<SpecValueZh> specValueZhes = dataItems.specValueZh;
                            // 获取默认选中
                            for (int i = 0; i < specValueZhes.size(); i++) {
                                if (dataItems.specValueZh.get(i).select) {
                                    singleSpec = dataItems.specValueZh.get(i);
                                }
                            }
                            // 查询是否存在默认选中
                            if (singleSpec != null) {
                                // SKU keys take the form specId:no. For example, specId 12 with no
                                // 3 gives "12:3", which must equal a skuList entry's spec exactly
                                // for the image to switch.
                                String spec = singleSpec.specId + ":" + singleSpec.no;
                                if (dataItems.skuList != null && dataItems.skuList.size() > 0) {
                                    // The loop does not stop at the first match, so if several
                                    // SKUs share the key, the last one's image is the one shown.
                                    for (int i = 0; i < dataItems.skuList.size(); i++) {
                                        if (spec.equals(dataItems.skuList.get(i).spec)) {
                                            loadProductImage(productImage, dataItems.skuList.get(i).image);
                                        }
                                    }
                                }
                            }
                            // The listener reads singleSpec when the click happens, so it sees the
                            // latest tag choice rather than the preselected one found above.
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (singleSpec == null) {
                                        // s_t_select takes the group name and prompts the user to
                                        // pick a value in that group.
                                        ToastUtil.showToast(getActivity(), String.format(getString(R.string.s_t_select), name));
                                    } else {
                                        // Before handing back, every value's select flag is reset,
                                        // so only entries whose value text equals the chosen one
                                        // stay selected. The preselection loop reads these flags
                                        // the next time the dialog is built from the same bean.
                                        // Matching is by value text, so entries with identical
                                        // text are all marked.
                                        if (getActivity() instanceof ProductDetailActivity) {
                                            final String singleValue = singleSpec.value;
                                            final List<SpecValueZh> zhes = dataItems.specValueZh;
                                            for (int i = 0; i < zhes.size(); i++) {
                                                if (singleValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                } else {
                                                    dataItems.specValueZh.get(i).select = false;
                                                }
                                            }
                                            ((ProductDetailActivity) getActivity()).getSingleProductSize(dataItems, singleSpec, name);
                                        }
                                        // This is the same write-back and callback for the coupon
                                        // detail screen. The two checks are separate ifs, and a
                                        // host of neither type gets only the dismiss.
                                        if (getActivity() instanceof CouponProductDetailActivity) {
                                            final String singleValue = singleSpec.value;
                                            final List<SpecValueZh> zhes = dataItems.specValueZh;
                                            for (int i = 0; i < zhes.size(); i++) {
                                                if (singleValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                } else {
                                                    dataItems.specValueZh.get(i).select = false;
                                                }
                                            }
                                            ((CouponProductDetailActivity) getActivity()).getSingleProductSize(dataItems, singleSpec, name);
                                        }
                                        dismiss();
                                    }
                                }
                            });
                        } else if (specZhes.size() == 2) {
                            tvTagName1.setVisibility(View.VISIBLE);
                            tvTagName2.setVisibility(View.VISIBLE);
                            ftLayout1.setVisibility(View.VISIBLE);
                            ftLayout2.setVisibility(View.VISIBLE);
                            // Group 0 fills the first tag row and group 1 the second. Their ids
                            // later split specValueZh between the two rows in setupMulSizeLayouts.
                            final String firstName = dataItems.specZh.get(0).name;
                            final String lastName = dataItems.specZh.get(1).name;
                            tvTagName1.setText(firstName);
                            tvTagName2.setText(lastName);
                            // Both names share the one %s slot: groups named Color and Size give
                            // "Color, Size".
                            productSize.setText(String.format(getString(R.string.s_select_type), firstName + ", " + lastName));

                            ProductMul1SizeTagAdapter<SpecValueZh> tagAdapter1 = new ProductMul1SizeTagAdapter<>(getActivity(), dataItems.skuList);
                            ProductMul2SizeTagAdapter<SpecValueZh> tagAdapter2 = new ProductMul2SizeTagAdapter<>(getActivity(), dataItems.skuList);
                            setupMulSizeLayouts(ftLayout1, ftLayout2, tagAdapter1, tagAdapter2, dataItems);

                            final List<SpecValueZh> specValueZhes = dataItems.specValueZh;
                            // 获取默认选中
                            for (int i = 0; i < specValueZhes.size(); i++) {
                                // A preselected value goes to the second slot when its mul is
                                // above zero and to the first slot otherwise. This mirrors
                                // Confirm, which stores mul 0 for the first group's choice and mul
                                // 1 for the second's. Later hits overwrite earlier ones in the
                                // same slot.
                                if (dataItems.specValueZh.get(i).select) {
                                    if (dataItems.specValueZh.get(i).mul > 0) {
                                        secondMulSpec = dataItems.specValueZh.get(i);
                                    } else {
                                        firstMulSpec = dataItems.specValueZh.get(i);
                                    }
                                }
                            }
                            if (firstMulSpec != null && secondMulSpec != null) {
                                // The two-group key is the first group's pair, then ";", then the
                                // second group's pair, e.g. "12:3;15:1". Order matters because it
                                // is compared with the skuList string as-is.
                                String spec = firstMulSpec.specId + ":" + firstMulSpec.no +
                                        ";" +
                                        secondMulSpec.specId + ":" + secondMulSpec.no;
                                if (dataItems.skuList != null && dataItems.skuList.size() > 0) {
                                    for (int i = 0; i < dataItems.skuList.size(); i++) {
                                        if (spec.equals(dataItems.skuList.get(i).spec)) {
                                            loadProductImage(productImage, dataItems.skuList.get(i).image);
                                        }
                                    }
                                }
                            }
                            tvConfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The first group is checked before the second, so the toast
                                    // names the first group that still lacks a choice.
                                    if (firstMulSpec == null) {
                                        ToastUtil.showToast(getActivity(), String.format(getString(R.string.s_t_select), firstName));
                                    } else if (secondMulSpec == null) {
                                        ToastUtil.showToast(getActivity(), String.format(getString(R.string.s_t_select), lastName));
                                    } else {
                                        if (getActivity() instanceof ProductDetailActivity) {
                                            final String firstValue = firstMulSpec.value;
                                            final String lastValue = secondMulSpec.value;
                                            final List<SpecValueZh> zhes = dataItems.specValueZh;
                                            // The write-back marks the first chosen value with mul
                                            // 0 and the second with mul 1, and clears select and
                                            // mul on every other entry. The first-value test runs
                                            // first, so when both choices share the same text,
                                            // matching entries get mul 0.
                                            for (int i = 0; i < zhes.size(); i++) {
                                                if (firstValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                    dataItems.specValueZh.get(i).mul = 0;
                                                } else if (lastValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                    dataItems.specValueZh.get(i).mul = 1;
                                                } else {
                                                    dataItems.specValueZh.get(i).select = false;
                                                    dataItems.specValueZh.get(i).mul = 0;
                                                }
                                            }
                                            ((ProductDetailActivity) getActivity()).getMulProductSize(dataItems,
                                                    firstMulSpec, secondMulSpec, firstName, lastName);
                                        }
                                        // Same write-back and callback for the coupon detail
                                        // screen, again checked independently of the branch above.
                                        if (getActivity() instanceof CouponProductDetailActivity) {
                                            final String firstValue = firstMulSpec.value;
                                            final String lastValue = secondMulSpec.value;
                                            final List<SpecValueZh> zhes = dataItems.specValueZh;
                                            for (int i = 0; i < zhes.size(); i++) {
                                                if (firstValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                    dataItems.specValueZh.get(i).mul = 0;
                                                } else if (lastValue.equals(zhes.get(i).value)) {
                                                    dataItems.specValueZh.get(i).select = true;
                                                    dataItems.specValueZh.get(i).mul = 1;
                                                } else {
                                                    dataItems.specValueZh.get(i).select = false;
                                                    dataItems.specValueZh.get(i).mul = 0;
                                                }
                                            }
                                            ((CouponProductDetailActivity) getActivity()).getMulProductSize(dataItems,
                                                    firstMulSpec, secondMulSpec, firstName, lastName);
                                        }
                                        dismiss();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        // The close button is wired whether or not the bean was read, so the sheet can always be
        // dismissed.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        // The window is adjusted on the created dialog before it is shown. Colour 0 is fully
        // transparent, so only the inflated layout's own background is visible.
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.windowAnimations = R.style.PopBottomInBottomOutAnim;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(attributes);


        return alertDialog;
    }

    private void setupSingleSizeLayout(FlowTagLayout flowTagLayout,
                                       ProductOneSizeTagAdapter<SpecValueZh> tagAdapter,
                                       final Data dataItems) {
        // Binds the single tag row with checked mode 1. Every selection updates singleSpec and the
        // product image. The listener is attached before any data is added, and all of specValueZh
        // goes into this row because every value belongs to the one group.
        flowTagLayout.setAdapter(tagAdapter);
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    // If the selection list holds several indices, the last one is kept.
                    for (int i : selectedList) {
                        singleSpec = (SpecValueZh) parent.getAdapter().getItem(i);
                    }
                    LogUtils.d(TAG, "Single:" + singleSpec.toString());
                    if (singleSpec != null) {
                        String spec = singleSpec.specId + ":" + singleSpec.no;
                        if (dataItems.skuList != null && dataItems.skuList.size() > 0) {
                            for (int i1 = 0; i1 < dataItems.skuList.size(); i1++) {
                                if (spec.equals(dataItems.skuList.get(i1).spec)) {
                                    loadProductImage(productImage, dataItems.skuList.get(i1).image);
                                }
                            }
                        }
                    }
                } else {
                    // An empty selection only logs. singleSpec keeps its last value, so Confirm
                    // still proceeds with it.
                    LogUtils.d(TAG, "Single No Select");
                }
            }
        });
        // 适配器添加数据
        if (dataItems.specValueZh != null && dataItems.specValueZh.size() > 0) {
            tagAdapter.onlyAddAll(dataItems.specValueZh);
        }
    }

    private void setupMulSizeLayouts(FlowTagLayout ftLayout1, FlowTagLayout ftLayout2,
                                     final ProductMul1SizeTagAdapter<SpecValueZh> tagAdapter1,
                                     final ProductMul2SizeTagAdapter<SpecValueZh> tagAdapter2,
                                     final Data dataItems) {
        // Picking in the first row also passes the first choice to the second row's adapter, and
        // either row refreshes the image once both choices are set. Values are split between the
        // rows by comparing each specId with the ids of specZh entries 0 and 1. Values that match
        // neither id appear in neither row.
        ftLayout1.setAdapter(tagAdapter1);
        ftLayout1.setTagCheckedMode(1);
        ftLayout1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i : selectedList) {
                        firstMulSpec = (SpecValueZh) parent.getAdapter().getItem(i);
                    }
                    if (tagAdapter2 != null && firstMulSpec != null) {
                        // Built without a colon, so specId 12 with no 3 gives "123". This is the
                        // form handed to tagAdapter2.setSpec1Text.
                        String spec1Text = firstMulSpec.specId + firstMulSpec.no;
                        tagAdapter2.setSpec1Text(spec1Text);
                    }
                    // The image changes only when both rows have a choice, because the SKU key
                    // needs both pairs.
                    if (firstMulSpec != null && secondMulSpec != null) {
                        String spec = firstMulSpec.specId + ":" + firstMulSpec.no +
                                ";" +
                                secondMulSpec.specId + ":" + secondMulSpec.no;
                        if (dataItems.skuList != null && dataItems.skuList.size() > 0) {
                            for (int i1 = 0; i1 < dataItems.skuList.size(); i1++) {
                                if (spec.equals(dataItems.skuList.get(i1).spec)) {
                                    loadProductImage(productImage, dataItems.skuList.get(i1).image);
                                }
                            }
                        }
                    }
                    LogUtils.d(TAG, "Mul1:" + firstMulSpec.toString());
                } else {
                    LogUtils.d(TAG, "Mul1 No Select");
                }
            }
        });

        ftLayout2.setAdapter(tagAdapter2);
        ftLayout2.setTagCheckedMode(1);
        ftLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i : selectedList) {
                        secondMulSpec = (SpecValueZh) parent.getAdapter().getItem(i);
                    }
                    LogUtils.d(TAG, "Mul2:" + secondMulSpec.toString());
                    if (firstMulSpec != null && secondMulSpec != null) {
                        String spec = firstMulSpec.specId + ":" + firstMulSpec.no +
                                ";" +
                                secondMulSpec.specId + ":" + secondMulSpec.no;
                        if (dataItems.skuList != null && dataItems.skuList.size() > 0) {
                            for (int i1 = 0; i1 < dataItems.skuList.size(); i1++) {
                                if (spec.equals(dataItems.skuList.get(i1).spec)) {
                                    loadProductImage(productImage, dataItems.skuList.get(i1).image);
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.d(TAG, "Mul2 No Select");
                }
            }
        });

        // 适配器添加数据
        List<SpecZh> specZhList = dataItems.specZh;
        // Reads the first two group ids directly. This method is reached only from the two-group
        // branch, where specZh has exactly two entries.
        int specZhIdFirst = specZhList.get(0).id;
        int specZhIdSecond = dataItems.specZh.get(1).id;
        if (dataItems.specValueZh != null && dataItems.specValueZh.size() > 0) {
            List<SpecValueZh> specValueZhFirstList = new ArrayList<>();
            List<SpecValueZh> specValueZhLastList = new ArrayList<>();
            for (int i = 0; i < dataItems.specValueZh.size(); i++) {
                // Because of the else-if, a value is never added to both rows, even if the two ids
                // were equal.
                if (dataItems.specValueZh.get(i).specId == specZhIdFirst) {
                    specValueZhFirstList.add(dataItems.specValueZh.get(i));
                } else if (dataItems.specValueZh.get(i).specId == specZhIdSecond) {
                    specValueZhLastList.add(dataItems.specValueZh.get(i));
                }
            }
            // The adapters are filled only after both listeners are attached.
            tagAdapter1.onlyAddAll(specValueZhFirstList);
            tagAdapter2.onlyAddAll(specValueZhLastList);
        }
    }

    /**
     * @return DialogProductSizeFragment
     * use newInstance instead of new DialogProductSizeFragment
     */
    public static DialogProductSizeFragment newInstance(Serializable serializable) {
        Bundle args = new Bundle();
        // The bean travels in the argument Bundle under the key that onCreateDialog reads, so it
        // is still there when the framework recreates the fragment from its arguments.
        args.putSerializable("argument_bundle_data", serializable);
        DialogProductSizeFragment fragment = new DialogProductSizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载产品图片
     */
    private void loadProductImage(ImageView ivProduct, String urlImage) {
        // Rounds all four corners with a 6 dp radius, converted to pixels for the current screen,
        // and shows imageview_bg while loading or on failure. optionalTransform lets Glide skip
        // the rounding for resource types it cannot transform. A later load into the same view
        // replaces an earlier one, so a matching SKU image supersedes the main image.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(getActivity(), 6),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(getActivity(), urlImage, ivProduct,
                requestOptions);

    }
}
