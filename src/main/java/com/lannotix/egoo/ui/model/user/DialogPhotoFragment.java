/*
 * A dialog pinned to the bottom of the screen that offers two photo sources plus cancel.
 * onCreateDialog inflates the layout, routes both choices through one listener as PHOTO or
 * GALLERY, and anchors the window at the bottom with a slide animation and a transparent
 * background. onStart then stretches it to full width. The host sets the listener, and it is
 * cleared on detach, so a tap after that only closes the dialog.
 */
package com.lannotix.egoo.ui.model.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannotix.egoo.R;

public class DialogPhotoFragment extends DialogFragment {

    /**
     * Codes passed to PhotoListener.onClick so one callback can tell the two choices apart.
     */
    public static final int PHOTO = 1;

    public static final int GALLERY = 2;

    /**
     * Held in a plain field, so it does not survive recreation of the fragment; until the host
     * sets it again, a choice just dismisses the dialog.
     */
    private PhotoListener photoListener;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Full screen width with height fitted to the content; the null check skips this when no
        // dialog is attached.
        if (dialog != null) {
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_photo, null);

        TextView tvCancle = (TextView) dialogLayout.findViewById(R.id.tvCancle);
        TextView tvPhoto = (TextView) dialogLayout.findViewById(R.id.tvPhoto);
        TextView tvSelect = (TextView) dialogLayout.findViewById(R.id.tvSelect);
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog is dismissed, and a missing listener is
                // skipped so the dialog still closes.
                if (photoListener != null) {
                    photoListener.onClick(PHOTO);
                }
                dismiss();
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null) {
                    photoListener.onClick(GALLERY);
                }
                dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(dialogLayout);
        Dialog dialog = builder.create();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.PopBottomInBottomOutAnim;
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAttributes(layoutParams);
        return dialog;
    }

    public static DialogPhotoFragment newInstance() {
        return new DialogPhotoFragment();
    }

    public void setPhotoListener(PhotoListener listener) {
        this.photoListener = listener;
    }

    /**
     * which is PHOTO or GALLERY; the cancel row never calls it.
     */
    public interface PhotoListener {
        void onClick(int which);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach stops the fragment from holding on to the host after it
        // leaves.
        this.photoListener = null;
    }

}
