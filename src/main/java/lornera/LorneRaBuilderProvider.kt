/*
 * By default, gives a new LorneRa component builder on each call.
 */
package lornera

interface LorneRaBuilderProvider {
    fun createBuilder(): LorneRaComponent.LorneRaBuilder = LorneRaComponentImpl.Builder()
}
