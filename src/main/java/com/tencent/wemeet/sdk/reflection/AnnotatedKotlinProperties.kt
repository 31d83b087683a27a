/*
 * List type holding the annotated properties found for class T and annotation A.
 */
package com.tencent.wemeet.sdk.reflection

class AnnotatedKotlinProperties<T, A : Annotation> : ArrayList<AnnotatedKotlinProperty<T, Any, A>>()
