/*
 * Numeric keys for one message element of the watch-live chat receiver: an int id for the element
 * map and long ids for the fields inside it, all within 820010–820022. The class holds no state
 * and has no methods; each field is a compile-time constant.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_receiver;

public class WRViewModel {
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageMsgIsSelf = 820017L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageSelfIsHost = 820014L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageConvType = 820013L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageRand = 820020L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageSeq = 820021L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageServerTime = 820019L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMsgType = 820015L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMessageConvId = 820012L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgContent = 820016L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgFormatTime = 820022L;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgSender = 820018L;
    /**
     * Unlike the long field keys above, this key is declared int, and its value sits below all of
     * them (820010 against 820012 onward).
     */
    public static final int Prop_WatchLiveChatReceiver_kMapMessageElem = 820010;

}
