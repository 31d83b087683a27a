/*
 * Abstract image element that holds several variants of one image plus a local path.
 * findImageByType picks a variant by its type flag.
 */
package com.talnelin.imkit.model.element;

import java.util.List;

public abstract class IMImageElement extends IMMessageElement {

    /**
     * 图片消息的多种规格
     */
    public abstract List<IMImage> getImageList();

    /**
     * 根据标记获取不同尺寸大小的图片
     */
    public IMImage findImageByType(int flag) {
        // Returns the first variant whose type equals flag. It returns null when the list is null
        // or empty, or when no variant matches.
        List<IMImage> imageList = getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }
        for (IMImage image : imageList) {
            if (image.getType() == flag) {
                return image;
            }
        }
        return null;
    }

    /**
     * 获取本地存储路径
     */
    public abstract String getLocalPath();
}
