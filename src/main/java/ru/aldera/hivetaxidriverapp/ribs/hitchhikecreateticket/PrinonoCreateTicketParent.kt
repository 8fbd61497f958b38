/*
 * Gives any implementing component a default builder() that returns a new
 * PrinonoCreateTicketComponent.Builder on each call.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecreateticket

import ribs.hitchhikecreateticket.PrinonoCreateTicketComponent

/** A parent component that can open the create-ticket form (builder() is its builder). */
interface PrinonoCreateTicketParent {
    fun builder(): PrinonoCreateTicketComponent.Builder = PrinonoCreateTicketComponent.Builder()
}
