/*
 * Holds the three text fields shown for a single operation, each null when the reply omits it.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.money.models;

/**
 * Details of one account operation.
 */
public final class OperationDetails {
    public String operationPaymentTypeName;
    public String operationPaymentSubmission;
    public String operationPaymentComment;
}
