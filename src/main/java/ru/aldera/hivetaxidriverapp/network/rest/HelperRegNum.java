package ru.aldera.hivetaxidriverapp.network.rest;

import java.util.List;

/**
 * Response wrapper whose result field carries a list of RegNumMask entries.
 */
public class HelperRegNum {

    public List<RegNumMask> result;

}
