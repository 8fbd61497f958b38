package ru.aldera.hivetaxidriverapp.domain.bus

/**
 * The day/night theme should be chosen again.
 */
class BusInitThemeAuto
