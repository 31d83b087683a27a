/*
 * Holds one eagerly created Properties object shared by every caller of getInstance. Anyone can
 * read or change its avatar radius and time font size, and every reader sees the change.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message;

/**
 * Look of the message list.
 */
public class MessageLayoutUI {

    /** Shared appearance settings of message rows. */
    public static class Properties {
        private static final Properties instance = new Properties();
        /**
         * Defaults are 4 and 12; no unit is applied in this class.
         */
        private int avatarRadius = 4;
        private int chatTimeFontSize = 12;

        public static Properties getInstance() {
            return instance;
        }

        public int getAvatarRadius() {
            return avatarRadius;
        }

        public void setAvatarRadius(int avatarRadius) {
            this.avatarRadius = avatarRadius;
        }

        public int getChatTimeFontSize() {
            return chatTimeFontSize;
        }

        public void setChatTimeFontSize(int chatTimeFontSize) {
            this.chatTimeFontSize = chatTimeFontSize;
        }
    }
}
