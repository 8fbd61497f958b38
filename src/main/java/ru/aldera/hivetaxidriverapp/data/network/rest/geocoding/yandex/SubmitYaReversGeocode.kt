package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex

/**
 * Reverse-geocoding reply; no caller reads its content.
 */
class SubmitYaReversGeocode
