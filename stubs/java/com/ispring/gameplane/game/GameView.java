/*
 * Stand-in for the plane game's GameView (ispring's GamePlane demo), which no registry serves
 * here. The game itself is not here: a plain view that the game screen can hold.
 */
package com.ispring.gameplane.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GameView extends View {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
