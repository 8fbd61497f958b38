/*
 * Holds one settlement from the address search; its id is what the ticket calls take as originId
 * or destinationId.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models;

/**
 * A settlement found by the address search; parentName is the region it belongs to.
 */
public final class AddressResult {
    public long id;
    public String name;
    public String parentName;
}
