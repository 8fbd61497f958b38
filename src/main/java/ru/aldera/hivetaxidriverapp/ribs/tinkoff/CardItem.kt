package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import android.view.View
import ru.tinkoff.acquiring.sdk.Card

/** One shown card row: the saved card and the row's selection marker. */
class CardItem(val card: Card, val selectedView: View)
