/*
 * Holds one audio track's metadata and lets it pass between Android components as a Parcelable.
 * The Parcel constructor reads fields in the same order writeToParcel writes them, and CREATOR is
 * what the framework uses to rebuild instances. copy builds a fresh bean field by field.
 */
package com.jalromex.module_base.base_api.res_data

import android.os.Parcel
import android.os.Parcelable

class AudioBean() : Parcelable{
    var name: String? = null
    var singer: String? = null
    var size: Long = 0
    var duration: Int = 0
    var path: String? = null
    var albumId: Long = 0
    var id: Long = 0
    var sortId: Long = 0
    var image: String = ""
    var parentId:String = ""
    var initType = ""

    override fun toString(): String {
        // Leaves out image, parentId and initType, so two beans differing only there print alike.
        return "\nAudioBean(sortId=$sortId,name=$name, singer=$singer, size=$size, duration=$duration, path=$path, albumId=$albumId, id=$id)"
    }

    /**
     * 数据复制
     *
     * @param bean bean
     * @return AudioBean
     */
    fun copy(bean: AudioBean): AudioBean {
        // Reads only from the argument, never from the receiver, so any instance can make the
        // call; all eleven fields are carried over.
        val newAudioBean = AudioBean()
        newAudioBean.sortId = bean.sortId
        newAudioBean.id = bean.id
        newAudioBean.name = bean.name
        newAudioBean.singer = bean.singer
        newAudioBean.size = bean.size
        newAudioBean.duration = bean.duration
        newAudioBean.path = bean.path
        newAudioBean.albumId = bean.albumId
        newAudioBean.image = bean.image
        newAudioBean.parentId = bean.parentId
        newAudioBean.initType = bean.initType
        return newAudioBean
    }

    /**
     * Read order must match writeToParcel exactly: String, String, Long, Int, String, Long, Long,
     * Long, String, String, String. Any swap shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        singer = parcel.readString()
        size = parcel.readLong()
        duration = parcel.readInt()
        path = parcel.readString()
        albumId = parcel.readLong()
        id = parcel.readLong()
        sortId = parcel.readLong()
        image = parcel.readString()
        parentId = parcel.readString()
        initType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(singer)
        parcel.writeLong(size)
        parcel.writeInt(duration)
        parcel.writeString(path)
        parcel.writeLong(albumId)
        parcel.writeLong(id)
        parcel.writeLong(sortId)
        parcel.writeString(image)
        parcel.writeString(parentId)
        parcel.writeString(initType)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a static field named CREATOR; naming the companion object that way
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<AudioBean> {
        override fun createFromParcel(parcel: Parcel): AudioBean {
            return AudioBean(parcel)
        }

        override fun newArray(size: Int): Array<AudioBean?> {
            return arrayOfNulls(size)
        }
    }
}
