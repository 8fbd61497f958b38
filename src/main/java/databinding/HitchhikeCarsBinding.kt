package databinding

/** Binding of layout/prinono_cars.xml (the one binding of that layout). */
typealias HitchhikeCarsBinding = ru.aldera.hivetaxidriverapp.yaltaveterok.databinding.PrinonoCarsBinding
