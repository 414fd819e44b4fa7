/*
 * Callback with no arguments; UtilDialog's confirm button calls it after dismissing the prompt.
 */
package com.qualarex.attendance.listener;

public interface ClickListener {
    void onClick();
}
