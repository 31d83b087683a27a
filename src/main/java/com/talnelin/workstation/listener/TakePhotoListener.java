package com.talnelin.workstation.listener;

import com.talnelin.workstation.crop.config.CropProperty;

/**
 * onAttrCropImage receives a CropProperty and returns one; image selection reports path plus
 * property.
 */
public interface TakePhotoListener {
    void onOpenCamera();

    void onOpenPhoto();

    /**
     * @param imagePath
     * @param property  属性
     */
    void onSelectImageCallback(String imagePath, CropProperty property);

    /**
     * 裁剪属性
     *
     * @param property
     * @return
     */
    CropProperty onAttrCropImage(CropProperty property);
}
