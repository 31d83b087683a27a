/*
 * Manages a chain of AEKit texture filters for skin smoothing, whitening, redness, an external
 * LUT, face beauty and face shape. Callers store levels with addEffect and addLut; updateFilter
 * then turns those levels into filters, creating, adding to or removing from mChain as levels
 * change, and doRender runs face detection and pushes the source texture through the chain into
 * the target texture. The level, pre_ level and blank-counter fields are the state these calls
 * share: a change against the pre_ value triggers reconfiguration, and a counter that passes
 * RELEASE_FRAME_LIMIT frees an idle filter. The expected order is level setters, then
 * updateFilter, then doRender, with release last.
 */
package com.tencent.youtu;

import android.opengl.GLES20;

import com.tencent.aekit.api.standard.ai.AEDetector;
import com.tencent.aekit.api.standard.filter.AEFaceBeauty;
import com.tencent.aekit.api.standard.filter.AEFilterGallery;
import com.tencent.aekit.api.standard.filter.AESmooth;
import com.tencent.aekit.api.supplement.filter.AEFaceTransformForWesee;
import com.tencent.aekit.openrender.YTFilterChain;
import com.tencent.aekit.plugin.core.AIAttr;
import com.tencent.aekit.plugin.core.AIParam;
import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;
import com.tencent.ttpic.openapi.filter.RedFilter;
import com.tencent.ttpic.openapi.plugin.AICtrl;

import java.util.ArrayList;
import java.util.HashMap;

public class YTParvatiEffectManager {

    /**
     * Shared by all instances; a filter is freed once its blank counter exceeds this, i.e. on the
     * 21st consecutive updateFilter call after the one where its level was last positive.
     */
    public static int RELEASE_FRAME_LIMIT = 20;

    private static final String TAG = "YTParvatiEffectManager";

    //AEKit数字滤镜，用来滤镜集合；
    private AEFilterGallery mWhiten;

    private AEFilterGallery mLut;

    private RedFilter mRed;

    private AESmooth mSmooth;
    //AEKit美容和美型，用于美容、脸型（瘦脸等）
    private AEFaceBeauty mFaceBeauty;
    private AEFaceTransformForWesee mFaceTrans;

    //AEKit算法
    private AEDetector mAEDetector;
    //所有工业美妆，包括：磨皮、美白、红润等
    private int smoothLevel = 0;
    /**
     * Level applied at the previous updateFilter; a positive value here makes the next call run
     * the block once more so the filter leaves the chain when its level drops to zero.
     */
    private int pre_smoothLevel = 0;
    /**
     * Incremented on every updateFilter call and reset to 0 whenever the smoothing level is
     * positive, so it counts calls since smoothing was last in use.
     */
    private int smoothBlankFrameCount = 0;

    private int whitenLevel = 0;
    private int pre_whitenLevel = 0;
    private int whitenBlankFrameCount = 0;

    private int redLevel = 0;
    private int pre_redLevel = 0;
    private int redBlankFrameCount = 0;

    //单独lut滤镜
    private int lutLevel = 0;
    private int pre_lutLevel = 0;
    /**
     * Requested path, compared with lastLutPath, which only changes when the LUT is applied with a
     * positive level.
     */
    private String extLutPath = "";
    private String lastLutPath = "";
    //美容参数的总和，包括：亮眼、白牙、去眼袋、去皱纹
    private int beautyLevel = 0;
    private int pre_beautyLevel = 0;
    private int beautyBlankFrameCount = 0;

    //美型参数的总和，包括：眼睛、鼻子等脸部几何形变
    private int transLevel = 0;
    private int pre_transLevel = 0;
    private int transBlankFrameCount = 0;
    //管线
    private YTFilterChain mChain;

    /**
     * Filled by mAEDetector.detectFrame in doRender and then read for face points, angles and
     * scale.
     */
    private AIAttr mAIAttr = new AIAttr();
    //参数管理
    private AIParam aiParam = new AIParam();
    private AICtrl aiCtrl = new AICtrl();
    //屏幕旋转
    private int rotateDegree = 0;
    //特效数量
    private int faceEffEnabled = 0;

    //YTParvati特效编号对应AEKit类型
    private HashMap<Integer, BeautyRealConfig.TYPE> typeMap = new HashMap<>();
    //AEKit工业美容
    private HashMap<BeautyRealConfig.TYPE, Integer> beautyEffectMap;
    //AEKit美型
    private HashMap<BeautyRealConfig.TYPE, Integer> transEffectMap;

    /**
     * Stored only; doRender feeds it to the detector parameters and to the face beauty filter on
     * every render.
     */
    public void setRotate(int faceOri) {
        //设置屏幕，参数,faceOri屏幕顺时针旋转角度
        this.rotateDegree = faceOri;
    }

    /**
     * True while any filter or the detector exists, which is false before updateFilter first sees
     * a positive level and after release.
     */
    public boolean  checkStatus(){
        //是否有AEKit
        return  mSmooth != null || mWhiten != null|| mRed != null|| mFaceBeauty != null ||
                mFaceTrans != null || mAEDetector != null|| mLut != null ;
    }

    /**
     * tool interface
     */
    public YTParvatiEffectManager() {
        //YTParvati美妆类型对应AEKit美妆类型
        typeMap.put(0, BeautyRealConfig.TYPE.SMOOTH);
        typeMap.put(1, BeautyRealConfig.TYPE.WHITEN);
        typeMap.put(2, BeautyRealConfig.TYPE.RED);
        typeMap.put(3, BeautyRealConfig.TYPE.EYE_LIGHTEN);
        typeMap.put(4, BeautyRealConfig.TYPE.TOOTH_WHITEN);
        typeMap.put(5, BeautyRealConfig.TYPE.REMOVE_POUNCH);
        typeMap.put(6, BeautyRealConfig.TYPE.REMOVE_WRINKLES);
        typeMap.put(7, BeautyRealConfig.TYPE.REMOVE_WRINKLES2);

        typeMap.put(8, BeautyRealConfig.TYPE.FOREHEAD);
        typeMap.put(9, BeautyRealConfig.TYPE.EYE);
        typeMap.put(10, BeautyRealConfig.TYPE.EYE_DISTANCE);
        typeMap.put(11, BeautyRealConfig.TYPE.EYE_ANGLE);
        typeMap.put(12, BeautyRealConfig.TYPE.MOUTH_SHAPE);
        typeMap.put(13, BeautyRealConfig.TYPE.CHIN);
        typeMap.put(14, BeautyRealConfig.TYPE.FACE_THIN);
        typeMap.put(15, BeautyRealConfig.TYPE.FACE_V);
        typeMap.put(16, BeautyRealConfig.TYPE.NOSE_WING);
        typeMap.put(17, BeautyRealConfig.TYPE.NOSE_POSITION);
        typeMap.put(18, BeautyRealConfig.TYPE.LIPS_THICKNESS);

        typeMap.put(19, BeautyRealConfig.TYPE.BASIC3);
        typeMap.put(20, BeautyRealConfig.TYPE.FACE_SHORTEN);
        typeMap.put(21, BeautyRealConfig.TYPE.NOSE);

        // Must hold a key for every type of ids 3-7, because addEffect and updateFilter unbox the
        // get result, and a missing key would throw NullPointerException.
        beautyEffectMap = new HashMap<BeautyRealConfig.TYPE, Integer>();

        beautyEffectMap.put(BeautyRealConfig.TYPE.EYE_LIGHTEN, 0);
        beautyEffectMap.put(BeautyRealConfig.TYPE.TOOTH_WHITEN, 0);
        beautyEffectMap.put(BeautyRealConfig.TYPE.REMOVE_POUNCH, 0);
        beautyEffectMap.put(BeautyRealConfig.TYPE.REMOVE_WRINKLES, 0);
        beautyEffectMap.put(BeautyRealConfig.TYPE.REMOVE_WRINKLES2, 0);

        // Same rule for ids 8-21, the face shape sub-effects.
        transEffectMap = new HashMap<BeautyRealConfig.TYPE, Integer>();

        transEffectMap.put(BeautyRealConfig.TYPE.FOREHEAD, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.EYE, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.EYE_DISTANCE, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.EYE_ANGLE, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.MOUTH_SHAPE, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.CHIN, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.FACE_THIN, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.FACE_V, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.NOSE_WING, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.NOSE_POSITION, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.LIPS_THICKNESS, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.BASIC3, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.FACE_SHORTEN, 0);
        transEffectMap.put(BeautyRealConfig.TYPE.NOSE, 0);

        new ArrayList<>();
        // The chain is built only here, so an instance cannot render again after release destroys
        // it.
        mChain = new YTFilterChain();
        mChain.init();
    }

    /**
     * tool interface
     * add effect
     * @param effectId
     * @param effectLevel
     */
    public void addEffect(int effectId, int effectLevel) {

        // Ids outside 0-21 and negative levels are ignored silently; there is no upper bound on
        // the level.
        if(effectId < 0  || effectId > 21 || effectLevel < 0){
            return;
        }

        // Ids 0-2 only store the level; updateFilter applies it later.
        if(effectId == 0){
            smoothLevel = effectLevel;
            return;
        }else if(effectId == 1){
            whitenLevel = effectLevel;
            return;
        }else if(effectId == 2){
            redLevel = effectLevel;
            return;
        }else if(effectId <= 7){
            // beautyLevel is kept as the running sum of the five sub-levels by adding the
            // difference: EYE_LIGHTEN 0→30 adds 30, then 30→10 adds -20, leaving 10. Since levels
            // are non-negative, the sum is zero only when all are zero.
            int preLevel = beautyEffectMap.get(typeMap.get(effectId));
            beautyEffectMap.put(typeMap.get(effectId), effectLevel);
            beautyLevel += (effectLevel - preLevel);
        }else {
            int preLevel = transEffectMap.get(typeMap.get(effectId));
            transEffectMap.put(typeMap.get(effectId), effectLevel);
            transLevel += (effectLevel - preLevel);
        }

    }

    public void addLut(String lutPath, int level){
        extLutPath = lutPath;
        lutLevel = level;
    }

    public void updateFilter() {

        // Counts enabled sub-effects afresh on each call, for the detector load set below.
        faceEffEnabled = 0;

        smoothBlankFrameCount++;
        whitenBlankFrameCount++;
        redBlankFrameCount++;
        beautyBlankFrameCount++;
        transBlankFrameCount++;

        // Runs when the level or the path differs from what was last applied. With level 0 the
        // gallery is cleared and nulled, and lastLutPath stays unchanged.
        if ((lutLevel != pre_lutLevel) || !extLutPath.equals( lastLutPath)) {
            pre_lutLevel = lutLevel;
            if(mLut == null){
                //使用自定义的AEFilterGallery滤镜，传入lut资源路径。
                mLut = new AEFilterGallery(extLutPath);
                //gallery需要显示调用apply方法
                mLut.apply();
            }
            // Also runs right after creation, loading the current path into the new gallery.
            if (!extLutPath.equals( lastLutPath)) {
                //更新lut资源，已经初始化后调用有效。
                mLut.updateLut(extLutPath);
            }
            if (lutLevel > 0) {
                //setAdjustParam设置滤镜效果程度，范围为0-1
                mLut.setAdjustParam(lutLevel / 100.0f);
                lastLutPath = extLutPath;
            } else {
                mLut.clear();
                mLut =null;
            }
            //chain管理多种filter，拼接使用，组成纹理到纹理的管线。
            mChain.addLut(mLut);
        }
        // The block runs while the level is positive and once more on the call after it drops to
        // zero, when the filter is removed from the chain but kept until checkFilterAndRelease
        // frees it.
        if (smoothLevel > 0 || pre_smoothLevel > 0 || (mSmooth != null && smoothLevel != pre_smoothLevel)) {
            pre_smoothLevel = smoothLevel;
            if (mSmooth == null) {
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: smooth inited");
                //创建滤镜，并show初始化。
                mSmooth = new AESmooth();
                //需要显示调用apply方法
                mSmooth.apply();
            }
            if (smoothLevel > 0) {
                smoothBlankFrameCount = 0;
                mChain.add(mSmooth);
            } else if(smoothLevel == 0) {
                mChain.remove(mSmooth);
            }
            //设置磨皮程度
            mSmooth.setBeautyLevel(smoothLevel);
        }

        if (whitenLevel > 0 || pre_whitenLevel > 0 || (mWhiten != null && whitenLevel != pre_whitenLevel)) {
            pre_whitenLevel = whitenLevel;
            if (mWhiten == null) {
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: whiten inited");
                //使用自定义的AEFilterGallery滤镜，传入lut资源路径。
                mWhiten = new AEFilterGallery(YTParvati.LUT_PATH + "baixi_lf.png");
                //gallery需要显示调用apply方法
                mWhiten.apply();
            }
            //chain管理多种filter，拼接使用，组成纹理到纹理的管线。
            if (whitenLevel > 0) {
                whitenBlankFrameCount = 0;
                mChain.add(mWhiten);
            } else if(whitenLevel == 0){
                mChain.remove(mWhiten);
            }
            mWhiten.setAdjustParam(whitenLevel / 100.0f);
        }

        if (redLevel > 0 || pre_redLevel > 0 || (mRed != null && redLevel != pre_redLevel)) {
            pre_redLevel = redLevel;
            if (mRed == null) {
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: red inited");
                //创建滤镜，并show初始化。
                mRed = new RedFilter();
                //需要显示调用apply方法
                mRed.apply();
            }
            //chain管理多种filter，拼接使用，组成纹理到纹理的管线。
            if (redLevel > 0) {
                redBlankFrameCount = 0;
                mChain.add(mRed);
            } else if(redLevel == 0){
                mChain.remove(mRed);
            }
            mRed.setAdjustParam(redLevel / 100.0f);
        }

        if (beautyLevel > 0 || pre_beautyLevel > 0 || (mFaceBeauty != null && beautyLevel != pre_beautyLevel)) {
            pre_beautyLevel = beautyLevel;
            if (mFaceBeauty == null) {
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: facebeauty inited");
                //创建滤镜，并show初始化。
                mFaceBeauty = new AEFaceBeauty();
                //需要显示调用apply方法
                mFaceBeauty.apply();
            }
            //chain管理多种filter，拼接使用，组成纹理到纹理的管线。
            if (beautyLevel > 0) {
                beautyBlankFrameCount = 0;
                mChain.add(mFaceBeauty);
            }else if(beautyLevel == 0){
                mChain.remove(mFaceBeauty);
            }
            // Ids 3-7 are the beauty sub-effects; each is pushed to the filter even at level 0 so
            // that a lowered level takes effect.
            for(int i= 3;i<8;i++){
                BeautyRealConfig.TYPE type = typeMap.get(i);
                int level = beautyEffectMap.get(type);
                //设置美容程度
                mFaceBeauty.setFaceBeautyLevel(type, level);
                faceEffEnabled += (level > 0 ? 1 : 0);
            }
        }

        if (transLevel > 0 || pre_transLevel > 0 || (mFaceTrans != null && transLevel != pre_transLevel)) {
            // A nonzero beauty count is doubled before shape effects are added: 2 beauty plus 3
            // shape gives 2*2+3=7, while 0 beauty plus 3 shape gives 3. If this block is skipped,
            // the value stays the plain beauty count.
            faceEffEnabled *= (faceEffEnabled != 0 ? 2 : 1);
            pre_transLevel = transLevel;
            if (mFaceTrans == null) {
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: facetrans inited");
                //创建滤镜，并show初始化
                mFaceTrans = new AEFaceTransformForWesee();
                //需要显示调用apply方法
                mFaceTrans.apply();
            }
            //chain管理多种filter，拼接使用，组成纹理到纹理的管线。
            if (transLevel > 0) {
                transBlankFrameCount = 0;
                mChain.add(mFaceTrans);
            }else if(transLevel == 0){
                mChain.remove(mFaceTrans);
            }
            // Ids 8-21 are the face shape sub-effects.
            for(int i= 8;i<22;i++){
                BeautyRealConfig.TYPE type = typeMap.get(i);
                int level = transEffectMap.get(type);
                //设置美形、几何程度
                mFaceTrans.setFaceTransformLevel(type, level);
                faceEffEnabled += (level > 0 ? 1 : 0);
            }
        }

        //只要美容或美型参数不为0，就开启人脸检测，检测器只会初始化一次
        if ((beautyLevel + transLevel) > 0) {
            if(mAEDetector == null){
                YTParvati.logCB.onPrintInfo(TAG, "updateFilter: detector");
                mAEDetector = new AEDetector();
                mAEDetector.init();
            }
            //根据开启的特效数量设置检测负载
            AEDetector.setLoad(faceEffEnabled);
        }

        // Runs after the level blocks so counters reset to 0 in this call keep active filters
        // alive.
        checkFilterAndRelease();
    }

    /**
     * Frees each filter whose blank counter exceeded RELEASE_FRAME_LIMIT; because updateFilter
     * checks for null, it recreates a filter if its level turns positive again. The LUT gallery is
     * not handled here.
     */
    private void checkFilterAndRelease(){
        if(smoothBlankFrameCount > RELEASE_FRAME_LIMIT && mSmooth != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: smooth release");
            //from chain remove filter
            //传入要删除的滤镜
            mChain.remove(mSmooth);
            //clear相应的filter
            mSmooth.clear();
            mSmooth = null;
        }

        if(whitenBlankFrameCount > RELEASE_FRAME_LIMIT && mWhiten != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: whiten release");
            mChain.remove(mWhiten);
            mWhiten.clear();
            mWhiten = null;
        }

        if(redBlankFrameCount > RELEASE_FRAME_LIMIT && mRed != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: red release");
            mChain.remove(mRed);
            // RedFilter is freed with clearGLSLSelf rather than clear.
            mRed.clearGLSLSelf();
            mRed = null;
        }

        if(beautyBlankFrameCount > RELEASE_FRAME_LIMIT && mFaceBeauty != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: mFaceBeauty release");
            mChain.remove(mFaceBeauty);
            mFaceBeauty.clear();
            mFaceBeauty = null;
        }
        if(transBlankFrameCount > RELEASE_FRAME_LIMIT && mFaceTrans != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: mFaceTrans release");
            mChain.remove(mFaceTrans);
            mFaceTrans.clear();
            mFaceTrans = null;
        }
        // The detector serves both face filters, so it is freed only when both beauty and shape
        // have been idle past the limit.
        if(beautyBlankFrameCount > RELEASE_FRAME_LIMIT && transBlankFrameCount > RELEASE_FRAME_LIMIT && mAEDetector != null){
            YTParvati.logCB.onPrintInfo(TAG, "checkFilterAndRelease: mAEDetector release");
            mAEDetector.clear();
            mAEDetector = null;
        }

    }

    /**
     * render
     * @param srcTex
     * @param dstTex
     * @param texWidth
     * @param texHeight
     */
    public void doRender(int srcTex,int dstTex, int texWidth, int texHeight) {
        // Target detection size for the shorter side.
        float scale = 180.0f;

        //检测缩放比例：宽高都大于6倍180时取1/6，否则保证较短边缩放后为180
        float tmp_scale = (((texWidth / 6.0f) > scale) && ((texHeight / 6.0f) > scale)) ? 1.0f / 6.0f: scale / (texWidth > texHeight ? texHeight : texWidth);
        aiParam.update(texWidth, texHeight, this.rotateDegree);
        // The rotation is passed as the detector's roll and the scale as its input scaling.
        aiParam.setModuleParam("videoFaceDetect", "phoneRoll", ((float)this.rotateDegree) *1.0f);
        aiParam.setModuleParam("videoFaceDetect", "scale", tmp_scale);
        aiCtrl.switchModule("videoFaceDetect", true);
        // Without a detector, the chain reads the source texture directly; otherwise it reads the
        // texture that detectFrame returns.
        int result = srcTex;
        if (mAEDetector != null) {
            result = mAEDetector.detectFrame(srcTex, null, mAIAttr, aiParam, aiCtrl);
        }
        // Read even when no detection ran this call; only the face filters that exist receive it.
        PTFaceAttr face = (PTFaceAttr) mAIAttr.getFaceAttr();
        if (mFaceTrans != null ) {
            mFaceTrans.setFaceStatus(face.getAllFacePoints(), face.getAllFaceAngles(), face.getFaceDetectScale(), 0.0F);
        }
        if (mFaceBeauty != null) {
            mFaceBeauty.setVideoSize(texWidth, texHeight, face.getFaceDetectScale());
            mFaceBeauty.setFaceStatus(face, tmp_scale, ((float)this.rotateDegree) *1.0f);
        }
        //管线process，
        mChain.process(result, dstTex, texWidth, texHeight);
        // Blocks until all GL work finishes, so dstTex is complete when doRender returns.
        GLES20.glFinish();
    }

    /**
     * tool interface
     * release array resource
     */
    public void release() {
        // Frees every filter, including the LUT, and the detector, then destroys the chain; unlike
        // checkFilterAndRelease, it ignores the blank counters.
        if(mSmooth != null) {
            mSmooth.clear();
            mSmooth = null;
        }
        if(mWhiten != null) {
            mWhiten.clear();
            mWhiten = null;
        }
        if(mLut != null) {
            mLut.clear();
            mLut = null;
        }
        if(mRed != null) {
            mRed.clearGLSLSelf();
            mRed = null;
        }
        if(mFaceBeauty != null) {
            mFaceBeauty.clear();
            mFaceBeauty = null;
        }
        if(mFaceTrans != null) {
            mFaceTrans.clear();
            mFaceTrans = null;
        }
        if(mAEDetector != null) {
            mAEDetector.clear();
            mAEDetector = null;
        }
        mChain.destroy();
    }
}
