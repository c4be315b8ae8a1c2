/*
 * A sealed family of actions. Some carry picked file Uris, a ConvertItem or a PendingRequest, and
 * some carry nothing, so a when over it can be exhaustive. Each case with data compares, hashes
 * and prints by its single field.
 */
package app.ui.mine

import android.net.Uri
import app.ads.MiscUtils2

sealed class PickerAction {
    class AddFile(val uris: List<Uri>) : PickerAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AddFile) return false
            val that = other as AddFile
            // Equal when both Uri lists hold equal elements in the same order, following List
            // equality.
            return if (uris != that.uris) false else true
        }

        override fun hashCode(): Int {
            return uris.hashCode()
        }

        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("AddFileAction(uris=").append(uris).append(')')
            return builder.toString()
        }
    }

    class ShowSelectFileDialog : PickerAction() {
        /**
         * Has no constructor parameter and is always false, so every instance equals every other
         * and all share false's hashCode, 1237.
         */
        val show: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ShowSelectFileDialog) return false
            return show == (other as ShowSelectFileDialog).show
        }

        override fun hashCode(): Int {
            return show.hashCode()
        }

        override fun toString(): String {
            // Prints through MiscUtils2.appendToString with the builder, the flag and a closing
            // parenthesis.
            return MiscUtils2.appendToString(
                StringBuilder().append("ShowSelectFileDialog(show="),
                show,
                ')'
            )
        }
    }

    class PlayConvert(val convertData: ConvertItem) : PickerAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayConvert) return false
            // Equality rests on ConvertItem.equals; a RemoveConvert holding the same item is never
            // equal, because the type check fails first.
            return if (convertData != (other as PlayConvert).convertData) false else true
        }

        override fun hashCode(): Int {
            return convertData.hashCode()
        }

        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("PlayConvertAction(convertData=").append(convertData).append(')')
            return builder.toString()
        }
    }

    class DeleteSelectFile(val data: PendingRequest) : PickerAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeleteSelectFile) return false
            // Equality depends on PendingRequest.equals, and toString below embeds data's own
            // toString.
            return if (data != (other as DeleteSelectFile).data) false else true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "DeleteSelectFile(data=" + data + ")"
        }
    }

    class RemoveConvert(val convertData: ConvertItem) : PickerAction() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoveConvert) return false
            return if (convertData != (other as RemoveConvert).convertData) false else true
        }

        override fun hashCode(): Int {
            return convertData.hashCode()
        }

        override fun toString(): String {
            val builder = StringBuilder()
            builder.append("RemoveConvertAction(convertData=").append(convertData).append(')')
            return builder.toString()
        }
    }

    /**
     * A singleton object, so it is compared by identity and needs no equals override.
     */
    object Dismiss : PickerAction()
}
