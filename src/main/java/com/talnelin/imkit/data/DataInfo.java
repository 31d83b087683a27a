/*
 * Metadata that travels with a loaded result: whether more data remains, and whether the result
 * came from the network.
 */
package com.talnelin.imkit.data;

public class DataInfo {
    /**
     * Whether further data can be requested after this result.
     */
    private boolean hasMore;
    //是否来自网络
    private boolean fromNetwork;

    public DataInfo(boolean hasMore, boolean fromNetwork) {
        this.hasMore = hasMore;
        this.fromNetwork = fromNetwork;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isFromNetwork() {
        return fromNetwork;
    }

    public void setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
    }
}
