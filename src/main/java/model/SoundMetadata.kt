package model

import android.net.Uri

/** A selectable sound: its id (-1 for a stored uri), title, uri and whether it is chosen. */
data class SoundMetadata(
    val id: Int,
    val title: String,
    val uri: Uri,
    val isSelected: Boolean
)
