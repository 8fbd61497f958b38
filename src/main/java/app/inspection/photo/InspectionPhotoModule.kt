/*
 * Empty class; InspectionPhotoFactory receives an instance but never reads it.
 */
package app.inspection.photo

class InspectionPhotoModule
