package app.buffer

/** What a full flow buffer does with a new value: suspend the producer or drop a value. */
typealias OverflowStrategy = kotlinx.coroutines.channels.BufferOverflow
