/*
 * Adapts TextWatcher so subclasses implement only onTextChange, which receives exactly the
 * arguments of onTextChanged; the before and after callbacks do nothing.
 */
package com.qualarex.attendance.listener.text_watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只关心文字变化的TextWatcher，子类实现onTextChange即可
 */
public abstract class OnTextWatcher implements TextWatcher {

    public abstract void onTextChange(CharSequence s, int start, int before, int count);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 变化前不处理
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passed through unchanged, so start, before and count keep their TextWatcher meaning.
        onTextChange(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 变化后不处理
    }
}
