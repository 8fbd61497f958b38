package lornera

/** The address search's module: the search needs nothing from it beyond its builder's values. */
class LorneRaModule
