/*
 * Models photo-list entries: a photo slot keyed by ItemType whose optional filePath becomes path,
 * or the send button, which has a null path and an enabled flag.
 */
package app.photo

sealed class PhotoItem(val path: String?, open val itemType: ItemType) {
    data class Photo(override val itemType: ItemType, val filePath: String? = null): PhotoItem(filePath, itemType)
    data class ButtonSendPhotos(override val itemType: ItemType, val isEnabled: Boolean = false): PhotoItem(null, itemType)

    enum class ItemType {
        FRONT, BACK, LEFT, RIGHT, INNER_FRONT, INNER_BACK, BUTTON_SEND_PHOTO
    }
}
