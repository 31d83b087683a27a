/*
 * Keeps per-participant state as a parcelable list item, hands out small integer ids per user id
 * string, and supplies list-diff callbacks for participant data held as Variant maps. UserInfo is
 * written to and rebuilt from a Parcel field by field. getUniqueId keeps its user-id-to-number
 * table in one map that lives as long as this object. Both diff callbacks match rows by the
 * "user_id" entry and compare contents with the Variant's own equality.
 */
package com.tencent.wemeet.sdk.model

import android.os.Parcel
import android.os.Parcelable
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.EasyListData

@WemeetModule(name = "app")
object UserController {

    @WemeetModule(name = "app")
    data class UserInfo(
            var nickname: String = "",
            var userId: String = "",
            var streamId: String = "",
            var screenStreamId: String = "",
            var isCreator: Boolean = false,
            var isHost: Boolean = false,
            var isVideoOn: Boolean = false,
            var isAudioOn: Boolean = false,
            var audioOnActive: Boolean = false,
            var videoOnReason: Int = 0, // 视频的原因
            var audioOnReason: Int = 0, // 音频的原因
            var isScreenShareOn: Boolean = false,
            var isHandsup: Boolean = false,
            var isSelf: Boolean = false,
            var appUid: String = "",
            var isMainView: Boolean = false,
            var userType: Int = 0,
            var instanceId: Int = 0,
            var isAudio: Boolean = false
    ) : EasyListData(), Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order here must match the read order in createFromParcel exactly; adding,
         * removing or reordering a field in one place without the other shifts every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(nickname)
            parcel.writeString(userId)
            parcel.writeString(streamId)
            parcel.writeString(screenStreamId)
            // Booleans travel as ints, 1 for true and 0 for false, and any nonzero int reads back
            // as true.
            parcel.writeInt(if (isCreator) 1 else 0)
            parcel.writeInt(if (isHost) 1 else 0)
            parcel.writeInt(if (isVideoOn) 1 else 0)
            parcel.writeInt(if (isAudioOn) 1 else 0)
            parcel.writeInt(if (audioOnActive) 1 else 0)
            parcel.writeInt(videoOnReason)
            parcel.writeInt(audioOnReason)
            parcel.writeInt(if (isScreenShareOn) 1 else 0)
            parcel.writeInt(if (isHandsup) 1 else 0)
            parcel.writeInt(if (isSelf) 1 else 0)
            parcel.writeString(appUid)
            parcel.writeInt(if (isMainView) 1 else 0)
            parcel.writeInt(userType)
            parcel.writeInt(instanceId)
            parcel.writeInt(if (isAudio) 1 else 0)
        }

        /**
         * Android looks up a static field named CREATOR to rebuild parcelables, so the companion
         * needs this name.
         */
        companion object CREATOR : Parcelable.Creator<UserInfo> {
            override fun createFromParcel(parcel: Parcel): UserInfo {
                // Arguments follow the constructor's parameter order, which is also the write
                // order. The string reads are asserted non-null; writeToParcel only writes the
                // non-null String fields.
                return UserInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0,
                        parcel.readInt() != 0, parcel.readString()!!, parcel.readInt() != 0, parcel.readInt(),
                        parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<UserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Ids come out as 0, 1, 2… in first-seen order: user ids "a", "b", "a" yield 0, 1, 0.
     */
    fun getUniqueId(userInfo: Variant.Map): Int {
        val uniqueId = sUniqueIds[userInfo.getString("user_id")]
        if (uniqueId == null) {
            // The map's size before insertion is the new id; entries are never removed here, so
            // this number is always unused.
            val next = sUniqueIds.size
            sUniqueIds[userInfo.getString("user_id")] = next
            return next
        }
        return uniqueId
    }

    private const val TAG = "UserController"

    private val sUniqueIds = HashMap<String, Int>()

    val userInfoDiffCallback: BaseBindableAdapter.DiffCallback<Variant.Map> = object: BaseBindableAdapter.DiffCallback<Variant.Map> {
        // Rows count as the same participant when their "user_id" strings match, even if other
        // entries have changed.
        override fun areItemsTheSame(oldItem: Variant.Map, newItem: Variant.Map): Boolean = oldItem.getString("user_id") == newItem.getString("user_id")

        override fun areContentsTheSame(oldItem: Variant.Map, newItem: Variant.Map): Boolean = oldItem == newItem
    }

    val userListDiffCallback: BaseBindableAdapter.DiffCallback<Variant> = object: BaseBindableAdapter.DiffCallback<Variant> {
        // Same matching as userInfoDiffCallback, but each Variant is first unwrapped with asMap().
        override fun areItemsTheSame(oldItem: Variant, newItem: Variant): Boolean = oldItem.asMap().getString("user_id") == newItem.asMap().getString("user_id")

        override fun areContentsTheSame(oldItem: Variant, newItem: Variant): Boolean = oldItem == newItem
    }

}
