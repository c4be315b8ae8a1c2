/*
 * Holds a batch of pending audio changes: adds by info, deletes by md5 string, and updates. It can
 * merge a second batch into itself, cancelling any add/delete pair that shares an md5.
 */
package com.raldanor.musicplayer.utils

import androidx.annotation.Keep

@Keep
data class DalleZoUpload(
    val add: List<DalleZoAudioInfo>? = null,
    val delete: List<String>? = null,
    val update: List<DalleZoUpdate>? = null
) {
    /**
     * This batch's own adds and deletes are always kept, and only lr's lists are filtered.
     * Example: this adds md5 "a" and lr deletes "a" and "b", so the result deletes only "b".
     */
    fun merge(lr: DalleZoUpload?): DalleZoUpload {
        if (lr == null) return copy()
        val newDelete = mutableListOf<String>()
        delete?.let { newDelete.addAll(it) }
        // Drop incoming deletes for items this upload still adds
        lr.delete?.toMutableList()?.apply {
            removeAll { del -> add?.firstOrNull { it.md5 == del } != null }
        }.let { newDelete.addAll(it ?: emptyList()) }


        val newAdd = mutableListOf<DalleZoAudioInfo>()
        add?.let { newAdd.addAll(it) }
        // Drop incoming adds for items this upload already deletes
        lr.add?.toMutableList()?.apply {
            removeAll { li -> delete?.contains(li.md5) == true }
        }.let { newAdd.addAll(it ?: emptyList()) }


        // Updates from lr come first, then this batch's.
        val newUpdate = mutableListOf<DalleZoUpdate>()
        lr.update?.let { newUpdate.addAll(it) }
        update?.let { newUpdate.addAll(it) }

        // Empty lists become null, matching the constructor defaults.
        return DalleZoUpload(
            add = newAdd.takeIf { newAdd.isNotEmpty() },
            delete = newDelete.takeIf { it.isNotEmpty() },
            update = newUpdate.takeIf { it.isNotEmpty() })
    }
}
