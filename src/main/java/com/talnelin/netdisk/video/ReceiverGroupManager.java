/*
 * Builds playerbase ReceiverGroups by registering cover views under fixed string keys. Each method
 * has a one-argument form that passes a null GroupValue and a two-argument form that does the
 * work. Every call creates a new group and new cover instances, so no two players share covers.
 * The sets differ only in which covers they include and which class fills each key, so code that
 * looks up "controller_cover" gets whichever controller class was registered under that key.
 */
package com.talnelin.netdisk.video;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.talnelin.netdisk.video.cover.CompleteCover;
import com.talnelin.netdisk.video.cover.ControllerCover;
import com.talnelin.netdisk.video.cover.ErrorCover;
import com.talnelin.netdisk.video.cover.GestureCover;
import com.talnelin.netdisk.video.cover.LoadingCover;
import com.talnelin.netdisk.video.cover.MaterialCompleteCover;
import com.talnelin.netdisk.video.cover.MaterialGestureCover;
import com.talnelin.netdisk.video.cover.MaterialLoadingCover;
import com.talnelin.netdisk.video.cover.MaterialPortraitCtrCover;
import com.talnelin.netdisk.video.cover.PortraitCtrCover;

public class ReceiverGroupManager {

    private static ReceiverGroupManager instance;

    private ReceiverGroupManager() {

    }

    /**
     * Lazily creates the single shared factory; the factory holds no state beyond itself.
     */
    public static ReceiverGroupManager get() {
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes a null GroupValue to the two-argument form.
     */
    public ReceiverGroup getLittleReceiverGroup(Context context) {
        return getLittleReceiverGroup(context, null);
    }

    public ReceiverGroup getLittleReceiverGroup(Context context, GroupValue groupValue) {
        // The smallest set: loading, complete and error covers, with no controller and no gesture
        // handling.
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("loading_cover", new LoadingCover(context));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }

    public ReceiverGroup getLiteReceiverGroup(Context context) {
        return getLiteReceiverGroup(context, null);
    }

    /**
     * Same as the smallest set, with a ControllerCover added under "controller_cover".
     */
    public ReceiverGroup getLiteReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("loading_cover", new LoadingCover(context));
        receiverGroup.addReceiver("controller_cover", new ControllerCover(context));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        return getReceiverGroup(context, null);
    }

    /**
     * The full landscape set, which adds GestureCover under "gesture_cover" to the lite covers.
     */
    public ReceiverGroup getReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("loading_cover", new LoadingCover(context));
        receiverGroup.addReceiver("controller_cover", new ControllerCover(context));
        receiverGroup.addReceiver("gesture_cover", new GestureCover(context));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }

    public ReceiverGroup getPortraitReceiverGroup(Context context) {
        return getPortraitReceiverGroup(context, null);
    }

    public ReceiverGroup getPortraitReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("loading_cover", new LoadingCover(context));
        // Matches getReceiverGroup except that PortraitCtrCover fills the "controller_cover" key,
        // so lookups by that key still work.
        receiverGroup.addReceiver("controller_cover", new PortraitCtrCover(context));
        receiverGroup.addReceiver("gesture_cover", new GestureCover(context));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }


    public ReceiverGroup getPortraitMaterialGroup(Context context) {
        return getPortraitMaterialGroup(context, null);
    }

    public ReceiverGroup getPortraitMaterialGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        // Uses the Material cover classes under the same keys as the other sets.
        receiverGroup.addReceiver("loading_cover", new MaterialLoadingCover(context));
        receiverGroup.addReceiver("controller_cover", new MaterialPortraitCtrCover(context));
        receiverGroup.addReceiver("gesture_cover", new MaterialGestureCover(context));
        receiverGroup.addReceiver("complete_cover", new MaterialCompleteCover(context));
        // Unlike the other sets, this one registers no "error_cover".
        return receiverGroup;
    }
}
