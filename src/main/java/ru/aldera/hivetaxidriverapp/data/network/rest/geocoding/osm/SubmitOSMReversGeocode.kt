package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm

/**
 * Reverse-geocoding reply; no caller reads its content.
 */
class SubmitOSMReversGeocode
