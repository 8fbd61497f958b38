/*
 * On each get call, this Dagger-style factory pulls driver data from its provider and wraps it in
 * a new CarsInteractor.
 */
package carselection

import dagger.internal.Factory
import javax.inject.Provider
import driverdata.DataComponent

class CarsInteractorFactory(
    private val module: CarsModule,
    private val driverDataProvider: Provider<DataComponent>
) : Factory<Any> {

    override fun get(): Any {
        val driverData = driverDataProvider.get()
        return CarsInteractor(driverData)
    }
}
