/*
 * Gives every outgoing socket request a method name, an optional version, parameters and a numeric
 * id, and names the reply class it expects. Subclasses set params and supply getHandlerClass.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket

/**
 * A request to the driver socket, sent as {"id":N, "method":"X", "version":"V", "params":{...}}
 * (version only when given). The id comes from WSConnector.lastRequestId, so replies can be
 * matched; the reply is parsed into getHandlerClass().
 */
abstract class WSRequest @JvmOverloads constructor(
    @JvmField val method: String,
    @JvmField val version: String? = null
) {
    /**
     * Taken from the shared counter when the object is built, so each construction uses up the
     * next number, whether or not the request is ever sent.
     */
    @JvmField
    val id: Int = WSConnector.lastRequestId.incrementAndGet()

    @JvmField
    var params: Params? = null

    /**
     * The WSMessage subclass the reply to this request is parsed into.
     */
    abstract fun getHandlerClass(): Class<*>

    /**
     * Base of the request parameters; subclasses add the fields that are sent.
     */
    open class Params
}
