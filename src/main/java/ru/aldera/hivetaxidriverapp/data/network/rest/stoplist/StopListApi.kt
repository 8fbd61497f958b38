package ru.aldera.hivetaxidriverapp.data.network.rest.stoplist

/**
 * Stop-list service handed to the main screen; the app calls no member of it yet.
 */
interface StopListApi
