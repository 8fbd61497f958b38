package ru.aldera.hivetaxidriverapp.data.network.rest.track

/**
 * Reply of the track upload. Its body is not read; a successful status is what counts.
 */
class RespTrack
