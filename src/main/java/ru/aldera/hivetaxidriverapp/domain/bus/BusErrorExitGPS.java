/*
 * Empty marker class, and its type alone serves as the event.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusErrorExitGPS {}
