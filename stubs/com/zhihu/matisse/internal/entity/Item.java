// Stand-in for Matisse's Item: one media entry of the device's store.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final long id;
    public final String mimeType;
    private final Uri uri;

    public Item(long id, String mimeType, Uri uri) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    /**
     * Compares only id and uri, unlike Matisse, which also compares mimeType.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id == id && ((Item) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
