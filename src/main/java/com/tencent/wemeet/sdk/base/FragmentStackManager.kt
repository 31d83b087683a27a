/*
 * Process-wide singleton holding IFragmentStack entries in insertion order, with the last one
 * added treated as the top. get returns the first entry that is an instance of a class.
 * finishAndClearTop and moveToTop both cut the list above a given position, keeping the list in
 * step with the fragment back stacks.
 */
package com.tencent.wemeet.sdk.base

import androidx.fragment.app.Fragment
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.fragment.IFragmentStack

@WemeetModule(name ="app")
object FragmentStackManager {
    private val mFragmentList=ArrayList<IFragmentStack>()

    fun add(fragment:IFragmentStack){
        mFragmentList.add(fragment)
    }
    fun remove(fragment:IFragmentStack){
        mFragmentList.remove(fragment)
    }
    fun clear(){
        mFragmentList.clear()
    }
    fun size():Int{
        return mFragmentList.size
    }
    fun get(clazz:Class<*>):IFragmentStack?{
        var index=-1
        // find is used only to record the index; indexOf returns the first equal element.
        mFragmentList.find{
            if(clazz.isInstance(it)) {
                index=mFragmentList.indexOf(it)
                true
            }else false
        }
        return if(index<0) null else mFragmentList[index]
    }
    fun Fragment.finishAndClearTop(){
        // A fragment that is not an IFragmentStack casts to null, and indexOf gives -1, so nothing
        // happens. With [A,B,C] and B, popBackStack runs twice, for B and C, leaving [A].
        mFragmentList.indexOf(this as? IFragmentStack?).apply {
            if(this<0) return
            for (i in this until mFragmentList.size){
                mFragmentList[i].fActivity?.supportFragmentManager?.popBackStack()
            }
            mFragmentList.subList(this, mFragmentList.size).clear()
        }

    }
    fun moveToTop(fragment: IFragmentStack?) {
        var indexBy=-1
        // The lambda always returns false, so the whole list is scanned; a null fragment never
        // matches and the method returns.
        mFragmentList.find {
            if(it==fragment) indexBy= mFragmentList.indexOf(it)
            false
        }
        if(indexBy<0) return
        (indexBy + 1).apply{
            for (i in this until mFragmentList.size) {
                mFragmentList[i].finish()
            }
            mFragmentList.subList(this, mFragmentList.size).clear()
            mFragmentList[indexBy].moveToFront()
        }
    }
}
