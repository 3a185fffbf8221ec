/*
 * Process-wide registry of video views, with one slot for the local main stream, one slot for the
 * local sub stream, and two maps from user ID to remote main-stream and sub-stream views. The view
 * components read and write it, so a view created by one component instance can be found again by
 * another.
 */
package com.netease.nertc;

import android.text.TextUtils;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理 画布 的类
 */
public class NERtcVideoViewStore {
    private static NERtcVideoViewStore sInstance;

    /**
     * Keyed by user ID. add and remove ignore null or empty IDs, and a second add for the same ID
     * replaces the first view.
     */
    private final Map<String, NERtcVideoView> mRemoteViewMap = new HashMap<>();
    private final Map<String, NERtcVideoView> mRemoteSubStreamViewMap = new HashMap<>();

    private NERtcVideoView mLocalView;
    private NERtcVideoView mLocalSubStreamView;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating a store.
     */
    public static NERtcVideoViewStore shareInstance() {
        if (sInstance == null) {
            synchronized (NERtcVideoViewStore.class) {
                if (sInstance == null) {
                    sInstance = new NERtcVideoViewStore();
                }
            }
        }
        return sInstance;
    }

    private NERtcVideoViewStore() {
    }

    public void addLocalSubStreamView(NERtcVideoView view) {
        mLocalSubStreamView = view;
    }

    public void addLocalView(NERtcVideoView view) {
        NERtcLogger.w("NERtc view管理器", "addLocalView view: " + view);
        mLocalView = view;
    }

    public void addRemoteSubStreamView(String userID, NERtcVideoView view) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        mRemoteSubStreamViewMap.put(userID, view);
    }

    public void addRemoteView(String userID, NERtcVideoView view) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        mRemoteViewMap.put(userID, view);
    }

    /**
     * Resets every slot and map, so the next initComponentHostView in either component creates
     * fresh views.
     */
    public void clearAll() {
        NERtcLogger.w("NERtc view管理器", "clearAll view: " + mLocalView);
        mLocalView = null;
        mLocalSubStreamView = null;
        mRemoteViewMap.clear();
        mRemoteSubStreamViewMap.clear();
    }

    public NERtcVideoView findLocalSubStreamView() {
        return mLocalSubStreamView;
    }

    public NERtcVideoView findLocalView() {
        NERtcLogger.w("NERtc view管理器", "findLocalView view: " + mLocalView);
        return mLocalView;
    }

    /**
     * Unlike add and remove, the lookups accept any ID; an unknown or empty one returns null.
     */
    public NERtcVideoView findRemoteSubStreamView(String userID) {
        return mRemoteSubStreamViewMap.get(userID);
    }

    public NERtcVideoView findRemoteView(String userID) {
        return mRemoteViewMap.get(userID);
    }

    public void removeLocalSubStreamView() {
        mLocalSubStreamView = null;
    }

    public void removeLocalView() {
        NERtcLogger.w("NERtc view管理器", "removeLocalView mLocalView: " + mLocalView);
        mLocalView = null;
    }

    public void removeRemoteSubStreamView(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        mRemoteSubStreamViewMap.remove(userID);
    }

    public void removeRemoteView(String userID) {
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        mRemoteViewMap.remove(userID);
    }
}
