// Stand-in for the RTC SDK's watermark placement.
package io.agora.rtc.video;

/**
 * Holds watermark preview visibility and per-orientation placement rectangles.
 */
public class WatermarkOptions {
    public static class Rectangle {
        public int x, y, width, height;

        public Rectangle(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public boolean visibleInPreview = true;
    public Rectangle positionInPortraitMode;
    public Rectangle positionInLandscapeMode;
}
