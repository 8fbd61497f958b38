/*
 * Pairs a name string with a boxed fleetId, which can be null.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

public class ItemDriverAppRestApi
{
    public String name;
    public Long fleetId;
}
