/*
 * Binds the filter_editor form: a LinearLayout root with a title, a template name row, and three
 * option rows for max distance, min cost and payment type. Each option row is made of a
 * SwitchButton, a label, a value and an edit control, and a save Button follows the rows. inflate
 * builds the tree and passes it to bind, which performs all sixteen lookups in one constructor
 * call.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.kyleduo.switchbutton.SwitchButton
import ru.aldera.hivetaxidriverapp.yaltaveterok.R

/** Binding of layout/filter_editor.xml. */
class FilterEditorBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val tvFilterEditorTitle: TextView,
    @JvmField val tvFilterEditorTemplateName: TextView,
    @JvmField val ivFilterEditorTemplateNameEdit: TextView,
    @JvmField val sbFilterEditorTemplateMaxDistance: SwitchButton,
    @JvmField val tvFilterEditorTemplateMaxDistanceLabel: TextView,
    @JvmField val tvFilterEditorTemplateMaxDistance: TextView,
    @JvmField val ivFilterEditorTemplateMaxDistanceEdit: TextView,
    @JvmField val sbFilterEditorTemplateMinCost: SwitchButton,
    @JvmField val tvFilterEditorTemplateMinCostLabel: TextView,
    @JvmField val tvFilterEditorTemplateMinCost: TextView,
    @JvmField val ivFilterEditorTemplateMinCostEdit: TextView,
    @JvmField val sbFilterEditorTemplatePaymentType: SwitchButton,
    @JvmField val tvFilterEditorTemplatePaymentTypeLabel: TextView,
    @JvmField val tvFilterEditorTemplatePaymentType: TextView,
    @JvmField val ivFilterEditorTemplatePaymentTypeEdit: TextView,
    @JvmField val btnFilterEditorSave: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterEditorBinding {
            // The parent, when given, is used only for layout params here. Attachment happens on
            // the next line, so the same code serves both the attached and the detached case.
            val root = inflater.inflate(R.layout.filter_editor, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Lookups omit type arguments, so each findViewById type comes from the constructor
         * parameter in the same position; the iv-prefixed edit controls are therefore bound as
         * TextView. With eleven TextView parameters, a reordered line would still compile but wire
         * the wrong view. Every !! throws NullPointerException if its id is missing from the
         * layout.
         */
        @JvmStatic
        fun bind(rootView: View): FilterEditorBinding = FilterEditorBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.tv_filter_editor_title)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_name)!!,
            rootView.findViewById(R.id.iv_filter_editor_template_name_edit)!!,
            rootView.findViewById(R.id.sb_filter_editor_template_max_distance)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_max_distance_label)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_max_distance)!!,
            rootView.findViewById(R.id.iv_filter_editor_template_max_distance_edit)!!,
            rootView.findViewById(R.id.sb_filter_editor_template_min_cost)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_min_cost_label)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_min_cost)!!,
            rootView.findViewById(R.id.iv_filter_editor_template_min_cost_edit)!!,
            rootView.findViewById(R.id.sb_filter_editor_template_payment_type)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_payment_type_label)!!,
            rootView.findViewById(R.id.tv_filter_editor_template_payment_type)!!,
            rootView.findViewById(R.id.iv_filter_editor_template_payment_type_edit)!!,
            rootView.findViewById(R.id.btn_filter_editor_save)!!
        )
    }
}
