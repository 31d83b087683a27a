package com.tencent.wemeet.sdk.appcommon

import android.os.Bundle

/**
 * Parcels the result of copy(), not the variant held by value.
 */
fun Bundle.putVariant(key: String, value: Variant.VariantSubclass) {
    this.putParcelable(key, value.variant.copy())
}
