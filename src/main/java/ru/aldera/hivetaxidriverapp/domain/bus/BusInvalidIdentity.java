package ru.aldera.hivetaxidriverapp.domain.bus;

/** событие невалидности логина/пароля */

public final class BusInvalidIdentity {
}
