/*
 * Holds a list of RegNumMask entries, each a mask name and id, in one public result field.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import java.util.List;

public class HelperRegNum {

    public List<RegNumMask> result;

}
