/*
 * Posts an empty list when the last observer leaves, so later observers start from cleared search
 * results.
 */
package com.raldanor.md.datamanager.impl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SearchVideoListLiveData : MutableLiveData<Any>() {

    override fun removeObserver(observer: Observer<in Any>) {
        super.removeObserver(observer)
        // 没有观察者时，搜索结果数据清空。
        if (!hasObservers()) {
            postValue(emptyList<Any>())
        }
    }

}
