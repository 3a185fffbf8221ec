// Stand-in for part of the NIM SDK (not served by any registry): how notifications fold.
package com.netease.nimlib.sdk;

public enum NotificationFoldStyle {
    ALL
}
