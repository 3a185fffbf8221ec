/*
 * Checks the local and remote video view components, the canvases that NERtcModule builds on their
 * views, and screen capture. The view store and the engine are both shared instances, so setUp
 * clears both. Each component puts its host view in the store when it is created and takes it out
 * on destroy. The module's canvas calls look the view up there and pass that same view to the
 * engine. When no view is found, the call sends onVideoCanvas to JS instead. Screen capture only
 * starts after Page.answer hands the consent result back to the module.
 */
package com.netease.nertc;

import android.app.Activity;
import android.media.projection.MediaProjectionManager;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig.NERtcVideoFrameRate;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import io.dcloud.uniplugin.example.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.netease.nertc.NERtcModuleTest.P;
import static com.netease.nertc.NERtcModuleTest.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 7 to 9: the video view components, the canvases built on them, and screen share. */
@RunWith(RobolectricTestRunner.class)
public class NERtcVideoCanvasTest {

    /**
     * With this canvas, localCanvas expects the view to be mirrored and cleared, with scalingType
     * 2 taken from renderMode.
     */
    private static final String CANVAS = "{isMediaOverlay: true, mirrorMode: 1, renderMode: 2}";

    private final NERtcEx engine = NERtcEx.getInstance();
    /**
     * The store is shared by every component and test, so setUp clears it.
     */
    private final NERtcVideoViewStore store = NERtcVideoViewStore.shareInstance();
    private Page page;
    private NERtcModule rtc;

    @Before
    public void setUp() {
        // Engine and store are both reset, so views and canvases from earlier tests cannot be
        // found.
        engine.release();
        store.clearAll();
        page = new Page((name, params) -> { });
        rtc = page.load(new NERtcModule());
        rtc.setupEngineWithContext(js("{appKey: 'key-1'}"));
    }

    @Test
    public void localCanvas() {
        // mediaType "video" registers the host view as the local view, and "subStreamVideo" as the
        // local sub-stream view.
        NERtcLocalViewComponent local = page.tag(NERtcLocalViewComponent::new, "mediaType", "video");
        NERtcLocalViewComponent sub = page.tag(NERtcLocalViewComponent::new, "mediaType", "subStreamVideo");
        assertSame(local.getHostView(), store.findLocalView());
        assertSame(sub.getHostView(), store.findLocalSubStreamView());

        rtc.setupLocalVideoCanvas(js(CANVAS));
        assertEquals(Arrays.asList("setupLocalVideoCanvas", 0), page.last(P + "onApiCallExecuted"));
        // The engine gets the very view the component created, not a copy.
        NERtcVideoView view = (NERtcVideoView) engine.kept.get("setupLocalVideoCanvas");
        assertSame(store.findLocalView(), view);
        assertTrue(view.mirror && view.cleared);
        assertEquals(2, view.scalingType);
        rtc.setupLocalSubStreamVideoCanvas(js(CANVAS));
        assertSame(sub.getHostView(), engine.kept.get("setupLocalSubStreamVideoCanvas"));

        // Destroying the canvas clears what the engine kept for it.
        rtc.destroyLocalVideoCanvas();
        assertEquals(Arrays.asList("destroyLocalVideoCanvas", 0), page.last(P + "onApiCallExecuted"));
        assertNull(engine.kept.get("setupLocalVideoCanvas"));

        // The canvas is set up again, so destroying the components below can be seen to clear it
        // as well.
        rtc.setupLocalVideoCanvas(js(CANVAS));
        local.destroy();
        sub.destroy();
        assertNull(store.findLocalView());
        assertNull(store.findLocalSubStreamView());
        assertNull(engine.kept.get("setupLocalVideoCanvas"));
        // With no local view left, the call sends onVideoCanvas with "local", the media type and
        // an empty user id.
        rtc.setupLocalVideoCanvas(js(CANVAS));
        assertEquals(Arrays.asList("local", "video", ""), page.last(P + "onVideoCanvas"));
        rtc.setupLocalSubStreamVideoCanvas(js(CANVAS));
        assertEquals(Arrays.asList("local", "subStreamVideo", ""), page.last(P + "onVideoCanvas"));
    }

    @Test
    public void remoteCanvas() {
        // Remote views are stored by userID; a sub-stream view is stored by its viewID, 2003 here.
        NERtcRemoteViewComponent remote = page.tag(NERtcRemoteViewComponent::new, "userID", "2002");
        NERtcRemoteViewComponent sub = page.tag(NERtcRemoteViewComponent::new, "mediaType", "subStreamVideo", "viewID", "2003");
        assertSame(remote.getHostView(), store.findRemoteView("2002"));
        assertSame(sub.getHostView(), store.findRemoteSubStreamView("2003"));

        rtc.setupRemoteVideoCanvas(js("{userID: '2002', isMediaOverlay: false, mirrorMode: 2, renderMode: 1}"));
        assertEquals(Arrays.asList("setupRemoteVideoCanvas", 0), page.last(P + "onApiCallExecuted"));
        // The remote canvas is kept under the call name plus "/" and the user id.
        NERtcVideoView view = (NERtcVideoView) engine.kept.get("setupRemoteVideoCanvas/2002");
        assertSame(remote.getHostView(), view);
        // mirrorMode 2 leaves the view unmirrored, and renderMode 1 gives scalingType 1.
        assertFalse(view.mirror);
        assertEquals(1, view.scalingType);
        rtc.setupRemoteSubStreamVideoCanvas(js("{userID: '2003', isMediaOverlay: false, mirrorMode: 0, renderMode: 0}"));
        assertSame(sub.getHostView(), engine.kept.get("setupRemoteSubStreamVideoCanvas/2003"));

        // streamType 1 selects the low remote stream.
        rtc.subscribeRemoteVideo(js("{userID: 2002, streamType: 1, subscribe: true}"));
        assertEquals(Arrays.asList(NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, true),
                engine.kept.get("subscribeRemoteVideoStream/2002"));
        rtc.subscribeRemoteSubStreamVideo(js("{userID: 2003, subscribe: false}"));
        assertEquals(false, engine.kept.get("subscribeRemoteSubStreamVideo/2003"));

        // Destroying the canvases clears the engine's entries; destroying the components below
        // removes the views from the store.
        rtc.destroyRemoteVideoCanvas(js("{userID: '2002'}"));
        rtc.destroyRemoteSubStreamVideoCanvas(js("{userID: '2003'}"));
        assertNull(engine.kept.get("setupRemoteVideoCanvas/2002"));
        assertNull(engine.kept.get("setupRemoteSubStreamVideoCanvas/2003"));
        remote.destroy();
        sub.destroy();
        assertNull(store.findRemoteView("2002"));
        assertNull(store.findRemoteSubStreamView("2003"));
    }

    @Test
    public void remoteCanvasUserIdRules() {
        // An empty userID and a missing one both give -3319 with "userId invalid".
        rtc.setupRemoteVideoCanvas(js("{userID: '', isMediaOverlay: false, mirrorMode: 0, renderMode: 0}"));
        assertEquals(Arrays.asList(-3319, "setupRemoteVideoCanvas: userId invalid"), page.last(P + "onError"));
        rtc.setupRemoteSubStreamVideoCanvas(js("{isMediaOverlay: false, mirrorMode: 0, renderMode: 0}"));
        assertEquals(Arrays.asList(-3319, "setupRemoteSubStreamVideoCanvas: userId invalid"), page.last(P + "onError"));

        // A numeric id with no view sends onVideoCanvas for "remote", "video", "2004" instead of
        // an error.
        rtc.setupRemoteVideoCanvas(js("{userID: '2004', isMediaOverlay: false, mirrorMode: 0, renderMode: 0}"));
        assertEquals(Arrays.asList("remote", "video", "2004"), page.last(P + "onVideoCanvas"));

        // A view is stored under "abc", yet the call with that id still fails with -1.
        page.tag(NERtcRemoteViewComponent::new, "userID", "abc");
        rtc.setupRemoteVideoCanvas(js("{userID: 'abc', isMediaOverlay: false, mirrorMode: 0, renderMode: 0}"));
        assertEquals(Arrays.asList(-1, "setupRemoteVideoCanvas: failed"), page.last(P + "onError"));
    }

    @Test
    public void screenShare() {
        // The start call itself reports 0; capture only begins once the consent result comes back.
        rtc.startScreenCapture(js("{maxProfile: 2, frameRate: 10, bitrate: 0, minBitrate: 0, contentPrefer: 1}"));
        assertEquals(Arrays.asList("startScreenCapture", 0), page.last(P + "onApiCallExecuted"));
        ShadowActivity.IntentForResult consent = page.answer(rtc, Activity.RESULT_OK);
        // The consent request uses request code 1000 and the system's screen-capture intent.
        assertEquals(1000, consent.requestCode);
        MediaProjectionManager manager = page.activity.getSystemService(MediaProjectionManager.class);
        assertEquals(manager.createScreenCaptureIntent().getComponent(), consent.intent.getComponent());
        assertNotNull(consent.intent.getComponent());
        // RESULT_OK sends onStartScreenCapture with 0; frameRate 10 maps to FPS_10 and
        // contentPrefer 1 to DETAILS.
        assertEquals(Arrays.asList(0), page.last(P + "onStartScreenCapture"));
        NERtcScreenConfig config = (NERtcScreenConfig) engine.kept.get("screenCapture");
        assertEquals(NERtcVideoFrameRate.FRAME_RATE_FPS_10, config.frameRate);
        assertEquals(NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS, config.contentPrefer);

        rtc.stopScreenCapture();
        assertNull(engine.kept.get("screenCapture"));

        rtc.startScreenCapture(js("{maxProfile: 2, frameRate: 10, bitrate: 0, minBitrate: 0, contentPrefer: 0}"));
        // A cancelled consent sends 50400 and starts no capture.
        page.answer(rtc, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(50400), page.last(P + "onStartScreenCapture"));
        assertNull(engine.kept.get("screenCapture"));

        // Missing required keys fail before any consent Activity is started.
        rtc.startScreenCapture(js("{maxProfile: 2}"));
        assertEquals(Arrays.asList(-1, "startScreenCapture: failed"), page.last(P + "onError"));
    }
}
