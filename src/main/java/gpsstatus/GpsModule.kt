/*
 * Declares an empty type with no members, which is the element type of GpsPresenter's fix flow.
 */
package gpsstatus

class GpsModule
