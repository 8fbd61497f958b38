package ru.aldera.hivetaxidriverapp.prinono.ticketinfo.model

/** The ticket's tags as the info sheet's three rows: passenger, cargo, package. */
data class TicketTags(val firstOption: Boolean, val secondOption: Boolean, val thirdOption: Boolean)
