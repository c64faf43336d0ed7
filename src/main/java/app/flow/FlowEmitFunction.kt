/*
 * Holds FlowCollector.emit as a suspend function value that takes a collector and an item.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

object FlowEmitFunction {
    val emitFunction: suspend (FlowCollector<Any?>, Any?) -> Unit = FlowCollector<Any?>::emit
}
