/*
 * Shows an editable, reorderable list of route addresses. onCreate wires the toolbar, the adapter
 * and an ItemTouchHelper, then re-renders the adapter each time the view model's observed address
 * list emits. Add, remove and drag-handle actions come back from the adapter through the
 * AddressListener methods and go straight to the view model. Reordering edits the list object held
 * by the view model in place, so its order matches what is on screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.briberen

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.EditAddressListBinding
import briberen.BribeRenViewModel
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import app.ui.BaseViewGroup
import java.util.Collections

@StabilityInferred(parameters = 0)
@SuppressLint("ViewConstructor")
class BribeRenView(
    binding: EditAddressListBinding,
    viewModel: BribeRenViewModel,
    context: Context
) : BaseFrameLayout<EditAddressListBinding, BribeRenViewModel>(
    binding = binding,
    viewModel = viewModel,
    context = context
), AddressAdapter.AddressListener {

    private var touchHelper: ItemTouchHelper? = null
    private var adapter: AddressAdapter? = null

    override fun onCreate() {
        super.onCreate()

        binding.toolbar.run {
            setOnBackClickListener {
                viewModel.onClose()
            }
            setTitleRes(R.string.t_other_change_route)
        }

        // Editability is read once here as a plain Boolean, so a later change in the view model
        // does not reach this adapter.
        adapter = AddressAdapter(this, viewModel.isEditable())
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            adapter = this@BribeRenView.adapter
            setHasFixedSize(true)
        }
        // touchHelper and adapter are set only in onCreate, so the !! uses elsewhere need onCreate
        // to have run first.
        touchHelper = ItemTouchHelper(ItemDragCallback())
        touchHelper!!.attachToRecyclerView(binding.recyclerView)

        BaseViewGroup.ViewGroupHelper
            .observe(this, viewModel.observeAddresses()) {
                adapter!!.setAddresses(this)
            }

        binding.saveButton.setOnClickListener { viewModel.onSaveClicked() }

    }

    override fun onAddClick() {
        viewModel.showChooseAddress()
    }

    override fun onItemRemoved(position: Int) {
        viewModel.removeAddress(position)
    }

    /**
     * Drags start only through this call from the adapter, because long-press drag is turned off;
     * a null holder throws.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        touchHelper!!.startDrag(viewHolder!!)
    }

    private inner class ItemDragCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags =
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition

            // nothing is dropped onto the first position or the position right after the addresses
            if (toPosition != 0 && toPosition != viewModel.observeAddresses().value.size)
            {
                // The adapter positions are used directly as list indices. Example: with three
                // addresses the size is 3, so drops onto 0 or 3 are skipped and only 1 and 2
                // accept one. The swap changes the view model's list before the adapter is told,
                // which keeps the data and the rows in step.
                Collections.swap(
                    viewModel.observeAddresses().value,
                    viewHolder.adapterPosition,
                    target.adapterPosition
                )
                adapter!!.notifyItemMoved(fromPosition, toPosition)
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        /**
         * getMovementFlags declares swipe directions, but returning false here stops any swipe
         * from starting, so onSwiped is left empty.
         */
        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    }

}
