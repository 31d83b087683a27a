/*
 * A parcelable record of one detected code: an integer reader value, the corner or outline points
 * of the code, and a float possibility score. writeToParcel and CREATOR must keep the same field
 * order (int, typed Point list, float), or a rebuilt object gets shifted values.
 */
package com.tencent.scanlib.model

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

class DetectCode : Parcelable {
    var codeReader = 0
    var points: List<Point>
    var possibility = 0f

    constructor(
        codeReader: Int,
        points: List<Point>,
        possibility: Float
    ) {
        this.codeReader = codeReader
        this.points = points
        this.possibility = possibility
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(codeReader)
        // Writes a size prefix and then each Point, so an empty list is read back as an empty
        // list.
        parcel.writeTypedList(points)
        parcel.writeFloat(possibility)
    }

    /**
     * Builds text such as DetectCode{DetectCode:1,possibility:0.9,points:[Point(1, 2),Point(3,
     * 4)]}, with commas only between points.
     */
    override fun toString(): String {
        var str = "DetectCode{DetectCode:$codeReader,possibility:$possibility,points:["
        val size = points.size
        var i = 0
        for (point in points) {
            str += point.toString()
            // With 2 points, size - 1 is 1, so a comma follows index 0 but not index 1.
            if (i < size - 1) {
                str += ","
            }
            i++
        }
        str += "]}"
        return str
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetectCode> = object : Parcelable.Creator<DetectCode> {
            override fun createFromParcel(parcel: Parcel): DetectCode {
                // read in the same order as writeToParcel
                val codeReader = parcel.readInt()
                val list = ArrayList<Point>()
                parcel.readTypedList(list, Point.CREATOR)
                return DetectCode(codeReader, list, parcel.readFloat())
            }

            override fun newArray(size: Int): Array<DetectCode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
