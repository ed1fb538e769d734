/*
 * Binds ChatActivity's view fields and click handlers from a root view and undoes that in unbind.
 * The one-argument constructor uses the window's decor view as the root. The four clickable views
 * are kept in fields so unbind can remove their listeners. Each listener is a debouncing listener
 * that forwards to the matching handler method on the activity.
 */
package com.lannotix.egoo.ui.model.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View viewEtChatInput;

  private View viewIvChatFace;

  private View viewTvChatSend;

  private View viewRlCommonTitleBack;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails at bind time with an exception that names the
    // field.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.lvChat = Utils.findRequiredViewAsType(source, R.id.lvChat, "field 'lvChat'", ListView.class);
    // etChatInput is both a bound field and a click target, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.etChatInput, "field 'etChatInput' and method 'btnEtChatInput'");
    target.etChatInput = Utils.castView(view, R.id.etChatInput, "field 'etChatInput'", EditText.class);
    viewEtChatInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnEtChatInput(v);
      }
    });
    // ivChatFace is only a click target and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.ivChatFace, "method 'btnIvChatFace'");
    viewIvChatFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvChatFace(v);
      }
    });
    target.gvChatEmoticon = Utils.findRequiredViewAsType(source, R.id.gvChatEmoticon, "field 'gvChatEmoticon'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tvChatSend, "method 'btnTvChatSend'");
    viewTvChatSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvChatSend(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the references between the views and the activity in
    // both directions.
    target.tvCommonTitle = null;
    target.lvChat = null;
    target.etChatInput = null;
    target.gvChatEmoticon = null;

    viewEtChatInput.setOnClickListener(null);
    viewEtChatInput = null;
    viewIvChatFace.setOnClickListener(null);
    viewIvChatFace = null;
    viewTvChatSend.setOnClickListener(null);
    viewTvChatSend = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
