/*
 * Runs the chat screen, which has a toolbar with a back action, a message list, and a text field
 * with a send button. The presenter supplies the messages and the changed positions as flows, and
 * both feed the adapter. The adapter's item and item id flows go back to the presenter. Each
 * observer is registered with FlowObserver against this view. The keyboard opens shortly after
 * creation and is hidden on destroy.
 */
package ru.aldera.hivetaxidriverapp.ribs.chat

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.component2.ChatPresenter
import decoration.SpacingItemDecoration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lifecycle.FlowObserver
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.chat.recycler.ChatAdapter
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.ChatBinding
import utils.hideKeyboard
import utils.showKeyboard

@SuppressLint("ViewConstructor")
class ChatView(
    binding: ChatBinding,
    viewModel: ChatPresenter,
    context: Context
) : BaseFrameLayout<ChatBinding, ChatPresenter>(binding, viewModel, context) {

    private val messageAdapter: ChatAdapter = ChatAdapter()

    override fun onCreate() {
        super.onCreate()
        binding.toolbar.apply {
            setTitleRes(R.string.view_chat_toolbar_title)
            setOnBackClickListener {
                viewModel.goBack()
            }
        }
        binding.chatRecyclerView.apply {
            adapter = messageAdapter
            // With no item animator, inserts and range changes appear without animation.
            itemAnimator = null

            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration = SpacingItemDecoration(
                com.intuit.sdp.R.dimen._20sdp,
                com.intuit.sdp.R.dimen._20sdp,
                com.intuit.sdp.R.dimen._11sdp,
                com.intuit.sdp.R.dimen._11sdp,
                context,
                true
            )
            addItemDecoration(dividerItemDecoration)
        }

        messageAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Every insert scrolls to the last item, wherever the new items landed. An insert
                // means itemCount is at least 1, so the position is never negative.
                binding.chatRecyclerView.scrollToPosition(messageAdapter.itemCount - 1)
            }
        })

        FlowObserver.observe(this, messageAdapter.getItemIdFlow()) {  viewModel.handleItemId(it.toInt())  }
        FlowObserver.observe(this, messageAdapter.getItemFlow()) {  viewModel.handleItem(it)  }

        binding.sendButton.setOnClickListener {
            val messageText = binding.etViewChatMessage.text.toString()
            viewModel.sendMessage(messageText)
            // The text is sent as it is, including empty input, and the field is then cleared.
            binding.etViewChatMessage.text?.clear()
        }

        getScope().launch {
            // The 100 ms wait puts the keyboard request after onCreate has returned.
            delay(100)
            showKeyboard(binding.etViewChatMessage)
        }

        FlowObserver.observe(this, viewModel.getMessages()) { messageAdapter.submitList(it) }
        FlowObserver.observe(this, viewModel.getChangedPositions()) {
            if (it.isNotEmpty()) {
                // The positions are treated as one run that starts at the first element and is as
                // long as the list. For example, [4, 5, 6] refreshes items 4 through 6.
                messageAdapter.notifyItemRangeChanged(it.first(), it.size)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(this)
    }
}
