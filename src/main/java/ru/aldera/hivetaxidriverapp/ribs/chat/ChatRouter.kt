/*
 * Builds the chat screen: it inflates ChatBinding and wraps it in a ChatView with the builder's
 * view model, cast to ChatPresenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import app.component2.ChatPresenter
import app.component2.ComponentBuilder
import app.ui.BaseViewGroup
import ru.aldera.hivetaxidriverapp.common.baserib.BaseViewRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.ChatBinding

class ChatRouter(component: ComponentBuilder) : BaseViewRouter(component) {
    override fun createView(parentViewGroup: ViewGroup): BaseViewGroup {
        // The cast throws ClassCastException if the builder supplies a different view model. With
        // attachToRoot set to false, the view is returned without being added to the parent.
        return ChatView(
            ChatBinding.inflate(
                LayoutInflater.from(parentViewGroup.context),
                parentViewGroup,
                false
            ),
            viewModel as ChatPresenter, parentViewGroup.context
        )
    }

    /**
     * Back always leaves the chat through Navigation.pop, without first closing anything inside
     * the screen.
     */
    override fun shouldKeep(): Boolean {
        Navigation.pop(this)
        return true
    }
}
