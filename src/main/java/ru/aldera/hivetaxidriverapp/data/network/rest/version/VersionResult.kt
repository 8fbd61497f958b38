package ru.aldera.hivetaxidriverapp.data.network.rest.version

/**
 * Reply of the version check; no caller reads its content.
 */
class VersionResult
