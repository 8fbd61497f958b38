/*
 * Wraps one page's operations; the list stays null when the reply has no operations field.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.money.models;

import java.util.List;

/**
 * One page of account operations.
 */
public final class OperationsPage {
    public List<Operation> operations;
}
