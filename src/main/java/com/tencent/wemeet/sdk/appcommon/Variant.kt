/*
 * Wraps native variant values (null, booleans, strings, ints, doubles, lists and string-keyed
 * maps) behind a Kotlin handle that holds a raw pointer. Companion factories allocate native
 * values and obtain wrappers from the pools. Primitive, List and Map are typed views over one
 * Variant, and their calls go through checkValue, which rejects a wrapper once onBackToPool has
 * swapped its variant for NULLPTR. The as* accessors check the native type tag before reading. The
 * same tag drives Parcel writing and reading, unwrap into plain Kotlin values and Bundle
 * conversion. Native memory is freed by release only when the Variant was built with
 * shouldReleasePtr, and nativeRef is then zeroed.
 */
package com.tencent.wemeet.sdk.appcommon

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.WorkerThread
import com.tencent.wemeet.sdk.appcommon.jni.NativeObject
import com.tencent.wemeet.sdk.appcommon.jni.NativeObjectFinalizer
import com.tencent.wemeet.sdk.appcommon.pooling.PoolingObject
import com.tencent.wemeet.sdk.appcommon.pooling.SimpleVariantPool
import com.tencent.wemeet.sdk.appcommon.pooling.SubVariantPool
import com.tencent.wemeet.sdk.os.LooperMessageLogging
import kotlin.jvm.JvmStatic

/**
 * 使用限制：
 *  1. Variant C++ 类型不一样时，序列化为 Bundle 会抛异常
 */
class Variant(internal var nativeRef: Long = 0L, shouldReleasePtr: Boolean = false) :
    NativeObject(nativeRef, shouldReleasePtr, variantFinalizer), Parcelable, PoolingObject {
    /**
     * 需释放指针的 Variant 标记为 ALLOW_ASYNC_CALLING，否则记录创建时当前 looper 消息 id
     */
    var looperMessageId: Long = if (shouldReleasePtr) ALLOW_ASYNC_CALLING else LooperMessageLogging.currentMessageId

    /**
     * The companion doubles as the Parcelable.Creator, so Parcel code finds it as CREATOR. It also
     * holds the native allocators, the type codes and the factory helpers.
     */
    companion object CREATOR : Parcelable.Creator<Variant> {
        private const val TAG = "Variant"

        /**
         * Frees a native value; in this file it is reached only through variantFinalizer and
         * Variant.release().
         */
        @WorkerThread
        @JvmStatic
        protected external fun nativeRelease(nativeRef: Long)

        @WorkerThread
        @JvmStatic
        protected external fun nativeNewEmpty(): Long

        @JvmStatic
        protected external fun nativeNewBoolean(value: Boolean): Long

        @JvmStatic
        protected external fun nativeNewInt(value: Int): Long

        @WorkerThread
        @JvmStatic
        protected external fun nativeNewInteger(value: Long): Long

        @JvmStatic
        protected external fun nativeNewDouble(value: Double): Long

        @WorkerThread
        @JvmStatic
        protected external fun nativeNewString(value: String): Long

        @WorkerThread
        @JvmStatic
        protected external fun nativeNewArray(): Long

        @WorkerThread
        @JvmStatic
        protected external fun nativeNewMap(): Long

        @Retention(AnnotationRetention.RUNTIME)
        annotation class VariantType

        /**
         * The codes double as positions in TYPE_NAMES. Adding or reordering one must keep that
         * array in step, or typeToString reports the wrong name.
         */
        const val TYPE_NULL = 0
        // for specific VariantType : bool
        const val TYPE_BOOLEAN = 1

        // for specific VariantType : string
        const val TYPE_STRING = 2

        // for specific VariantType : wstring
        const val TYPE_WSTRING = 3

        // for specific VariantType : int32_t
        const val TYPE_INT = 4

        // for specific VariantType : uint32_t
        const val TYPE_UINT = 5

        // for specific VariantType : int64_t
        const val TYPE_INTEGER = 6

        // for specific VariantType : uint64_t
        const val TYPE_ULONG = 7

        // for specific VariantType : double
        const val TYPE_DOUBLE = 8

        // for specific VariantType : void*
        const val TYPE_PTR = 9

        // for specific VariantType : list
        const val TYPE_LIST = 10

        // for specific VariantType : std::map<std.wstring, VariantType>
        const val TYPE_MAP = 11

        /**
         * Passed to every Variant's NativeObject base; its release forwards the pointer to
         * nativeRelease.
         */
        private val variantFinalizer: NativeObjectFinalizer = object : NativeObjectFinalizer {
            override fun release(pointer: Long) {
                nativeRelease(pointer)
            }
        }

        // 可以直接复用的全局 variant 对象
        val NULLPTR = Variant(0L, true)

        /**
         * Mirrors writeToParcel: it reads an int type tag, then the payload for that tag. Both
         * signed and unsigned ints come back as signed. For example, a tag of 5 followed by 7
         * yields ofInt(7), whose type is TYPE_INT rather than TYPE_UINT.
         */
        override fun createFromParcel(parcel: Parcel): Variant = when (parcel.readInt()) {
            TYPE_BOOLEAN -> ofBoolean(parcel.readByte().toInt() != 0).variant
            TYPE_STRING -> ofString(parcel.readString()!!).variant
            TYPE_INT, TYPE_UINT -> ofInt(parcel.readInt()).variant
            TYPE_INTEGER, TYPE_ULONG -> ofInteger(parcel.readLong()).variant
            TYPE_DOUBLE -> ofDouble(parcel.readDouble()).variant
            TYPE_LIST -> {
                val size = parcel.readInt()
                newList().let { list ->
                    repeat(size) {
                        // readParcelable recurses into this creator for each element. A null
                        // element fails the !! with a NullPointerException.
                        list.add(parcel.readParcelable<Variant>(javaClass.classLoader)!!)
                    }
                    list.variant
                }
            }
            TYPE_MAP -> {
                val size = parcel.readInt()
                newMap().let { map ->
                    repeat(size) {
                        // Each key is read before its value, matching the order writeToParcel
                        // writes them.
                        map.set(parcel.readString()!!, parcel.readParcelable<Variant>(javaClass.classLoader)!!)
                    }
                    map.variant
                }
            }
            // TYPE_NULL, TYPE_WSTRING, TYPE_PTR and unknown tags give an empty variant and read no
            // payload. This lines up with writeToParcel, which writes only the tag for these
            // types.
            TYPE_NULL -> empty()
            else -> empty()
        }

        override fun newArray(size: Int): Array<Variant?> = arrayOfNulls(size)

        private inline fun <R> checkASyncCalling(variant: Variant, action: (Variant) -> R): R {
            return action(variant)
        }

        /**
         * The subclass overload applies the same NULLPTR check as checkValue before running the
         * action.
         */
        private inline fun <V : VariantSubclass, R> checkASyncCalling(subclass: V, action: (V) -> R): R {
            checkValue(subclass) {
                return action(it)
            }
        }

        /**
         * Compares by identity with the shared NULLPTR instance, which is what onBackToPool
         * installs. A recycled wrapper therefore throws IllegalStateException here instead of
         * reaching native code. A wrapper whose own Variant merely has a zero pointer still passes
         * this check.
         */
        private inline fun <V : VariantSubclass, R> checkValue(subclass: V, action: (V) -> R): R {
            if (subclass.variant !== NULLPTR) {
                return action(subclass)
            } else {
                throw IllegalStateException(
                    "the current variant is nullPtr, did you touch the object after its recycle?"
                )
            }
        }

        /**
         * Used for pointers returned by nativeCopy and nativeKeys, with isHeapVariant true in
         * every call here.
         */
        @JvmStatic
        private fun fromNative(nativePtr: Long, isHeapVariant: Boolean): Variant {
            return SimpleVariantPool.obtain(nativePtr, isHeapVariant)
        }

        /**
         * Built directly with shouldReleasePtr true, not through a pool, so release() frees the
         * native value.
         */
        fun empty(): Variant = Variant(nativeNewEmpty(), true)

        /**
         * format 格式化的数据会被存成 String
         */
        fun format(format: String, vararg args: Any?): Primitive {
            // String.format uses the default locale. For example, format("%d-%s", 3, "a") stores
            // the string "3-a".
            return ofString(String.format(format, *args))
        }

        fun ofBoolean(value: Boolean): Primitive {
            // Each primitive factory allocates a fresh native value and wraps it through
            // SubVariantPool with the flag set to true.
            return SubVariantPool.obtainPrimitive(nativeNewBoolean(value), true)
        }

        fun ofInt(value: Int): Primitive {
            return SubVariantPool.obtainPrimitive(nativeNewInt(value), true)
        }

        fun ofInteger(value: Long): Primitive {
            return SubVariantPool.obtainPrimitive(nativeNewInteger(value), true)
        }

        fun ofDouble(value: Double): Primitive {
            return SubVariantPool.obtainPrimitive(nativeNewDouble(value), true)
        }

        fun ofString(str: String): Primitive {
            return SubVariantPool.obtainPrimitive(nativeNewString(str), true)
        }

        fun newList(): List {
            return SubVariantPool.obtainList(nativeNewArray(), true)
        }

        fun newMap(): Map {
            return SubVariantPool.obtainMap(nativeNewMap(), true)
        }

        /**
         * The overload is picked by the static type of value. ofPair("id", 5) takes the Int
         * version and stores a TYPE_INT entry; ofPair("id", 5L) stores TYPE_INTEGER.
         */
        fun ofPair(key: String, value: Boolean): Map {
            return newMap().also {
                it.set(key, value)
            }
        }

        fun ofPair(key: String, value: Long): Map {
            return newMap().also {
                it.set(key, value)
            }
        }

        fun ofPair(key: String, value: Int): Map {
            return newMap().also {
                it.set(key, value)
            }
        }

        fun ofPair(key: String, value: String): Map {
            return newMap().also {
                it.set(key, value)
            }
        }

        /**
         * Null values fail the !! with a NullPointerException. Nested Kotlin maps and lists are
         * converted recursively by put. For example, mapOf("a" to 1, "b" to listOf("x")) becomes a
         * map with int a and a one-string list b.
         */
        fun ofMap(map: kotlin.collections.Map<String, *>): Map {
            val variant = newMap()
            map.entries.forEach { put(variant, it.key, it.value!!) }
            return variant
        }

        /**
         * Same conversion as the Map overload, but with entries taken in argument order, so a
         * repeated key is set again by the later pair.
         */
        fun ofMap(vararg pairs: Pair<String, *>): Map {
            val variant = newMap()
            pairs.forEach { put(variant, it.first, it.second!!) }
            return variant
        }

        /**
         * Each element goes through the list form of put. A Variant.List element matches the
         * Kotlin List branch and is rebuilt by ofList. A Variant.Map or bare Variant element
         * throws IllegalArgumentException, because that put has no branch for them.
         */
        fun ofList(list: kotlin.collections.List<*>): List {
            val variant = newList()
            list.forEach { put(variant, it!!) }
            return variant
        }

        /**
         * Float, Short, Byte and other types throw IllegalArgumentException. Map keys are cast to
         * String without checking. The result is the wrapper's underlying Variant, not the wrapper
         * itself.
         */
        fun ofAny(any: Any): Variant {
            return when (any) {
                is Boolean -> ofBoolean(any)
                is Int -> ofInt(any)
                is Long -> ofInteger(any)
                is Double -> ofDouble(any)
                is String -> ofString(any)
                is kotlin.collections.Map<*, *> -> ofMap(any as kotlin.collections.Map<String, *>)
                is kotlin.collections.List<*> -> ofList(any)
                else -> throw IllegalArgumentException("Cannot convert to variant: $any")
            }.variant
        }

        /**
         * 内置类型直接写入，集合类（list，map）先经 ofList()/ofMap() 转换
         */
        private fun put(map: Map, key: String, value: Any) = when (value) {
            is Boolean -> map.set(key, value)
            is Int -> map.set(key, value)
            is Double -> map.set(key, value)
            is Long -> map.set(key, value)
            is String -> map.set(key, value)
            is Map -> map.set(key, value)
            is kotlin.collections.Map<*, *> -> map.set(key, ofMap(value as kotlin.collections.Map<String, *>))
            is List -> map.set(key, value)
            is kotlin.collections.List<*> -> map.set(key, ofList(value))
            else -> throw IllegalArgumentException("Cannot put type ${value.javaClass} into Variant")
        }

        /**
         * 内置类型直接添加到列表中，集合类（list，map）先经 ofList()/ofMap() 转换
         */
        private fun put(list: List, value: Any) = when (value) {
            is Boolean -> list.add(value)
            is Int -> list.add(value)
            is Double -> list.add(value)
            is Long -> list.add(value)
            is String -> list.add(value)
            is kotlin.collections.List<*> -> list.add(ofList(value))
            is kotlin.collections.Map<*, *> -> list.add(ofMap(value as kotlin.collections.Map<String, *>))
            else -> throw IllegalArgumentException("Cannot put type ${value.javaClass} into Variant")
        }

        /**
         * Indexed by the TYPE_* code, so its order must match those constants.
         */
        private val TYPE_NAMES = arrayOf(
            "TYPE_NULL",
            "TYPE_BOOLEAN",
            "TYPE_STRING",
            "TYPE_WSTRING",
            "TYPE_INT",
            "TYPE_UINT",
            "TYPE_INTEGER",
            "TYPE_ULONG",
            "TYPE_DOUBLE",
            "TYPE_PTR",
            "TYPE_LIST",
            "TYPE_MAP"
        )

        /**
         * For example, 11 gives "TYPE_MAP", while -1 or 12 gives "UNKNOWN" instead of an index
         * error.
         */
        fun typeToString(type: Int): String {
            return if (type < 0 || TYPE_NAMES.size <= type) "UNKNOWN" else TYPE_NAMES[type]
        }

        /**
         * Puts the wrapper's own Variant as a Parcelable, without copying, unlike
         * Bundle.putVariant. Being a companion member extension, it needs Variant's companion in
         * scope at the call site.
         */
        fun Intent.putExtra(key: String, value: VariantSubclass): Intent {
            return putExtra(key, value.variant)
        }

        /**
         * Sentinel stored in looperMessageId for variants built with shouldReleasePtr, in place of
         * a looper message id.
         */
        const val ALLOW_ASYNC_CALLING = -1L

        const val SIMPLE_VARIANT_POOL_SIZE = 200
        const val SUB_VARIANT_POOL_SIZE = 50
    }

    /**
     * Returns one of the TYPE_* codes; type(), isValid and every as* check depend on it.
     */
    @CREATOR.VariantType
    protected external fun nativeType(): Int

    protected external fun nativeGet(key: String): Variant
    protected external fun nativeGetInteger(key: String): Long

    @WorkerThread
    protected external fun nativeGetIntIdl(key: Long): Int
    protected external fun nativeGetBoolean(key: String): Boolean

    @WorkerThread
    protected external fun nativeGetBooleanIdl(key: Long): Boolean
    protected external fun nativeGetInt(key: String): Int
    protected external fun nativeGetDouble(key: String): Double
    protected external fun nativeGetString(key: String): String

    @WorkerThread
    protected external fun nativeGetStringIdl(key: Long): String
    protected external fun nativeGetAt(index: Int): Variant
    /**
     * Returns a pointer to a new native list of key strings, which keys() wraps as a heap variant.
     */
    protected external fun nativeKeys(): Long

    protected external fun nativeClear()

    protected external fun nativeHas(key: String): Boolean
    protected external fun nativeSize(): Int

    protected external fun nativeAsBoolean(): Boolean
    protected external fun nativeAsInt(): Int
    protected external fun nativeAsInteger(): Long
    protected external fun nativeAsDouble(): Double
    protected external fun nativeAsString(): String

    protected external fun nativeBooleanAt(index: Int): Boolean
    protected external fun nativeIntAt(index: Int): Int
    protected external fun nativeIntegerAt(index: Int): Long
    protected external fun nativeDoubleAt(index: Int): Double
    protected external fun nativeStringAt(index: Int): String

    protected external fun nativeSet(key: String, data: Variant)
    /**
     * Takes the element's raw pointer rather than the Variant object, unlike nativeSet and
     * nativeAddVariant.
     */
    protected external fun nativeSetAt(index: Int, variantNativeRef: Long)
    protected external fun nativeSetBoolean(key: String, value: Boolean)
    protected external fun nativeSetInt(key: String, value: Int)
    protected external fun nativeSetInteger(key: String, value: Long)
    protected external fun nativeSetDouble(key: String, value: Double)
    protected external fun nativeSetString(key: String, value: String)

    protected external fun nativeAddVariant(data: Variant)
    protected external fun nativeAddVariantList(data: Variant)
    protected external fun nativeAddInteger(value: Long)
    protected external fun nativeAddInt(value: Int)
    protected external fun nativeAddBoolean(value: Boolean)
    protected external fun nativeAddDouble(value: Double)
    protected external fun nativeAddString(value: String)

    protected external fun nativeEquals(other: Long): Boolean
    protected external fun nativeEmpty(): Boolean

    @WorkerThread
    protected external fun nativeCopy(): Long

    protected external fun nativeDumpAsByteArray(): ByteArray

    fun nativePtr(): Long {
        return nativeRef
    }

    /**
     * False both for a released or null handle (pointer 0) and for a live native value whose type
     * is TYPE_NULL.
     */
    fun isValid(): Boolean {
        return nativeRef != 0L && nativeType() != TYPE_NULL
    }

    fun type(): Int {
        return nativeType()
    }

    /**
     * The native copy comes back as a new pointer and is wrapped through fromNative as a heap
     * variant. The WorkerThread annotation asks callers to keep it off the main thread.
     */
    @WorkerThread
    fun copy(): Variant {
        return fromNative(nativeCopy(), true)
    }

    /**
     * Frees native memory only if the object was created to own it and still has a pointer.
     * nativeRef is zeroed in every case, so a second call does nothing and later toString reports
     * nullptr. super.release() runs only after an actual native free.
     */
    override fun release() {
        if (shouldRelease) {
            if (nativeRef != 0L) {
                nativeRelease(nativeRef)
                super.release()
            }
        }
        nativeRef = 0L
    }

    /**
     * Clears the native pointer and the looper message id so a pooled instance carries no state
     * from its previous use.
     */
    override fun onBackToPool() {
        release()
        looperMessageId = 0L
    }

    /**
     * A zero pointer passes unchecked. A list or map throws ClassCastException listing the
     * accepted type names.
     */
    fun asPrimitive(): Primitive {
        assertTypes(intArrayOf(TYPE_STRING, TYPE_BOOLEAN, TYPE_DOUBLE, TYPE_INT, TYPE_INTEGER, TYPE_UINT, TYPE_ULONG), true)
        return SubVariantPool.obtainPrimitive(this)
    }

    fun asBoolean(): Boolean {
        assertType(TYPE_BOOLEAN)
        return nativeAsBoolean()
    }

    fun asInt(): Int {
        // TYPE_INTEGER is accepted here, but asInteger does not accept TYPE_INT. An int variant's
        // asInteger() throws "type TYPE_INT cannot be cast to TYPE_INTEGER, TYPE_ULONG".
        assertTypes(intArrayOf(TYPE_INTEGER, TYPE_INT, TYPE_UINT))
        return nativeAsInt()
    }

    fun asInteger(): Long {
        assertTypes(intArrayOf(TYPE_INTEGER, TYPE_ULONG))
        return nativeAsInteger()
    }

    fun asDouble(): Double {
        assertType(TYPE_DOUBLE)
        return nativeAsDouble()
    }

    fun asString(): String {
        assertType(TYPE_STRING)
        return nativeAsString()
    }

    /**
     * A TYPE_NULL value or a zero pointer still yields a Map wrapper, so callers can read an
     * absent map without a type error.
     */
    fun asMap(): Map {
        assertTypes(intArrayOf(TYPE_MAP, TYPE_NULL), true)
        return SubVariantPool.obtainMap(this)
    }

    fun asList(): List {
        assertTypes(intArrayOf(TYPE_LIST, TYPE_NULL), true)
        return SubVariantPool.obtainList(this)
    }

    /**
     * Has no nullptr exemption, so every single-type accessor asks the native side for the type
     * even on a zero pointer.
     */
    private fun assertType(type: Int) {
        val currentType = type()
        if (type != currentType) {
            throw ClassCastException("type ${typeToString(
                currentType
            )} cannot be cast to ${typeToString(
                type
            )}")
        }
    }

    /**
     * When allowNullptr is true, a zero pointer skips the check entirely. Otherwise the current
     * type must be in the array, and the exception message lists every accepted name.
     */
    private fun assertTypes(types: IntArray, allowNullptr: Boolean = false) {
        if (allowNullptr && nativeRef == 0L) return
        val currentType = type()
        if (currentType !in types) {
            throw ClassCastException("type ${typeToString(
                currentType
            )} cannot be cast to ${types.joinToString { typeToString(
                it
            ) }}")
        }
    }

    /**
     * Decodes the native dump bytes with the platform default charset. A released or null handle
     * prints the Object form with a "[nullptr]" suffix.
     */
    override fun toString(): String {
        if (nativeRef == 0L) {
            return super.toString() + "[nullptr]"
        }
        return String(nativeDumpAsByteArray())
    }

    /**
     * Same pointer means equal. Otherwise a null pointer on either side means unequal, and only
     * then is native comparison asked, so nativeEquals never receives a zero pointer.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (this.nativeRef == (other as Variant).nativeRef) return true
        if (this.nativeRef == 0L || other.nativeRef == 0L) return false
        return this.nativeEquals(other.nativeRef)
    }

    override fun hashCode(): Int {
        return nativeRef.hashCode()
    }

    // region parcel interface

    /**
     * write to parcel with specific type
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the type tag, then a payload matching createFromParcel. Lists write a count, then
        // each element as a nested Parcelable. Maps write a count, then a key string and a value
        // for each entry. Other tags write nothing more.
        val type = type()
        parcel.writeInt(type)
        when (type) {
            TYPE_BOOLEAN -> parcel.writeByte(if (asBoolean()) 1 else 0)
            TYPE_STRING -> parcel.writeString(asString())
            TYPE_INT, TYPE_UINT -> parcel.writeInt(asInt())
            TYPE_INTEGER, TYPE_ULONG -> parcel.writeLong(asInteger())
            TYPE_DOUBLE -> parcel.writeDouble(asDouble())
            TYPE_LIST -> asList().let {
                parcel.writeInt(it.sizeDeprecated())
                it.forEach { v ->
                    parcel.writeParcelable(v, flags)
                }
            }
            TYPE_MAP -> asMap().let {
                // The count is written first because createFromParcel reads it to know how many
                // key and value pairs follow.
                parcel.writeInt(it.size())
                it.forEach { v ->
                    parcel.writeString(v.key)
                    parcel.writeParcelable(v.value, flags)
                }
            }
            TYPE_NULL -> empty()
            else -> empty()
        }
    }

    override fun describeContents(): Int = 0

    // endregion

    /**
     * 序列化为包含 type 与 value 的 RemoteMap
     */
    fun toRemoteMap(): MutableMap<String, Any?> {
        // For example, an int variant holding 7 gives {"type": 4, "value": 7}.
        val type = type()
        return hashMapOf<String, Any?>().apply {
            this["type"] = type
            this["value"] = unwrap()
        }
    }

    /**
     * Converts recursively into plain Kotlin values. Lists become List<Any?>, maps become HashMap
     * and TYPE_NULL becomes null. For example, {a: 1, b: [true]} becomes {a=1, b=[true]}.
     * TYPE_WSTRING, TYPE_PTR and unknown types throw IllegalArgumentException.
     */
    fun unwrap(): Any? {
        return when (type()) {
            TYPE_BOOLEAN -> asBoolean()
            TYPE_STRING -> asString()
            TYPE_INT, TYPE_UINT -> asInt()
            TYPE_INTEGER, TYPE_ULONG -> asInteger()
            TYPE_DOUBLE -> asDouble()
            // mapIndexed rather than map, because the List member map(transform: (Map) -> R) would
            // win over the stdlib extension. That member calls asMap() on every element and throws
            // for non-map items.
            TYPE_LIST -> asList().mapIndexed { _, v -> v.unwrap() }
            TYPE_MAP -> {
                val map = HashMap<String, Any?>()
                asMap().forEach { map[it.key] = it.value.unwrap() }
                map
            }
            TYPE_NULL -> null
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Variant 的封装基类；回收后 variant 会被置为 NULLPTR
     */
    abstract class VariantSubclass(var variant: Variant) : PoolingObject {

        fun release() {
            variant.release()
        }

        val isValid: Boolean
            get() = variant.isValid()

        fun nativePtr(): Long {
            return variant.nativePtr()
        }

        override fun toString(): String {
            return variant.toString()
        }

        /**
         * Frees the native value, hands the Variant back to SimpleVariantPool, then points at
         * NULLPTR so checkValue rejects any later call on this wrapper.
         */
        override fun onBackToPool() {
            release()
            SimpleVariantPool.recycle(variant)
            variant = NULLPTR
        }
    }

    /**
     * 基本数据类型的封装
     */
    class Primitive(private val v: Variant) : VariantSubclass(v) {
        fun asBoolean(): Boolean {
            checkValue(this) { return variant.asBoolean() }
        }

        fun asInt(): Int {
            checkValue(this) { return variant.asInt() }
        }

        fun asDouble(): Double {
            checkValue(this) { return variant.asDouble() }
        }

        fun asString(): String {
            checkValue(this) { return variant.asString() }
        }

        /**
         * The copy is a new native value under a new wrapper, so releasing one does not affect the
         * other.
         */
        fun copy(): Primitive {
            checkValue(this) {
                return SubVariantPool.obtainPrimitive(it.variant.copy())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return variant == (other as Primitive).variant
        }

        override fun hashCode(): Int {
            return v.hashCode()
        }
    }

    /**
     * 对 list 封装
     */
    class List(v: Variant) : MutableList<Variant>, VariantSubclass(v) {

        override fun contains(element: Variant): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun containsAll(elements: kotlin.collections.Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        /**
         * An invalid variant (a zero pointer or TYPE_NULL, both of which asList allows) reports 0
         * instead of calling nativeSize.
         */
        override val size: Int
            get() {
                checkValue(this) { return if (it.variant.isValid()) it.variant.nativeSize() else 0 }
            }

        override fun get(index: Int): Variant {
            checkValue(this) { return checkASyncCalling(it) { variant.nativeGetAt(index) } }
        }

        override fun indexOf(element: Variant): Int {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun isEmpty(): Boolean {
            return size == 0
        }

        fun isNotEmpty(): Boolean = size != 0

        /**
         * The iterator reads list[index] on each step and compares against the live size, so it
         * sees appends made during iteration.
         */
        override fun iterator(): MutableIterator<Variant> {
            checkValue(this) { return VariantListIterator(this) }
        }

        override fun lastIndexOf(element: Variant): Int {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun add(element: Variant): Boolean {
            checkValue(this) {
                variant.nativeAddVariant(element)
                return true
            }
        }

        override fun add(index: Int, element: Variant) {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun addAll(index: Int, elements: kotlin.collections.Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        /**
         * Another Variant.List is appended with one native call. Any other collection goes element
         * by element through add(Variant).
         */
        override fun addAll(elements: kotlin.collections.Collection<Variant>): Boolean {
            checkValue(this) {
                if (elements is List) {
                    variant.nativeAddVariantList(elements.variant)
                } else {
                    elements.forEach { add(it) }
                }
                return true
            }
        }

        override fun clear() {
            checkValue(this) { variant.nativeClear() }
        }

        override fun listIterator(): MutableListIterator<Variant> {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun listIterator(index: Int): MutableListIterator<Variant> {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun remove(element: Variant): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun removeAll(elements: kotlin.collections.Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun removeAt(index: Int): Variant {
            throw UnsupportedOperationException("Not yet implemented")
        }

        override fun retainAll(elements: kotlin.collections.Collection<Variant>): Boolean {
            throw UnsupportedOperationException("Not yet implemented")
        }

        /**
         * The previous element is copied before nativeSetAt overwrites it, and that copy is
         * returned. Because copy() is a worker-thread call, so is set.
         */
        override fun set(index: Int, element: Variant): Variant {
            checkValue(this) {
                return get(index).copy().also {
                    variant.nativeSetAt(index, element.nativePtr())
                }
            }
        }

        /**
         * Kotlin picks the overload by static type: add(5) reaches nativeAddInt, add(5L)
         * nativeAddInteger and add(5.0) nativeAddDouble.
         */
        fun add(value: Map) = checkValue(this) { variant.nativeAddVariant(value.variant) }
        fun add(value: List) = checkValue(this) { variant.nativeAddVariant(value.variant) }
        fun add(value: Boolean) = checkValue(this) { variant.nativeAddBoolean(value) }
        fun add(value: Int) = checkValue(this) { variant.nativeAddInt(value) }
        fun add(value: Long) = checkValue(this) { variant.nativeAddInteger(value) }
        fun add(value: Double) = checkValue(this) { variant.nativeAddDouble(value) }
        fun add(value: String) = checkValue(this) { variant.nativeAddString(value) }

        fun sizeDeprecated() = size

        override fun subList(fromIndex: Int, toIndex: Int): MutableList<Variant> {
            throw UnsupportedOperationException("Not yet implemented")
        }

        /**
         * Every element is read through asMap(). A list of non-map elements throws
         * ClassCastException at the first such element, while TYPE_NULL elements yield
         * empty-handed Map wrappers.
         */
        fun <R : Any?> map(transform: (Map) -> R): kotlin.collections.List<R> {
            val destination = ArrayList<R>(this.size)
            this.iterator().forEach { item ->
                destination.add(transform(item.asMap()))
            }
            return destination
        }

        fun copy(): List {
            checkValue(this) {
                return SubVariantPool.obtainList(variant.copy())
            }
        }

        override fun toString(): String {
            return variant.toString()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return variant == (other as List).variant
        }

        override fun hashCode(): Int {
            return variant.hashCode()
        }
    }

    /**
     * 对 Map 封装
     */
    class Map(private val v: Variant) : VariantSubclass(v), Iterable<VariantMapIterator.MapEntry> {

        override fun iterator(): Iterator<VariantMapIterator.MapEntry> {
            checkValue(this) { return VariantMapIterator(this) }
        }

        fun clear() {
            checkValue(this) { variant.nativeClear() }
        }

        /**
         * These getters return the native result directly; they do no presence or type check on
         * the Kotlin side.
         */
        fun getBoolean(key: String): Boolean {
            checkValue(this) { return variant.nativeGetBoolean(key) }
        }

        /**
         * The Long-key getters for boolean, int and string use the separate Idl natives, while
         * getInteger(Long) instead converts the key to a decimal string.
         */
        fun getBoolean(key: Long): Boolean {
            checkValue(this) { return variant.nativeGetBooleanIdl(key) }
        }

        fun getInt(key: String): Int {
            checkValue(this) { return variant.nativeGetInt(key) }
        }

        fun getInt(key: Long): Int {
            checkValue(this) { return variant.nativeGetIntIdl(key) }
        }

        /**
         * getInteger(5L) reads the same entry as getInteger("5").
         */
        fun getInteger(key: Long): Long {
            checkValue(this) { return variant.nativeGetInteger(key.toString()) }
        }

        fun getInteger(key: String): Long {
            checkValue(this) { return variant.nativeGetInteger(key) }
        }

        fun getDouble(key: String): Double {
            checkValue(this) { return variant.nativeGetDouble(key) }
        }

        fun getString(key: String): String {
            checkValue(this) { return variant.nativeGetString(key) }
        }

        fun getString(key: Long): String {
            checkValue(this) { return variant.nativeGetStringIdl(key) }
        }

        /**
         * Returns null when the key is absent or its value is invalid, and otherwise a Map view of
         * the value.
         */
        fun getMap(key: String) = getOrNull(key)?.asMap()

        /**
         * The map itself must be valid and non-empty and must contain the key, and the fetched
         * value must be valid. For example, an entry holding a TYPE_NULL value still gives null.
         */
        fun getOrNull(key: String): Variant? {
            checkValue(this) {
                return if (variant.isValid() && !variant.nativeEmpty() && variant.nativeHas(key)) {
                    get(key).takeIf { it.isValid() }
                } else {
                    null
                }
            }
        }

        /**
         * The key list is a fresh native list obtained as a heap variant; VariantMapIterator
         * releases it after the last key.
         */
        fun keys(): List = checkValue(this) { fromNative(variant.nativeKeys(), true).asList() }

        operator fun set(key: String, value: Boolean) = checkValue(this) { variant.nativeSetBoolean(key, value) }

        /**
         * Long keys are stored under their decimal text, so set(42L, true) writes key "42".
         */
        operator fun set(key: Long, value: Boolean) = checkValue(this) { variant.nativeSetBoolean(key.toString(), value) }

        operator fun set(key: String, value: Int) = checkValue(this) { variant.nativeSetInt(key, value) }

        operator fun set(key: Long, value: Int) = checkValue(this) { set(key.toString(), value) }

        operator fun set(key: String, value: Long) = checkValue(this) { variant.nativeSetInteger(key, value) }

        operator fun set(key: String, value: String) = checkValue(this) { variant.nativeSetString(key, value) }

        operator fun set(key: Long, value: String) = checkValue(this) { set(key.toString(), value) }

        operator fun set(key: String, value: Double) = checkValue(this) { variant.nativeSetDouble(key, value) }

        /**
         * The Map and List overloads below pass their underlying Variant to this one.
         */
        operator fun set(key: String, value: Variant) = checkValue(this) { variant.nativeSet(key, value) }

        operator fun set(key: String, value: Map) = checkValue(this) { set(key, value.variant) }

        operator fun set(key: String, value: List) = checkValue(this) { set(key, value.variant) }

        operator fun get(key: String): Variant {
            checkValue(this) { return variant.nativeGet(key) }
        }

        operator fun get(key: Long): Variant {
            checkValue(this) { return get(key.toString()) }
        }

        fun has(key: String): Boolean {
            checkValue(this) { return variant.nativeHas(key) }
        }

        fun size(): Int {
            checkValue(this) { return variant.nativeSize() }
        }

        fun isEmpty(): Boolean {
            return size() == 0
        }

        fun isNotEmpty(): Boolean {
            return size() != 0
        }

        fun copy(): Map {
            return Map(variant.copy())
        }

        override fun toString(): String {
            return variant.toString()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return variant == (other as Map).variant
        }

        override fun hashCode(): Int {
            return v.hashCode()
        }

        /**
         * Converts entry by entry, recursing into nested maps and skipping TYPE_NULL values. An
         * empty list becomes an empty string list. TYPE_WSTRING, TYPE_PTR or unknown types throw
         * UnsupportedOperationException naming the key.
         */
        fun toBundle(): Bundle {
            val bundle = Bundle()
            for (entry in this) {
                when (val type = entry.value.type()) {
                    TYPE_NULL -> { }
                    TYPE_BOOLEAN -> bundle.putBoolean(entry.key, entry.value.asBoolean())
                    TYPE_STRING -> bundle.putString(entry.key, entry.value.asString())
                    TYPE_INT, TYPE_UINT -> bundle.putInt(entry.key, entry.value.asInt())
                    TYPE_INTEGER, TYPE_ULONG -> bundle.putLong(entry.key, entry.value.asInteger())
                    TYPE_DOUBLE -> bundle.putDouble(entry.key, entry.value.asDouble())
                    TYPE_LIST -> entry.value.asList().let {
                        if (it.sizeDeprecated() == 0) {
                            bundle.putStringArrayList(entry.key, arrayListOf())
                        } else {
                            val arr = ArrayList<Any?>()
                            // Every element is converted with the first element's type.
                            val type = it[0].type()
                            it.forEach {
                                when (type) {
                                    TYPE_NULL -> arr.add(null)
                                    TYPE_BOOLEAN -> arr.add(it.asBoolean())
                                    TYPE_STRING -> arr.add(it.asString())
                                    TYPE_INT, TYPE_UINT -> arr.add(it.asInt())
                                    TYPE_INTEGER, TYPE_ULONG -> arr.add(it.asInteger())
                                    TYPE_DOUBLE -> arr.add(it.asDouble())
                                    // Nested list or map elements are added as Variant objects
                                    // without conversion.
                                    TYPE_LIST, TYPE_MAP -> arr.add(it)
                                    else -> { }
                                }
                            }
                            @Suppress("UNCHECKED_CAST")
                            bundle.putStringArrayList(entry.key, arr as ArrayList<String>)
                        }
                    }
                    // Nested maps become nested Bundles through the same recursion.
                    TYPE_MAP -> bundle.putBundle(entry.key, entry.value.asMap().toBundle())
                    else -> throw UnsupportedOperationException(
                        "unsupported type: key = ${entry.key}, value type = ${entry.value.type()}, this = $this"
                    )
                }
            }
            return bundle
        }
    }

    /**
     * Walks a snapshot of the keys taken at construction and fetches each value with map.get(key).
     * hasNext compares against the map's live size rather than the snapshot.
     */
    class VariantMapIterator(private val map: Map) : Iterator<VariantMapIterator.MapEntry> {
        private var mNextIndex = 0
        private val mKeys: List = map.keys()
        override fun hasNext(): Boolean {
            return mNextIndex < map.size()
        }

        override fun next(): MapEntry {
            // Calling next past the end throws IllegalStateException from check.
            check(map.size() > mNextIndex && mNextIndex >= 0)
            return mKeys[mNextIndex].asString().let { key ->
                MapEntry(key, map.get(key))
            }.also {
                // The key list is released once the last snapshot key has been handed out.
                if (++mNextIndex >= mKeys.sizeDeprecated()) {
                    mKeys.release()
                }
            }
        }

        data class MapEntry(
            override val key: String,
            override val value: Variant
        ) : kotlin.collections.Map.Entry<String, Variant>
    }

    /**
     * Reads by index through list[i]; remove is not available.
     */
    class VariantListIterator(private val list: List) : MutableIterator<Variant> {
        private var mNextIndex = 0

        override fun hasNext(): Boolean {
            return mNextIndex < list.size
        }

        override fun next(): Variant {
            check(list.size > mNextIndex && mNextIndex >= 0)
            return list[mNextIndex].also { mNextIndex++ }
        }

        override fun remove() {
            throw UnsupportedOperationException("Not yet implemented")
        }
    }
}

/**
 * Stores a copy, so the Bundle's value stays independent of the wrapper's later release or
 * recycling. copy() is a worker-thread call.
 */
fun Bundle.putVariant(key: String, value: Variant.VariantSubclass) {
    this.putParcelable(key, value.variant.copy())
}
