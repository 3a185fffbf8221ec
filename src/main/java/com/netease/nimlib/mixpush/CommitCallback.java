/*
 * Single-method callback that receives a message string that may be null.
 */
package com.netease.nimlib.mixpush;

import androidx.annotation.Nullable;

public interface CommitCallback {
    void onCommit(@Nullable String message);
}
