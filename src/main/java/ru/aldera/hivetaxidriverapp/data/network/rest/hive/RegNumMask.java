/*
 * Pairs a mask name with an int mask id, which defaults to 0 when unset.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

public class RegNumMask {

    public String maskName;
    public int maskId;
}
