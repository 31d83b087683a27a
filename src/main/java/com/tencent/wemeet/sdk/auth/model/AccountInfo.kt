/*
 * Holds a user's account fields and makes them Parcelable so they can pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same order (nickname, gender,
 * toid, avatarUrl, authMode, authType), or values land in the wrong fields.
 */
package com.tencent.wemeet.sdk.auth.model

import android.os.Parcel
import android.os.Parcelable

class AccountInfo(
    var nickname: String = "",
    var gender: Int = -1,
    var toid: String = "",
    var avatarUrl: String = "",
    var authMode: Int = AUTH_MODE_NONE,
    var authType: Int = 1
) : Parcelable {

    /**
     * Named CREATOR so Android's Parcelable lookup finds it; it also holds AUTH_MODE_NONE, the
     * default authMode.
     */
    companion object CREATOR : Parcelable.Creator<AccountInfo> {
        /**
         * 没有授权，当前是解绑或者未绑定
         */
        const val AUTH_MODE_NONE = 0

        override fun createFromParcel(parcel: Parcel): AccountInfo {
            return AccountInfo(parcel)
        }

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! reads throw on a null string; writeToParcel only writes these non-null String
     * properties, so parcels it produced pass.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun toString(): String {
        return "AccountInfo(nickname='$nickname', gender=$gender, " +
                "toid='$toid', authMode='$authMode', authType='$authType, avatarUrl='$avatarUrl')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeInt(gender)
        parcel.writeString(toid)
        parcel.writeString(avatarUrl)
        parcel.writeInt(authMode)
        parcel.writeInt(authType)
    }
}
