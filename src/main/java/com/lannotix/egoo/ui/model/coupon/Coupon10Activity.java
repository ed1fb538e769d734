/*
 * Moves the button along a path when it is tapped: a straight drop, then a cubic curve. The path's
 * points are handed to an ObjectAnimator that uses PathEvaluator to interpolate between them. Each
 * animated PathPoint reaches setButtonLoc, which applies it as the button's translation.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.pathanimation.AnimatorPath;
import com.lannotix.egoo.utils.pathanimation.PathEvaluator;
import com.lannotix.egoo.utils.pathanimation.PathPoint;

public class Coupon10Activity extends AppBaseSlideFragmentActivity {

    Button button;

    @Override
    protected void initDatas() {
        super.initDatas();

        button = findViewById(R.id.button);

        AnimatorPath path = new AnimatorPath();
        path.moveTo(0, 0);
        path.lineTo(0, 300);
        // The two control points come first and the end point last, so the curve ends at (400,
        // 500), relative to the button's laid-out position.
        path.curveTo(100, 0, 300, 900, 400, 500);

        // The property name "buttonLoc" makes the animator find setButtonLoc by reflection, so
        // renaming that method silently stops the motion. The animator is built once here and
        // restarted on each click.
        final ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc", new PathEvaluator(),
                path.getPoints().toArray());
        anim.setDuration(1000);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                anim.start();
            }
        });
    }

    PathEvaluator evaluator = new PathEvaluator();

    /**
     * Must stay public with a PathPoint parameter for the animator's reflective lookup. The
     * coordinates are translations, so (0, 0) is where the layout placed the button.
     */
    public void setButtonLoc(PathPoint newLoc) {
        button.setTranslationX(newLoc.mX);
        button.setTranslationY(newLoc.mY);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_10_coupon;
    }
}
