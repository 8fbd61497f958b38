/*
 * Holds one car offered for a ticket: the brand and model to show, and the id that toString yields
 * so Retrofit sends it as the carId form field.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.prinono.models;

/**
 * One of the driver's cars for a ticket. Java, because the Moshi converter has no adapters for
 * Kotlin classes in this build.
 */
public final class CarInfo {
    public long id;
    public String brandName;
    public String modelName;

    /**
     * The id: this is the text Retrofit sends when a car is passed as a form field.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
