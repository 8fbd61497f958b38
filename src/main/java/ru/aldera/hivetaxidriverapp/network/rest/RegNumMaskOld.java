/*
 * Holds id, name, format, regexp and priority values, all in public fields.
 */
package ru.aldera.hivetaxidriverapp.network.rest;

public class RegNumMaskOld {

    public int id;
    public String name;
    public String format;
    public String regexp;
    public int priority;

}
