// Stand-in for the card-payment SDK ru.tinkoff.acquiring.sdk (not served): a failed call to the bank's API.
package ru.tinkoff.acquiring.sdk;

public class AcquiringSdkException extends RuntimeException {
    public AcquiringSdkException(Throwable cause) {
        super(cause);
    }

    public AcquiringSdkException(String message) {
        super(message);
    }
}
