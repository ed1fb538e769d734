/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话草稿：输入框里未发送的内容
 */
public class TIMMessageDraft {

    private final List<TIMElem> elems = new ArrayList<>();

    public List<TIMElem> getElems() {
        return elems;
    }

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }
}
