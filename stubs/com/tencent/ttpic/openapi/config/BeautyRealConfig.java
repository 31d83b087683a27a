// Stand-in for the beauty filter kit (PTU open API, not served here): the beauty effect types.
package com.tencent.ttpic.openapi.config;

public class BeautyRealConfig {
    public enum TYPE {
        SMOOTH, WHITEN, RED, EYE_LIGHTEN, TOOTH_WHITEN, REMOVE_POUNCH, REMOVE_WRINKLES, REMOVE_WRINKLES2,
        FOREHEAD, EYE, EYE_DISTANCE, EYE_ANGLE, MOUTH_SHAPE, CHIN, FACE_THIN, FACE_V, NOSE_WING,
        NOSE_POSITION, LIPS_THICKNESS, BASIC3, FACE_SHORTEN, NOSE
    }
}
