/*
 * Parcels its seven fields in declaration order and reads them back in that order, with booleans
 * written as 1 or 0. A string read back as null becomes empty. checked is the only field that can
 * change, and it changes when an assist's switch is stored.
 */
package com.dorvarex.flashdog.home.repo.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One assist of the main screen's list, as the server, the cache or the asset gives it. Every
 * field has a default so that Gson can build it through the no-argument constructor.
 */
class GameAssistBean(
        val id: String = "",
        val type: Int = 0,
        val icon: String = "",
        val name: String = "",
        val desc: String = "",
        val enable: Boolean = false,
        var checked: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(type)
        dest.writeString(icon)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeInt(if (enable) 1 else 0)
        dest.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameAssistBean> {
            // The arguments read the parcel in the order writeToParcel wrote it, so the two must
            // change together.
            override fun createFromParcel(p: Parcel) = GameAssistBean(p.readString() ?: "", p.readInt(),
                    p.readString() ?: "", p.readString() ?: "", p.readString() ?: "", p.readInt() == 1, p.readInt() == 1)

            override fun newArray(size: Int) = arrayOfNulls<GameAssistBean>(size)
        }
    }
}
