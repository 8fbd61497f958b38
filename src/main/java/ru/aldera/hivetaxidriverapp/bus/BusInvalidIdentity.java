package ru.aldera.hivetaxidriverapp.bus;

/** событие невалидности логина/пароля */

public final class BusInvalidIdentity {
}
