// Stands in for Hotwire Native's bridge, which no registry here serves.
package dev.hotwire.core.bridge

import kotlinx.serialization.json.Json

/**
 * This stub keeps neither name nor delegate, unlike Hotwire Native.
 */
abstract class BridgeComponent<D>(name: String, delegate: BridgeDelegate<D>) {
    abstract fun onReceive(message: Message)
}

class BridgeDelegate<D>(val destination: D)

data class Message(val event: String, val jsonData: String)

/** Decodes the message's JSON payload, or null when it is missing or does not decode. */
inline fun <reified T> Message.data(): T? = runCatching { Json.decodeFromString<T>(jsonData) }.getOrNull()
