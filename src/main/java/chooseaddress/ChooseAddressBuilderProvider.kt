package chooseaddress

/** The address choice's builder provider as the return trip spells it. */
typealias ChooseAddressBuilderProvider = app.chooseaddress.ChooseAddressParent
