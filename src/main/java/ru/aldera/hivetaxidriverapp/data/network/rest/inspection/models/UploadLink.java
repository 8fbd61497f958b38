/*
 * Holds the single address returned for uploading inspection photos; it stays null when the reply
 * lacks that field.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.inspection.models;

/**
 * Where inspection photos are uploaded. Java, because the Moshi converter has no adapters for
 * Kotlin classes in this build.
 */
public final class UploadLink {
    public String uploadLink;
}
