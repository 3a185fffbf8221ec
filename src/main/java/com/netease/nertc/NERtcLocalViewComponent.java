/*
 * Uniapp component that shows the local camera preview, for either the main stream or the sub
 * stream as picked by the mediaType attribute. The constructor reads the attributes and limits
 * mediaType to one of two values. initComponentHostView then returns the single view kept in
 * NERtcVideoViewStore for that stream, creating and storing one only when that slot is empty, so
 * components with the same mediaType share one NERtcVideoView. onHostViewInitialized fills the
 * slot if it is still empty, and destroy detaches the SDK canvas and empties the slot again.
 */
package com.netease.nertc;

import android.content.Context;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class NERtcLocalViewComponent extends UniComponent<NERtcVideoView> {

    String TAG = "NERtcLocalViewComponent";
    String channel = "";
    String mediaType = "video"; // （String 类型） mediaType 的取值为 video：主流； subStreamVideo：辅流；

    /**
     * Filled from the viewID attribute in the constructor or from the userID prop; in the shown
     * code it is only read back through getUserID.
     */
    String userID = "";

    public NERtcLocalViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        AbsAttr mAttrs = basicComponentData.getAttrs();

        NERtcLogger.i(TAG,"NERtcLocalViewComponent 构造函数: attrs = "+mAttrs);

        // Attributes arrive as untyped values, so each one is null-checked and then turned into
        // text with toString; a missing attribute keeps the field's default.
        if (mAttrs.get("mediaType") != null) {
            mediaType = mAttrs.get("mediaType").toString();
        }

        if (mAttrs.get("channel") != null) {
            channel = mAttrs.get("channel").toString();
        }
        if (mAttrs.get("viewID") != null) {
            userID = mAttrs.get("viewID").toString();
        }
        // Any mediaType other than subStreamVideo, such as an empty string or a misspelt value, is
        // coerced to video, so the later branches see only the two recognised values.
        if (!mediaType.equals("subStreamVideo")) {
            mediaType = "video";
        }
        NERtcLogger.i(TAG,"NERtcLocalViewComponent 构造函数 11: mediaType = "+mediaType);
    }

    /**
     * super.destroy runs first. Passing null to the SDK canvas setter then detaches the local
     * stream from the shared view before the store forgets it, so the next component instance
     * builds a fresh view.
     */
    public void destroy(){
        super.destroy();
        NERtcLogger.i(TAG,"destroy 销毁");
        if (mediaType.equals("video")) {
            NERtc.getInstance().setupLocalVideoCanvas(null);
            NERtcVideoViewStore.shareInstance().removeLocalView();
        } else if (mediaType.equals("subStreamVideo")){
            NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(null);
            NERtcVideoViewStore.shareInstance().removeLocalSubStreamView();
        }
    }

    public String getUserID() {
        return userID;
    }
    @UniComponentProp(name = "channel")
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Stored as given. Unlike the constructor, it does not coerce unknown values, so such a value
     * sends initComponentHostView to its last branch and makes destroy skip both cleanup paths.
     */
    @UniComponentProp(name = "mediaType")
    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @UniComponentProp(name = "userID")
    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    protected NERtcVideoView initComponentHostView(Context context) {
        NERtcLogger.i(TAG,"initComponentHostView 初始化: "+ mediaType);
        // Reuse keeps one preview per stream: a second component for video gets the same view
        // object the first one stored, not a new one.
        if (mediaType.equals("video")) {
            if (NERtcVideoViewStore.shareInstance().findLocalView() == null) {
                NERtcVideoView local = new NERtcVideoView(mUniSDKInstance.getContext());
                NERtcVideoViewStore.shareInstance().addLocalView(local);
                NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚创建的video画布");
                return local;
            } else {
                NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚之前的video画布");
                return NERtcVideoViewStore.shareInstance().findLocalView();
            }
        } else if (mediaType.equals("subStreamVideo")){
            if (NERtcVideoViewStore.shareInstance().findLocalSubStreamView() == null) {
                NERtcVideoView local = new NERtcVideoView(mUniSDKInstance.getContext());

                NERtcVideoViewStore.shareInstance().addLocalSubStreamView(local);

                NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚创建的subStream画布");
                return local;
            } else {
                NERtcLogger.i(TAG,"initComponentHostView 初始化 返回刚之前的subStream画布");
                return NERtcVideoViewStore.shareInstance().findLocalSubStreamView();
            }
        }else {
            NERtcLogger.i(TAG,"initComponentHostView 初始化 理论上不能出现的");
            // Reached only if mediaType was set to an unrecognised value after construction; this
            // view is not recorded in the store.
            return new NERtcVideoView(mUniSDKInstance.getContext());
        }

    }

    @Override
    protected void onHostViewInitialized(NERtcVideoView view) {
        super.onHostViewInitialized(view);
        NERtcLogger.i(TAG,"onHostViewInitialized 初始化完成 mediaType: "+ mediaType);
        // If initComponentHostView created the view for the same mediaType, the slot is already
        // filled and nothing happens. The host view is stored only if the slot is empty at this
        // point.
        if (mediaType.equals("video")) {
            if (NERtcVideoViewStore.shareInstance().findLocalView() == null) {
                NERtcLogger.i(TAG,"onHostViewInitialized 初始化完成 video 已经有了应该就不做这个流程了吧: "+getHostView());
                NERtcVideoViewStore.shareInstance().addLocalView(getHostView());
            }
        } else if (mediaType.equals("subStreamVideo")){
            if (NERtcVideoViewStore.shareInstance().findLocalSubStreamView() == null) {
                NERtcLogger.i(TAG,"onHostViewInitialized 初始化完成 subStreamVideo 已经有了应该就不做这个流程了吧: "+getHostView());
                NERtcVideoViewStore.shareInstance().addLocalSubStreamView(getHostView());

            }
        }

    }

}
