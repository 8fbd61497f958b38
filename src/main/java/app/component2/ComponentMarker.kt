/*
 * Empty class; the chat factory only checks its instance for null.
 */
package app.component2

class ComponentMarker
