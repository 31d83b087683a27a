// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo implements java.io.Serializable {
    private String title;
    private String desc;
    private byte[] ext;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public byte[] getExt() {
        return ext;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    /**
     * The channel ID is dropped in this stub; the real SDK keeps it for OPPO offline pushes.
     */
    public void setAndroidOPPOChannelID(String channelID) {
    }
}
