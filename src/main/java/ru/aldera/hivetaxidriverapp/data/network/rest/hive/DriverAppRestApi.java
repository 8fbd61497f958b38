/*
 * Holds a list of ItemDriverAppRestApi entries, each a name with a fleet id, in one public result
 * field.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import java.util.List;

public class DriverAppRestApi
{
    public List<ItemDriverAppRestApi> result;
}
