package ru.aldera.hivetaxidriverapp.ribs.support

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import databinding.SupportBinding

import help.SupportAdapter
import help.SupportViewModel

import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

@SuppressLint("ViewConstructor")
class SupportView(
    binding: SupportBinding,
    viewModel: SupportViewModel,
    context: Context) : BaseFrameLayout<SupportBinding, SupportViewModel>(binding, viewModel, context) {

    override fun onCreate() {
        super.onCreate()
        val toolbar = binding.toolbar
        toolbar.setTitleText(context.getString(R.string.home_drawer_item_help))
        toolbar.setOnBackClickListener { viewModel.onBack() }

        // Every emission installs a fresh layout manager and adapter, replacing the whole list.
        observe(viewModel.observeItems()) {
            binding.list.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // A tapped item goes to the view model.
                adapter = SupportAdapter(it) {
                    viewModel.onItemClick(it)
                }
                // The list's size does not change when its contents change.
                setHasFixedSize(true)
            }
        }
    }
}
