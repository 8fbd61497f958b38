package ru.aldera.hivetaxidriverapp.data.network.rest.stoplist

/**
 * The stop-list service given out by ApiProviderImpl.
 */
class StopListApiImpl : StopListApi
