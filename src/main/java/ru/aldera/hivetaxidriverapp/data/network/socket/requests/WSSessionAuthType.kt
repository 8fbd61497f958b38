package ru.aldera.hivetaxidriverapp.data.network.socket.requests

/**
 * Marks requests that WSConnector sends before the session is ready (authentication and what it
 * needs); every other request waits for a ready session.
 */
interface WSSessionAuthType
