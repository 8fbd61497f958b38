package calls

/** What a calls builder builds: the calls sheet's component. */
typealias CallsBuilder = callsrib.CallsComponent
