/*
 * Default method: each call gives a new builder with no tags or callback.
 */
package hitchhiketagsrib

/** A parent component that can open the tags picker (tagPicker() is its builder). */
interface PrinonoTicketTagsBuilder {
    fun tagPicker(): PrinonoTicketTagsComponent.Builder = PrinonoTicketTagsComponentImpl.Builder()
}
