package ru.aldera.hivetaxidriverapp.bus;

/**
 * Carries no data; subscribers react to the event type alone.
 */
public final class BusShowFMapAddEditAddress {
}
