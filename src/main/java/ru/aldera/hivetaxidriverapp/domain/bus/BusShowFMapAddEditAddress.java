/*
 * Class with no fields or methods, so an instance carries nothing beyond its type.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusShowFMapAddEditAddress {
}
