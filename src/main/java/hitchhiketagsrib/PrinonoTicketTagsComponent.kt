/*
 * The implementation's builder stores the starting tags and the callback. build() creates the
 * interactor and wraps it through the private constructor.
 */
package hitchhiketagsrib

import app.ui.ComponentHolder

/** The tags picker's component; its builder takes the tags set now and the callback. */
interface PrinonoTicketTagsComponent : ComponentHolder<PrinonoTicketTagsInteractor> {
    interface Builder {
        /**
         * Takes null or any list; the interactor ignores strings other than its three tag names.
         */
        fun selected(tags: List<String>?): Builder
        fun callback(callback: PrinonoTicketTagsInteractor.TicketTagsCallback): Builder
        fun build(): PrinonoTicketTagsComponent
    }
}

class PrinonoTicketTagsComponentImpl private constructor(override val screen: PrinonoTicketTagsInteractor) : PrinonoTicketTagsComponent {
    class Builder : PrinonoTicketTagsComponent.Builder {
        /**
         * May stay null, and the picker then starts with nothing set.
         */
        private var tags: List<String>? = null
        private var callback: PrinonoTicketTagsInteractor.TicketTagsCallback? = null
        override fun selected(tags: List<String>?) = apply { this.tags = tags }
        override fun callback(callback: PrinonoTicketTagsInteractor.TicketTagsCallback) = apply { this.callback = callback }
        /**
         * A missing callback throws IllegalStateException; the tags are passed on as they are.
         */
        override fun build(): PrinonoTicketTagsComponent = PrinonoTicketTagsComponentImpl(PrinonoTicketTagsInteractor(tags, checkNotNull(callback)))
    }
}
