/*
 * Uniapp component that shows one remote user's video, either the main stream or the sub stream,
 * keyed by a user ID. The constructor takes the ID from viewID, lets an explicit userID attribute
 * override it, and coerces mediaType to video unless it is subStreamVideo. initComponentHostView
 * reuses the view already stored for that user and stream in NERtcVideoViewStore, or creates a new
 * one. onHostViewInitialized records that view in the store under the user ID, and destroy removes
 * the entry; with an empty user ID, neither step touches the store.
 */
package com.netease.nertc;

import android.content.Context;
import android.text.TextUtils;

import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class NERtcRemoteViewComponent extends UniComponent<NERtcVideoView> {
    private static final String TAG = "NERtcRemoteViewComponent";
    /**
     * Hold the view chosen in initComponentHostView so that onHostViewInitialized registers that
     * same object; each field stays null unless its mediaType branch ran.
     */
    private NERtcVideoView mRemoteView = null;
    private NERtcVideoView mRemoteSubStreamView = null;

    private String mediaType = "video"; // （String 类型） mediaType 的取值为 video：主流； subStreamVideo：辅流；

    private String userID = "";
    private String channel;

    private String viewID = "";

    public NERtcRemoteViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        AbsAttr mAttrs = basicComponentData.getAttrs();
        NERtcLogger.i(TAG, "NERtcRemoteViewComponent 构造函数: attrs = " + mAttrs);
        if (mAttrs.get("mediaType") != null) {
            mediaType = mAttrs.get("mediaType").toString();
        }
        if (mAttrs.get("channel") != null) {
            channel = mAttrs.get("channel").toString();
        }
        // Order matters here: viewID seeds userID first, then a userID attribute wins. For
        // example, viewID 42 alone gives userID 42, while viewID 42 with userID 7 gives userID 7
        // and leaves viewID at 42.
        if (mAttrs.get("viewID") != null) {
            viewID = mAttrs.get("viewID").toString();
            userID = viewID;
        }
        if (mAttrs.get("userID") != null) {
            userID = mAttrs.get("userID").toString();
        }
        if (!mediaType.equals("subStreamVideo")) {
            mediaType = "video";
        }
        NERtcLogger.i(TAG, "[NERtcRemoteViewComponent] view is created. streamID: " + userID + ", mediaType: " + mediaType);
    }

    public void destroy() {
        super.destroy();
        NERtcLogger.d(TAG, "destroy userID= " + userID + ", mediaType= " + mediaType);
        // An empty ID was never stored, so there is nothing to remove. Only the map entry is
        // dropped; unlike the local component, no SDK canvas is reset here.
        if (!TextUtils.isEmpty(userID)) {
            if (mediaType.equals("video")) {
                NERtcVideoViewStore.shareInstance().removeRemoteView(userID);
            } else if (mediaType.equals("subStreamVideo")) {
                NERtcVideoViewStore.shareInstance().removeRemoteSubStreamView(userID);
            }
        }

    }

    public String getUserID() {
        return userID;
    }

    @UniComponentProp(name = "channel")
    public void setChannel(String channel) {
        NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setChannel is called. channel: " + channel);
        this.channel = channel;
    }

    @UniComponentProp(name = "mediaType")
    public void setMediaType(String mediaType) {
        NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setMediaType is called. mediaType: " + mediaType);
        this.mediaType = mediaType;
    }

    /**
     * The store entry keeps the ID that was in effect when onHostViewInitialized ran, while
     * destroy removes the entry under whatever value this field holds at that time.
     */
    @UniComponentProp(name = "userID")
    public void setUserID(String userID) {
        NERtcLogger.d(TAG, "[NERtcRemoteViewComponent] setUserID is called. userID: " + userID);
        this.userID = userID;
    }

    @Override
    protected NERtcVideoView initComponentHostView(Context context) {
        NERtcLogger.i(TAG, "initComponentHostView 初始化: " + mediaType);

        if (mediaType.equals("video")) {
            // A view left in the store by another component with the same user ID is returned, so
            // two components for one user share a single view object.
            mRemoteView = NERtcVideoViewStore.shareInstance().findRemoteView(userID);
            if (mRemoteView == null) {
                // A newly created view is not stored yet; it enters the store only in
                // onHostViewInitialized.
                mRemoteView = new NERtcVideoView(mUniSDKInstance.getContext());
            }
            return mRemoteView;
        } else if (mediaType.equals("subStreamVideo")) {
            mRemoteSubStreamView = NERtcVideoViewStore.shareInstance().findRemoteSubStreamView(userID);
            if (mRemoteSubStreamView == null) {
                mRemoteSubStreamView = new NERtcVideoView(mUniSDKInstance.getContext());
            }
            return mRemoteSubStreamView;
        } else {
            NERtcLogger.i(TAG, "initComponentHostView 初始化: 这里返回是不对的");
            return new NERtcVideoView(mUniSDKInstance.getContext());
        }
    }

    @Override
    protected void onHostViewInitialized(NERtcVideoView view) {
        super.onHostViewInitialized(view);
        NERtcLogger.d(TAG, "onHostViewInitialized userID= " + userID + ", mediaType= " + mediaType);
        if (mediaType.equals("video")) {
            // Falls back to the host view when the field is null. The put replaces any earlier
            // view stored for the same user ID.
            NERtcVideoView remoteView = mRemoteView == null ? getHostView() : mRemoteView;
            if (!TextUtils.isEmpty(userID)) {
                NERtcLogger.i(TAG, "onHostViewInitialized 添加远端videw: " + remoteView);
                NERtcVideoViewStore.shareInstance().addRemoteView(userID, remoteView);
            }
        } else if (mediaType.equals("subStreamVideo")) {
            NERtcVideoView remoteSubStreamView = mRemoteSubStreamView == null ? getHostView() : mRemoteSubStreamView;
            if (!TextUtils.isEmpty(userID)) {
                NERtcLogger.i(TAG, "onHostViewInitialized 添加远端 subStreamvidew: " + remoteSubStreamView);
                NERtcVideoViewStore.shareInstance().addRemoteSubStreamView(userID, remoteSubStreamView);
            }
        }

    }

}
