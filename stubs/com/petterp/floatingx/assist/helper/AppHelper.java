// Stand-in for FloatingX: the settings of the app-wide floating view.
package com.petterp.floatingx.assist.helper;

public class AppHelper extends BasisHelper {
    boolean enableAllBlackClass;

    public boolean isEnableAllBlackClass() {
        return enableAllBlackClass;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BasisHelper.Builder<Builder> {

        public Builder setEnableAllBlackClass(boolean enable) {
            helper.enableAllBlackClass = enable;
            return this;
        }

        public AppHelper build() {
            return helper;
        }
    }
}
