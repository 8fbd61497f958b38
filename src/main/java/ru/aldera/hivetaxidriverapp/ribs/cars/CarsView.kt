/*
 * Shows the presenter's cars as a list in a bottom sheet, with one inflated row per car, and
 * reports taps and dismissal to the presenter. The rows are built once in onCreate, after
 * ButterKnife has bound the list layout.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import carselection.CarsPresenter
import ru.aldera.hivetaxidriverapp.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.yaltaveterok.R
import ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.PrinonoCarsBinding

@SuppressLint("ViewConstructor")
class CarsView(
    binding: PrinonoCarsBinding,
    viewModel: CarsPresenter,
    context: Context
) : BaseBottomSheet<PrinonoCarsBinding, CarsPresenter>(binding, viewModel, context) {

    @BindView(R.id.ll_cars_list)
    lateinit var llCarListLayout: LinearLayout

    override fun onCreate() {
        super.onCreate()
        // Binding must come before the loop, because llCarListLayout is lateinit and reading it
        // unbound throws.
        ButterKnife.bind(this)
        viewModel.cars.forEach {
            val prefItem =
                LayoutInflater.from(llCarListLayout.context)
                    .inflate(
                        R.layout.item_car,
                        llCarListLayout,
                        false
                    ) as ViewGroup

            prefItem.findViewById<TextView>(R.id.carBrandModel).text = it.brandModel
            prefItem.findViewById<TextView>(R.id.popup_reg_num).text = it.regNum

            // The click lambda captures its own row's car, so each row selects by that car's id.
            prefItem.setOnClickListener { _ ->
                viewModel.selectCar(it.id)
            }
            llCarListLayout.addView(prefItem)
        }
    }

    /**
     * When the sheet is closed, the presenter is told to go back.
     */
    override fun onDismissed() {
        viewModel.goBack()
    }
}
