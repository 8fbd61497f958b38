package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * Posted by FetchAddressIntentService when a reverse-geocoding lookup has ended; [address] is the
 * address it found, or null.
 */
class BusFetchAddressIntentService(@JvmField val address: String?)
