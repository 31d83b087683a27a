/*
 * Carries five String settings (SDK key, token, secret, UI config JSON and app name) and moves
 * them across processes, either as a Parcelable or as a ';'-joined string. Instances come from the
 * constructors, the nested Builder, CREATOR during unparceling, or fromString. writeToParcel, the
 * Parcel constructor and readFromParcel must all keep the same field order. Equality and hashing
 * look only at sdkKey.
 */
package com.tencent.wemeet.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wemeet.sdk.ipc.uiconfig.UiConfig;

import java.util.Objects;

public final class InitParams implements Parcelable {
    /**
     * The fields start as empty strings, so an object built from key and token alone returns ""
     * for the rest. They only become null if a setter or a parcel read stores null.
     */
    private String sdkKey = "";
    private String sdkToken = "";
    private String sdkSecret = "";
    private String uiConfigJson = "";
    private String appName = "";

    public static final Creator<InitParams> CREATOR = new Creator<InitParams>() {
        @Override
        public InitParams createFromParcel(Parcel in) {
            return new InitParams(in);
        }

        @Override
        public InitParams[] newArray(int size) {
            return new InitParams[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two lines would put,
     * for example, the token into sdkSecret.
     */
    protected InitParams(Parcel in) {
        sdkKey = in.readString();
        sdkToken = in.readString();
        sdkSecret = in.readString();
        uiConfigJson = in.readString();
        appName = in.readString();
    }

    public InitParams(String string) {
        fromString(string);
    }

    public InitParams(String sdkKey, String sdkToken) {
        this.sdkKey = sdkKey;
        this.sdkToken = sdkToken;
    }

    /**
     * A null uiConfig leaves uiConfigJson at its empty default.
     */
    public InitParams(String sdkKey, String sdkToken, UiConfig uiConfig) {
        this(sdkKey, sdkToken);
        if (uiConfig != null) {
            this.uiConfigJson = uiConfig.getUiConfigJson();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sdkKey);
        dest.writeString(sdkToken);
        dest.writeString(sdkSecret);
        dest.writeString(uiConfigJson);
        dest.writeString(appName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        setSdkKey(parcel.readString());
        setSdkToken(parcel.readString());
        setSdkSecret(parcel.readString());
        setUiConfig(parcel.readString());
        setAppName(parcel.readString());
    }

    /**
     * uiConfigJson is not carried, so an object rebuilt through fromString has it empty. The
     * trailing ';' makes five parts, as in "k;t;s;app;".
     */
    @Override
    public String toString() {
        return sdkKey + ";" + sdkToken + ";" + sdkSecret + ";" + appName + ";";
    }

    /**
     * "k;t;s;;" splits to [k, t, s, "", ""], so appName becomes "". Input with fewer than four
     * parts throws ArrayIndexOutOfBoundsException, and a null value throws NullPointerException.
     */
    public void fromString(String value) {
        // 保留空字段，以免 appName 为空时丢失
        String[] arr = value.split(";", -1);
        setSdkKey(arr[0]);
        setSdkToken(arr[1]);
        setSdkSecret(arr[2]);
        setAppName(arr[3]);
    }

    /**
     * Two instances with the same sdkKey are equal even if their token or secret differ. hashCode
     * stays consistent with this by hashing sdkKey alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InitParams that = (InitParams) o;
        return Objects.equals(sdkKey, that.sdkKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdkKey);
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public void setSdkSecret(String sdkSecret) {
        this.sdkSecret = sdkSecret;
    }

    public void setUiConfig(String uiConfigJson) {
        this.uiConfigJson = uiConfigJson;
    }

    /**
     * A null value, for example one read from a parcel, is returned as "".
     */
    public String getUiConfigJson() {
        return uiConfigJson == null ? "" : uiConfigJson;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public static class Builder {

        private String sdkKey = "";
        private String sdkToken = "";
        private String sdkSecret = "";
        private String appName = "";
        private UiConfig uiConfig;

        public Builder(String sdkKey, String sdkToken) {
            this.sdkKey = sdkKey;
            this.sdkToken = sdkToken;
        }

        /**
         * Copies the builder's fields into a new object. A null uiConfig leaves uiConfigJson
         * empty.
         */
        public InitParams build() {
            InitParams initParams = new InitParams(this.sdkKey, this.sdkToken);
            if (this.uiConfig != null) {
                initParams.uiConfigJson = this.uiConfig.getUiConfigJson();
            }
            initParams.sdkSecret = this.sdkSecret;
            initParams.appName = this.appName;
            return initParams;
        }

        public Builder setSdkSecret(String sdkSecret) {
            this.sdkSecret = sdkSecret;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setUiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }
    }
}
