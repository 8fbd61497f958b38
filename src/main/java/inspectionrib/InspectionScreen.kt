/*
 * Draws the inspection screen in Compose from InspectionViewModel. It collects the photo state and
 * the sending flag, shows the status text, and, when the view model asks for photos, lays the
 * fixed LAYOUT out as rows of two cells, dividers and the send button. Each photo cell looks up
 * its PhotoItem by type, decodes a thumbnail on a single IO worker and opens the photo screen on
 * tap. Taps and the button are disabled while an upload runs.
 */
package inspectionrib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.contentColorFor
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.photo.ListItem
import app.photo.PhotoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/**
 * Where each item stands on the screen: the outside photos, a divider, the inside photos, a
 * divider and the send button. Photos go two to a row; a row left with one is filled up by a
 * placeholder.
 */
private val LAYOUT: List<ListItem> = listOf(
    ListItem.TypedItem(PhotoItem.ItemType.FRONT), ListItem.TypedItem(PhotoItem.ItemType.BACK),
    ListItem.TypedItem(PhotoItem.ItemType.LEFT), ListItem.TypedItem(PhotoItem.ItemType.RIGHT),
    ListItem.Divider,
    ListItem.TypedItem(PhotoItem.ItemType.INNER_FRONT), ListItem.TypedItem(PhotoItem.ItemType.INNER_BACK),
    ListItem.Divider,
    ListItem.TypedItem(PhotoItem.ItemType.BUTTON_SEND_PHOTO)
)

/** The inspection screen: the status and, when it asks for photos, the six photos and the send button. */
@Composable
fun InspectionScreen(viewModel: InspectionViewModel) {
    // Both flows are collected, so the screen recomposes when a photo is saved or an upload starts
    // or ends.
    val state by viewModel.getState().collectAsState()
    val sending by viewModel.isSending().collectAsState()
    // Colours follow the system dark setting, with the default Material light or dark palette.
    MaterialTheme(colors = if (isSystemInDarkTheme()) darkColors() else lightColors()) {
        Column(Modifier.fillMaxSize().background(MaterialTheme.colors.background)) {
            TopAppBar(
                title = { Text(stringResource(R.string.inspection_title)) },
                actions = {
                    TextButton(onClick = { viewModel.close() }) {
                        // The close label takes the content colour of the app bar's primary
                        // surface, so it stays readable in both palettes.
                        Text(stringResource(R.string.inspection_close), color = contentColorFor(MaterialTheme.colors.primarySurface))
                    }
                }
            )
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Any status outside the four known values falls back to the appointed text in
                // statusText.
                Text(stringResource(statusText(viewModel.getStatus())), style = MaterialTheme.typography.body1, color = MaterialTheme.colors.onBackground)
                // The busy note shows exactly when needsPhotos is false only because of idle: idle
                // together with an appointed or rejected status.
                if (viewModel.isIdle() && (viewModel.getStatus() == InspectionViewModel.STATUS_APPOINTED ||
                            viewModel.getStatus() == InspectionViewModel.STATUS_REJECT)) {
                    Text(stringResource(R.string.inspection_status_busy), style = MaterialTheme.typography.body2, color = MaterialTheme.colors.onBackground)
                }
                if (viewModel.needsPhotos()) {
                    // The list is drawn from the current state, so a newly saved photo replaces
                    // its cell's thumbnail on the next recomposition.
                    PhotoList(state.itemsList, sending, viewModel)
                }
            }
        }
    }
}

@Composable
private fun PhotoList(items: List<PhotoItem>, sending: Boolean, viewModel: InspectionViewModel) {
    // Items are looked up by type, so the order of itemsList does not matter. A type missing from
    // it draws an empty cell or no button.
    val byType = items.associateBy { it.itemType }
    val rows = mutableListOf<List<ListItem>>()
    var row = mutableListOf<ListItem>()
    // Pads a half-full row with a placeholder so the lone photo keeps half the width, stores any
    // non-empty row and starts a new one. An empty row is dropped, so extra calls are harmless.
    fun closeRow() {
        if (row.size == 1) row.add(ListItem.Placeholder)
        if (row.isNotEmpty()) rows.add(row)
        row = mutableListOf()
    }
    // Traced over LAYOUT, this gives six rows: front and back, left and right, a divider, inner
    // front and inner back, a divider, and the send button.
    for (item in LAYOUT) {
        // Photo types fill rows two at a time. The send button, dividers and anything else end the
        // current row and take a row of their own.
        if (item is ListItem.TypedItem && item.itemType != PhotoItem.ItemType.BUTTON_SEND_PHOTO) {
            row.add(item)
            if (row.size == 2) closeRow()
        } else {
            closeRow()
            rows.add(listOf(item))
        }
    }
    // Flushes a trailing odd photo, should LAYOUT end with one.
    closeRow()
    for (cells in rows) {
        val single = cells.first()
        when {
            // Each cell gets equal weight. A placeholder cell is an empty Box, so the row still
            // splits into halves.
            cells.size == 2 -> Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                cells.forEach { cell ->
                    Box(Modifier.weight(1f)) {
                        // Only Photo items get a cell; a type whose state item is not a Photo
                        // leaves its half empty.
                        if (cell is ListItem.TypedItem) {
                            (byType[cell.itemType] as? PhotoItem.Photo)?.let { PhotoCell(it, !sending, viewModel) }
                        }
                    }
                }
            }
            single is ListItem.Divider -> Divider()
            // The button is enabled only when the state says all six photos are taken and no
            // upload is running.
            single is ListItem.TypedItem -> (byType[single.itemType] as? PhotoItem.ButtonSendPhotos)?.let { button ->
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Button(
                        onClick = { viewModel.sendPhotos() },
                        enabled = button.isEnabled && !sending,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(R.string.inspection_send_photos)) }
                    // The spinner sits under the button for as long as the upload lasts.
                    if (sending) {
                        Spacer(Modifier.height(12.dp))
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }
}

@Composable
private fun PhotoCell(photo: PhotoItem.Photo, enabled: Boolean, viewModel: InspectionViewModel) {
    // Keyed on the file path, so a retake with a new path restarts decoding. A null path leaves
    // the thumbnail null.
    val thumbnail by produceState<Bitmap?>(null, photo.filePath) {
        value = photo.filePath?.let { path -> withContext(thumbnailDispatcher) { decodeThumbnail(path) } }
    }
    // Tapping anywhere in the cell, picture or label, opens the photo screen for its side; the tap
    // is disabled while sending.
    Column(
        Modifier.fillMaxWidth().clickable(enabled = enabled) { viewModel.takePhoto(photo.itemType) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed 4:3 frame keeps the grid even whether or not a picture is loaded.
        Box(
            Modifier.fillMaxWidth().aspectRatio(4f / 3f).border(1.dp, Color.LightGray),
            contentAlignment = Alignment.Center
        ) {
            val bitmap = thumbnail
            // A photo not yet taken, or a file that could not be decoded, shows the missing text
            // instead.
            if (bitmap != null) {
                // Crop fills the frame without distortion and cuts off whatever overflows the 4:3
                // box.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(photoLabel(photo.itemType)),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                Text(
                    stringResource(R.string.inspection_photo_missing),
                    color = Color.Gray,
                    textAlign = TextAlign.Center
                )
            }
        }
        Text(stringResource(photoLabel(photo.itemType)), style = MaterialTheme.typography.body2, color = MaterialTheme.colors.onBackground)
    }
}

/** Thumbnails are decoded one at a time, off the main thread. */
@OptIn(ExperimentalCoroutinesApi::class)
private val thumbnailDispatcher = Dispatchers.IO.limitedParallelism(1)

/** A small copy of the stored photo for the screen; null when the file cannot be read. */
private fun decodeThumbnail(path: String): Bitmap? {
    // The first pass reads only the image size and allocates no pixels.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    // Doubles the sample while the halved width would still be at least THUMBNAIL_WIDTH. For a
    // 4000-pixel-wide photo, 2000, 1000 and 500 pass and 250 does not, giving sample 8 and a
    // 500-pixel-wide thumbnail. A 500-pixel photo keeps sample 1, and so does an unreadable file,
    // whose width is reported as -1.
    while (bounds.outWidth / (sample * 2) >= THUMBNAIL_WIDTH) sample *= 2
    // The second pass decodes the pixels at the chosen sample. A null result for a bad file
    // becomes the null thumbnail.
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}

/**
 * The lowest width, in pixels, that the sampling loop keeps for any photo at least this wide.
 */
private const val THUMBNAIL_WIDTH = 320

/**
 * Maps the status byte to its text; appointed and any unknown value share the else branch.
 */
private fun statusText(status: Byte) = when (status) {
    InspectionViewModel.STATUS_CANCEL -> R.string.inspection_status_cancel
    InspectionViewModel.STATUS_REJECT -> R.string.inspection_status_reject
    InspectionViewModel.STATUS_REVIEWED -> R.string.inspection_status_reviewed
    else -> R.string.inspection_status_appointed
}

/**
 * Each side has its own label, used both as the caption and as the image description. The button
 * type reuses the send text.
 */
private fun photoLabel(type: PhotoItem.ItemType) = when (type) {
    PhotoItem.ItemType.FRONT -> R.string.inspection_photo_front
    PhotoItem.ItemType.BACK -> R.string.inspection_photo_back
    PhotoItem.ItemType.LEFT -> R.string.inspection_photo_left
    PhotoItem.ItemType.RIGHT -> R.string.inspection_photo_right
    PhotoItem.ItemType.INNER_FRONT -> R.string.inspection_photo_inner_front
    PhotoItem.ItemType.INNER_BACK -> R.string.inspection_photo_inner_back
    PhotoItem.ItemType.BUTTON_SEND_PHOTO -> R.string.inspection_send_photos
}
