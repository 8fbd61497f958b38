/*
 * Entries of the photo list: a slot typed by ItemType, a divider or a placeholder.
 */
package app.photo

sealed class ListItem {
    class TypedItem(val itemType: PhotoItem.ItemType): ListItem()
    object Divider: ListItem()
    object Placeholder: ListItem()
}
