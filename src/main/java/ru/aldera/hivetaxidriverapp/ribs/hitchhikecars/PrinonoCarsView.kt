/*
 * Bottom sheet that shows one item_car row for each of the presenter's cars. It reports a tapped
 * car or a dismissal back to the presenter. Rows are built in onCreate after the base setup. Each
 * row calls selectCar with its car's id, and dismissing the sheet calls close.
 */
package ru.aldera.hivetaxidriverapp.ribs.hitchhikecars

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import cars.HitchhikeCarsPresenter

import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

import databinding.HitchhikeCarsBinding

@SuppressLint("ViewConstructor")
class PrinonoCarsView(binding: HitchhikeCarsBinding, viewModel: HitchhikeCarsPresenter, context: Context) : BaseBottomSheet<HitchhikeCarsBinding, HitchhikeCarsPresenter>(binding, viewModel, context) {
    override fun onDismissed() {
        viewModel.close()
    }

    override fun onCreate() {
        super.onCreate()
        // map inflates every row first, and forEach then appends the rows in list order. An empty
        // cars list leaves llCarsList with no rows.
        viewModel.cars.map { car ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_car, binding.llCarsList, false) as ViewGroup
            view.findViewById<TextView>(R.id.carBrandModel).text = car.brandModel
            view.findViewById<TextView>(R.id.popup_reg_num).text = car.regNum
            view.setOnClickListener {
                viewModel.selectCar(car.id)
            }

            view
        }.forEach {
            binding.llCarsList.addView(it)
        }
    }
}
